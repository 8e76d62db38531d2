/*
 * Key typed to ChatUserDTO; its JSON form is the bare key string, read back through the delegating
 * creator.
 */
package se.valtatix.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonCreator;

import se.valtatix.api.internal.dto.ChatUserDTO;

/**
 * Key of a chat user.
 */
public class ChatUserEntityKey extends EntityKey<ChatUserDTO> {

    private static final long serialVersionUID = 1L;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public ChatUserEntityKey(String key) {
        super(key);
    }
}
