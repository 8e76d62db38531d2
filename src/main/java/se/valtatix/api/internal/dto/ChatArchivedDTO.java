package se.valtatix.api.internal.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Archive state of a chat session.
 */
public class ChatArchivedDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** When the user archived the session. */
    private Date archivedDate;

    public ChatArchivedDTO() {
    }

    public Date getArchivedDate() {
        return archivedDate;
    }

    public void setArchivedDate(Date archivedDate) {
        this.archivedDate = archivedDate;
    }
}
