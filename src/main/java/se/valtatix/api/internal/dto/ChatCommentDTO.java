package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * A comment on a chat post.
 */
public class ChatCommentDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public ChatCommentDTO() {
    }
}
