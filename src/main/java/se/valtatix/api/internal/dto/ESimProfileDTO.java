package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * The eSIM profile of a SIM card: its state, and the activation code and PIN it is installed with.
 */
public class ESimProfileDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private ESimProfileState state;
    private String activationCode;
    private String pin;

    public ESimProfileDTO() {
    }

    public ESimProfileState getState() {
        return state;
    }

    public void setState(ESimProfileState state) {
        this.state = state;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
