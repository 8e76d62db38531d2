package se.valtatix.api.internal.dto;

import java.io.Serializable;
import java.util.Date;

import se.valtatix.api.internal.entity.VoicemailEntityKey;

/**
 * A presence profile, for example available or in a meeting until a given time.
 */
public class ProfileDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Boolean available;
    private String description;
    private Date activeUntil;
    /** For a queue's profile that keeps it unavailable: the sound played to a caller, if any. */
    private SoundDTO sound;
    /** For a queue's profile that keeps it unavailable: the shared voicemail box a caller is sent to after the sound, if any. */
    private VoicemailEntityKey voicemail;

    public ProfileDTO() {
    }

    public Boolean getAvailable() {
        return available;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getActiveUntil() {
        return activeUntil;
    }

    public void setActiveUntil(Date activeUntil) {
        this.activeUntil = activeUntil;
    }

    public SoundDTO getSound() {
        return sound;
    }

    public void setSound(SoundDTO sound) {
        this.sound = sound;
    }

    public VoicemailEntityKey getVoicemail() {
        return voicemail;
    }

    public void setVoicemail(VoicemailEntityKey voicemail) {
        this.voicemail = voicemail;
    }
}
