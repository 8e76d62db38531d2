package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * Archive state of a chat session.
 */
public class ChatArchivedDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public ChatArchivedDTO() {
    }
}
