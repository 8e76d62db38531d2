/*
 * A mutable bean for one call-history entry: three timestamps, the contact and number involved and
 * an optional voice message. It is keyed through IdentifiableEntity by a CallRecordEntityKey.
 */
package se.valtatix.api.internal.dto;

import java.util.Date;

import se.valtatix.api.internal.entity.CallRecordEntityKey;
import se.valtatix.api.internal.entity.IdentifiableEntity;

/**
 * A call in the call history.
 */
public class CallRecordDTO extends IdentifiableEntity<CallRecordEntityKey> {

    private static final long serialVersionUID = 1L;

    /**
     * The timestamps are mutable Date objects, stored and returned as the same instance, so
     * calling setTime on a returned value changes this record.
     */
    private Date connected;
    private Date answered;
    private Date disconnected;
    private ContactDTO contact;
    private NumberDTO number;
    /**
     * Any of these references may be null, and each getter returns the field exactly as set, with
     * no default.
     */
    private VoiceMessageDTO voiceMessage;

    public CallRecordDTO() {
    }

    public Date getConnected() {
        return connected;
    }

    public void setConnected(Date connected) {
        this.connected = connected;
    }

    public Date getAnswered() {
        return answered;
    }

    public void setAnswered(Date answered) {
        this.answered = answered;
    }

    public Date getDisconnected() {
        return disconnected;
    }

    public void setDisconnected(Date disconnected) {
        this.disconnected = disconnected;
    }

    public ContactDTO getContact() {
        return contact;
    }

    public void setContact(ContactDTO contact) {
        this.contact = contact;
    }

    public NumberDTO getNumber() {
        return number;
    }

    public void setNumber(NumberDTO number) {
        this.number = number;
    }

    public VoiceMessageDTO getVoiceMessage() {
        return voiceMessage;
    }

    public void setVoiceMessage(VoiceMessageDTO voiceMessage) {
        this.voiceMessage = voiceMessage;
    }
}
