/*
 * Describes a queue (hunt group) whose identity comes from IdentifiableEntity keyed by
 * QueueEntityKey. It groups presence (active profile, selectable profiles, queue state), routing
 * (call strategy, members, waves), the sounds played to callers, free-form settings and two call
 * lists: calls in the queue and logged calls. Every accessor stores or returns its field
 * unchanged, so any of them may be null, and returned lists and maps are the stored instances.
 * MultitenantQueueDTO inherits all of this without adding fields.
 */
package se.valtatix.api.internal.dto;

import java.util.List;
import java.util.Map;

import se.valtatix.api.internal.entity.IdentifiableEntity;
import se.valtatix.api.internal.entity.QueueEntityKey;

/**
 * A queue (hunt group) with members, waves, sounds and presence.
 */
public class QueueDTO extends IdentifiableEntity<QueueEntityKey> {

    private static final long serialVersionUID = 1L;

    private ProfileDTO activeProfile;
    private QueueState queueState;
    private NumberDTO number;
    /**
     * Has the same getEditable and setEditable signatures as the Editable interface, though this
     * class does not declare that it implements it.
     */
    private Boolean editable;
    /**
     * Plain string-to-string map; keys and values are passed through without being read or checked
     * in this class.
     */
    private Map<String, String> settings;
    private String description;
    /**
     * One of the six QueueCallStrategy constants, or null when not reported.
     */
    private QueueCallStrategy queueCallStrategy;
    private SoundDTO welcomeSound;
    private SoundDTO waitingSound;
    private List<QueueMemberDTO> queueMembers;
    private List<ProfileDTO> profiles;
    /**
     * queueCalls and loggedCalls share the QueueCallRecordDTO type, so each entry in either list
     * can carry its agent and actions.
     */
    private List<QueueCallRecordDTO> queueCalls;
    private List<QueueCallRecordDTO> loggedCalls;
    private List<QueueWaveDTO> queueWaves;
    /**
     * The queue's own ContactDTO, separate from number, which holds its phone number.
     */
    private ContactDTO contact;

    public QueueDTO() {
    }

    public ProfileDTO getActiveProfile() {
        return activeProfile;
    }

    public void setActiveProfile(ProfileDTO activeProfile) {
        this.activeProfile = activeProfile;
    }

    public QueueState getQueueState() {
        return queueState;
    }

    public void setQueueState(QueueState queueState) {
        this.queueState = queueState;
    }

    public NumberDTO getNumber() {
        return number;
    }

    public void setNumber(NumberDTO number) {
        this.number = number;
    }

    public Boolean getEditable() {
        return editable;
    }

    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    public Map<String, String> getSettings() {
        return settings;
    }

    public void setSettings(Map<String, String> settings) {
        this.settings = settings;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public QueueCallStrategy getQueueCallStrategy() {
        return queueCallStrategy;
    }

    public void setQueueCallStrategy(QueueCallStrategy queueCallStrategy) {
        this.queueCallStrategy = queueCallStrategy;
    }

    public SoundDTO getWelcomeSound() {
        return welcomeSound;
    }

    public void setWelcomeSound(SoundDTO welcomeSound) {
        this.welcomeSound = welcomeSound;
    }

    public SoundDTO getWaitingSound() {
        return waitingSound;
    }

    public void setWaitingSound(SoundDTO waitingSound) {
        this.waitingSound = waitingSound;
    }

    public List<QueueMemberDTO> getQueueMembers() {
        return queueMembers;
    }

    public void setQueueMembers(List<QueueMemberDTO> queueMembers) {
        this.queueMembers = queueMembers;
    }

    public List<ProfileDTO> getProfiles() {
        return profiles;
    }

    public void setProfiles(List<ProfileDTO> profiles) {
        this.profiles = profiles;
    }

    public List<QueueCallRecordDTO> getQueueCalls() {
        return queueCalls;
    }

    public void setQueueCalls(List<QueueCallRecordDTO> queueCalls) {
        this.queueCalls = queueCalls;
    }

    public List<QueueCallRecordDTO> getLoggedCalls() {
        return loggedCalls;
    }

    public void setLoggedCalls(List<QueueCallRecordDTO> loggedCalls) {
        this.loggedCalls = loggedCalls;
    }

    public List<QueueWaveDTO> getQueueWaves() {
        return queueWaves;
    }

    public void setQueueWaves(List<QueueWaveDTO> queueWaves) {
        this.queueWaves = queueWaves;
    }

    public ContactDTO getContact() {
        return contact;
    }

    public void setContact(ContactDTO contact) {
        this.contact = contact;
    }

    /**
     * OPERATORS_BUSY is distinct from UNAVAILABLE; a switch over this enum must handle all three
     * constants.
     */
    public enum QueueState {
        AVAILABLE,
        UNAVAILABLE,
        OPERATORS_BUSY
    }

    public enum QueueCallStrategy {
        RING_ALL,
        ROUNDROBIN,
        SEQUENTIAL,
        RANDOM,
        FEWEST_CALLS,
        LEAST_RECENT
    }
}
