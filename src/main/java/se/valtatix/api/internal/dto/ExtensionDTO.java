/*
 * Carries one colleague's extension as the server reports it. Identity comes from
 * IdentifiableEntity keyed by ExtensionEntityKey. The fields hold presence (state, active profile
 * and the selectable profiles), contact details, chat and SIP links, the mobile subscription,
 * voice messages and the calls in progress. Every accessor reads or writes its field directly with
 * no checks, so any field, including the lists, may be null when the sender omitted it. Nested
 * objects such as ContactDTO and ProfileDTO are returned as the stored references, so changing
 * them through a getter changes this object too.
 */
package se.valtatix.api.internal.dto;

import java.util.List;

import se.valtatix.api.internal.entity.ChatUserEntityKey;
import se.valtatix.api.internal.entity.ExtensionEntityKey;
import se.valtatix.api.internal.entity.IdentifiableEntity;

/**
 * A user's extension (a colleague) with presence, contact and settings.
 */
public class ExtensionDTO extends IdentifiableEntity<ExtensionEntityKey> {

    /**
     * Fixed serialization version; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    private ContactDTO contact;
    private ProfileDTO activeProfile;
    /**
     * Null when no state was reported, which is not the same as the UNKNOWN constant.
     */
    private ExtensionState state;
    private List<ProfileDTO> profiles;
    /**
     * Only the chat user's key is kept here, not a full chat user object.
     */
    private ChatUserEntityKey chatUserKey;
    private String license;
    private SipInfoDTO sipInfo;
    private Boolean mexaUser;
    private String position;
    private String usage;
    private Boolean admin;
    private List<VoiceMessageDTO> voiceMessages;
    private MobileSubscriptionDTO mobileSubscription;
    /**
     * A NumberDTO, so its toString gives number, else e164, else an empty string.
     */
    private NumberDTO mobileExtension;
    private Boolean showPosition;
    /**
     * Null and an empty list are different values here; readers must check for both.
     */
    private List<ActiveCallDTO> activeCalls;

    public ExtensionDTO() {
    }

    public ContactDTO getContact() {
        return contact;
    }

    public void setContact(ContactDTO contact) {
        this.contact = contact;
    }

    public ProfileDTO getActiveProfile() {
        return activeProfile;
    }

    public void setActiveProfile(ProfileDTO activeProfile) {
        this.activeProfile = activeProfile;
    }

    public ExtensionState getState() {
        return state;
    }

    public void setState(ExtensionState state) {
        this.state = state;
    }

    public List<ProfileDTO> getProfiles() {
        return profiles;
    }

    public void setProfiles(List<ProfileDTO> profiles) {
        this.profiles = profiles;
    }

    public ChatUserEntityKey getChatUserKey() {
        return chatUserKey;
    }

    public void setChatUserKey(ChatUserEntityKey chatUserKey) {
        this.chatUserKey = chatUserKey;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public SipInfoDTO getSipInfo() {
        return sipInfo;
    }

    public void setSipInfo(SipInfoDTO sipInfo) {
        this.sipInfo = sipInfo;
    }

    public Boolean getMexaUser() {
        return mexaUser;
    }

    public void setMexaUser(Boolean mexaUser) {
        this.mexaUser = mexaUser;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public Boolean getAdmin() {
        return admin;
    }

    public void setAdmin(Boolean admin) {
        this.admin = admin;
    }

    public List<VoiceMessageDTO> getVoiceMessages() {
        return voiceMessages;
    }

    public void setVoiceMessages(List<VoiceMessageDTO> voiceMessages) {
        this.voiceMessages = voiceMessages;
    }

    public MobileSubscriptionDTO getMobileSubscription() {
        return mobileSubscription;
    }

    public void setMobileSubscription(MobileSubscriptionDTO mobileSubscription) {
        this.mobileSubscription = mobileSubscription;
    }

    public NumberDTO getMobileExtension() {
        return mobileExtension;
    }

    public void setMobileExtension(NumberDTO mobileExtension) {
        this.mobileExtension = mobileExtension;
    }

    public Boolean getShowPosition() {
        return showPosition;
    }

    public void setShowPosition(Boolean showPosition) {
        this.showPosition = showPosition;
    }

    public List<ActiveCallDTO> getActiveCalls() {
        return activeCalls;
    }

    public void setActiveCalls(List<ActiveCallDTO> activeCalls) {
        this.activeCalls = activeCalls;
    }

    /**
     * Five presence values; a switch over this enum must cover IN_CALL and RINGING_CALL as well as
     * AVAILABLE and UNAVAILABLE.
     */
    public enum ExtensionState {
        AVAILABLE,
        UNAVAILABLE,
        UNKNOWN,
        IN_CALL,
        RINGING_CALL
    }
}
