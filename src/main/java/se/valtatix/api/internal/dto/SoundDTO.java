/*
 * Serializable bean describing a sound by name, with a recording PIN and a private flag; each
 * field starts null and is stored as given.
 */
package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * A recorded sound, such as a queue welcome sound or a voicemail greeting.
 */
public class SoundDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Kept as a String, so a PIN with leading zeros keeps them.
     */
    private String recordingPIN;
    /**
     * Boxed Boolean, so unset (null) stays distinct from false.
     */
    private Boolean privateSound;

    public SoundDTO() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRecordingPIN() {
        return recordingPIN;
    }

    public void setRecordingPIN(String recordingPIN) {
        this.recordingPIN = recordingPIN;
    }

    public Boolean getPrivateSound() {
        return privateSound;
    }

    public void setPrivateSound(Boolean privateSound) {
        this.privateSound = privateSound;
    }
}
