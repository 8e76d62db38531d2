/*
 * Mutable bean for a voicemail box keyed by VoicemailEntityKey through IdentifiableEntity,
 * gathering its settings, contact, description, country, number, profiles and stored voice
 * messages. It holds no logic: each setter stores the reference it receives and each getter
 * returns that same reference, so lists set here stay shared with the caller.
 */
package se.valtatix.api.internal.dto;

import java.util.List;

import se.valtatix.api.internal.entity.IdentifiableEntity;
import se.valtatix.api.internal.entity.VoicemailEntityKey;

/**
 * A shared voicemail box.
 */
public class VoicemailDTO extends IdentifiableEntity<VoicemailEntityKey> {

    private static final long serialVersionUID = 1L;

    /**
     * The settings object carries its own ExtensionEntityKey, separate from this box's
     * VoicemailEntityKey.
     */
    private VoicemailSettingsDTO settings;
    private ContactDTO contact;
    private String description;
    /**
     * Plain String; no format is enforced in this class.
     */
    private String country;
    private NumberDTO number;
    private List<ProfileDTO> profiles;
    /**
     * Each element carries its own listened flag; the field is null when unset rather than an
     * empty list.
     */
    private List<VoiceMessageDTO> voiceMessages;

    public VoicemailDTO() {
    }

    public VoicemailSettingsDTO getSettings() {
        return settings;
    }

    public void setSettings(VoicemailSettingsDTO settings) {
        this.settings = settings;
    }

    public ContactDTO getContact() {
        return contact;
    }

    public void setContact(ContactDTO contact) {
        this.contact = contact;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public NumberDTO getNumber() {
        return number;
    }

    public void setNumber(NumberDTO number) {
        this.number = number;
    }

    public List<ProfileDTO> getProfiles() {
        return profiles;
    }

    public void setProfiles(List<ProfileDTO> profiles) {
        this.profiles = profiles;
    }

    public List<VoiceMessageDTO> getVoiceMessages() {
        return voiceMessages;
    }

    public void setVoiceMessages(List<VoiceMessageDTO> voiceMessages) {
        this.voiceMessages = voiceMessages;
    }
}
