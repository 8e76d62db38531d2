/*
 * Describes one ticket in the omni inbox, identified through IdentifiableEntity with an
 * OmniTicketEntityKey: whether it is open or closed, the extension it is assigned to, when it was
 * created and its subject. Accessors pass values straight through, and the assignee is held as a
 * key rather than a full ExtensionDTO.
 */
package se.valtatix.api.internal.dto;

import java.util.Date;

import se.valtatix.api.internal.entity.ExtensionEntityKey;
import se.valtatix.api.internal.entity.IdentifiableEntity;
import se.valtatix.api.internal.entity.OmniTicketEntityKey;

/**
 * A ticket in the omni inbox.
 */
public class OmniTicketDTO extends IdentifiableEntity<OmniTicketEntityKey> {

    private static final long serialVersionUID = 1L;

    private TicketState state;
    private ExtensionEntityKey assignee;
    /**
     * java.util.Date is mutable and the getter returns the stored instance, so changing it changes
     * the ticket.
     */
    private Date createdDate;
    private String subject;

    public OmniTicketDTO() {
    }

    public TicketState getState() {
        return state;
    }

    public void setState(TicketState state) {
        this.state = state;
    }

    public ExtensionEntityKey getAssignee() {
        return assignee;
    }

    public void setAssignee(ExtensionEntityKey assignee) {
        this.assignee = assignee;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    /** What the ticket is about, as its list row shows it. */
    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public enum TicketState {
        OPEN,
        CLOSED
    }
}
