/*
 * Serializable pair of NumberDTO references, a speed-dial number and a regular number, each null
 * until set.
 */
package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * The numbers that reach the voicemail box.
 */
public class VoicemailNumbersDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Independent of number; either one may be set while the other stays null.
     */
    private NumberDTO speedDialNumber;
    private NumberDTO number;

    public VoicemailNumbersDTO() {
    }

    public NumberDTO getSpeedDialNumber() {
        return speedDialNumber;
    }

    public void setSpeedDialNumber(NumberDTO speedDialNumber) {
        this.speedDialNumber = speedDialNumber;
    }

    public NumberDTO getNumber() {
        return number;
    }

    public void setNumber(NumberDTO number) {
        this.number = number;
    }
}
