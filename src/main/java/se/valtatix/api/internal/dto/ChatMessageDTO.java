package se.valtatix.api.internal.dto;

import java.util.Date;

import se.valtatix.api.internal.entity.ChatMessageEntityKey;
import se.valtatix.api.internal.entity.IdentifiableEntity;

/**
 * A message in a chat session.
 */
public class ChatMessageDTO extends IdentifiableEntity<ChatMessageEntityKey> {

    private static final long serialVersionUID = 1L;

    private Date sent;
    private String message;

    public ChatMessageDTO() {
    }

    public Date getSent() {
        return sent;
    }

    public void setSent(Date sent) {
        this.sent = sent;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
