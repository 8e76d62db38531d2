package se.valtatix.api.internal.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import se.valtatix.api.internal.entity.ExtensionEntityKey;

/**
 * An event in the history of an omni ticket.
 */
public class OmniTicketEventDTO<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** What happened: a call's steps, or a message (its subType tells which kind). */
    public enum Type {
        INCOMING_QUEUE_CALL, CALL_ANSWERED, CALL_ENDED, CALL_ABANDONED, MESSAGE
    }

    private Type type;
    private String subType;
    private Date created;
    /** The caller's or sender's number. */
    private String number;
    /** The colleague who answered the call or wrote the message. */
    private ExtensionEntityKey extension;
    private String text;
    private List<StylingDTO> stylings;

    public OmniTicketEventDTO() {
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public ExtensionEntityKey getExtension() {
        return extension;
    }

    public void setExtension(ExtensionEntityKey extension) {
        this.extension = extension;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<StylingDTO> getStylings() {
        return stylings;
    }

    public void setStylings(List<StylingDTO> stylings) {
        this.stylings = stylings;
    }
}
