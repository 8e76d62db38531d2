/*
 * A mutable bean for one chat message: its send time, its text and the stylings over ranges of
 * that text, keyed by a ChatMessageEntityKey. ChatPostDTO extends it.
 */
package se.valtatix.api.internal.dto;

import java.util.Date;
import java.util.List;

import se.valtatix.api.internal.entity.ChatMessageEntityKey;
import se.valtatix.api.internal.entity.IdentifiableEntity;

/**
 * A message in a chat session.
 */
public class ChatMessageDTO extends IdentifiableEntity<ChatMessageEntityKey> {

    private static final long serialVersionUID = 1L;

    /**
     * sent is a mutable Date returned as stored. The text and the stylings list are kept apart, so
     * code that edits the message must also update any stylings whose ranges it shifts.
     */
    private Date sent;
    private String message;
    /** The stylings of ranges of the message, such as its mentions. */
    private List<StylingDTO> stylings;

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

    public List<StylingDTO> getStylings() {
        return stylings;
    }

    public void setStylings(List<StylingDTO> stylings) {
        this.stylings = stylings;
    }
}
