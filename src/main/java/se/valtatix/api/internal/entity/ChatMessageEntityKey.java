/*
 * Key typed to ChatMessageDTO, built by Jackson from a plain JSON string and written back as that
 * string through EntityKey's getKey.
 */
package se.valtatix.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonCreator;

import se.valtatix.api.internal.dto.ChatMessageDTO;

/**
 * Key of a chat message.
 */
public class ChatMessageEntityKey extends EntityKey<ChatMessageDTO> {

    private static final long serialVersionUID = 1L;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public ChatMessageEntityKey(String key) {
        super(key);
    }
}
