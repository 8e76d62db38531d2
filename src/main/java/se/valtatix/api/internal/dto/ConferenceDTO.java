/*
 * A mutable bean for a conference room: its name, number, meeting code and PIN, its open or closed
 * state, its members, the chat session tied to it by id, and its profiles.
 */
package se.valtatix.api.internal.dto;

import java.util.List;

import se.valtatix.api.internal.entity.ConferenceEntityKey;
import se.valtatix.api.internal.entity.IdentifiableEntity;

/**
 * A conference (meeting) room.
 */
public class ConferenceDTO extends IdentifiableEntity<ConferenceEntityKey> {

    private static final long serialVersionUID = 1L;

    private String name;
    private NumberDTO number;
    private String meetingCode;
    private String pin;
    private ConferenceState state;
    /**
     * conferenceMembers and profiles are returned as stored, so null means the list was never set,
     * which differs from an empty list.
     */
    private List<ConferenceMemberDTO> conferenceMembers;
    /**
     * The chat session is referenced by a plain String id, not by a key object or a
     * ChatSessionDTO.
     */
    private String chatSessionId;
    private List<ProfileDTO> profiles;

    public ConferenceDTO() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NumberDTO getNumber() {
        return number;
    }

    public void setNumber(NumberDTO number) {
        this.number = number;
    }

    public String getMeetingCode() {
        return meetingCode;
    }

    public void setMeetingCode(String meetingCode) {
        this.meetingCode = meetingCode;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public ConferenceState getState() {
        return state;
    }

    public void setState(ConferenceState state) {
        this.state = state;
    }

    public List<ConferenceMemberDTO> getConferenceMembers() {
        return conferenceMembers;
    }

    public void setConferenceMembers(List<ConferenceMemberDTO> conferenceMembers) {
        this.conferenceMembers = conferenceMembers;
    }

    public String getChatSessionId() {
        return chatSessionId;
    }

    public void setChatSessionId(String chatSessionId) {
        this.chatSessionId = chatSessionId;
    }

    public List<ProfileDTO> getProfiles() {
        return profiles;
    }

    public void setProfiles(List<ProfileDTO> profiles) {
        this.profiles = profiles;
    }

    /**
     * The constants are lowercase, so name() gives "open" or "closed", and valueOf("OPEN") throws
     * IllegalArgumentException.
     */
    public enum ConferenceState {
        open,
        closed
    }
}
