/*
 * Wraps a session's mute state as a single mutedUntil Date, which is null when unset. The getter
 * returns the stored Date instance.
 */
package se.valtatix.api.internal.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Mute state of a chat session.
 */
public class ChatMutedDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date mutedUntil;

    public ChatMutedDTO() {
    }

    public Date getMutedUntil() {
        return mutedUntil;
    }

    public void setMutedUntil(Date mutedUntil) {
        this.mutedUntil = mutedUntil;
    }
}
