/*
 * Key typed to ChatSessionDTO that can be created from a JSON string or from an int.
 */
package se.valtatix.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonCreator;

import se.valtatix.api.internal.dto.ChatSessionDTO;

/**
 * Key of a chat session.
 */
public class ChatSessionEntityKey extends EntityKey<ChatSessionDTO> {

    private static final long serialVersionUID = 1L;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public ChatSessionEntityKey(String key) {
        super(key);
    }

    /**
     * Converts the number to decimal text, so new ChatSessionEntityKey(42) equals new
     * ChatSessionEntityKey("42").
     */
    public ChatSessionEntityKey(int key) {
        this(String.valueOf(key));
    }
}
