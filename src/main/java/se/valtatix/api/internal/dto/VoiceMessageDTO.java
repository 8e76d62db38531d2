package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * A voice message left in a voicemail box.
 */
public class VoiceMessageDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uniqueId;
    private String number;
    /** True once the message has been listened to. */
    private Boolean listened;

    public VoiceMessageDTO() {
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Boolean getListened() {
        return listened;
    }

    public void setListened(Boolean listened) {
        this.listened = listened;
    }
}
