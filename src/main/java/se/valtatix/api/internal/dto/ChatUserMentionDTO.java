package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * A mention of a chat user inside a message.
 */
public class ChatUserMentionDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private ChatUserDTO chatUser;

    public ChatUserMentionDTO() {
    }

    public ChatUserDTO getChatUser() {
        return chatUser;
    }

    public void setChatUser(ChatUserDTO chatUser) {
        this.chatUser = chatUser;
    }
}
