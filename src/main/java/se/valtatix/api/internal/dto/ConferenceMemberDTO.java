/*
 * Holds one conference participant's connected time as a mutable Date. It is null when unset, and
 * the getter returns the stored instance.
 */
package se.valtatix.api.internal.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * A participant of a conference.
 */
public class ConferenceMemberDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date connected;

    public ConferenceMemberDTO() {
    }

    public Date getConnected() {
        return connected;
    }

    public void setConnected(Date connected) {
        this.connected = connected;
    }
}
