package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * Details of a chat session.
 */
public class ChatSessionDetailsDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public ChatSessionDetailsDTO() {
    }
}
