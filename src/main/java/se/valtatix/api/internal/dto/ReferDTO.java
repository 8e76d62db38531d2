/*
 * Mutable bean for a refer, keyed by ReferEntityKey through IdentifiableEntity, carrying its
 * profiles, the active profile, an availability state, a number, a description and a contact.
 * Getters and setters hand references through unchanged, and the active profile and the profile
 * list are set independently of each other.
 */
package se.valtatix.api.internal.dto;

import java.util.List;

import se.valtatix.api.internal.entity.IdentifiableEntity;
import se.valtatix.api.internal.entity.ReferEntityKey;

/**
 * An IVR or forwarding service (refer).
 */
public class ReferDTO extends IdentifiableEntity<ReferEntityKey> {

    private static final long serialVersionUID = 1L;

    private ProfileDTO activeProfile;
    private List<ProfileDTO> profiles;
    /**
     * Null until set, which code reading it must treat apart from both enum values.
     */
    private ReferState referState;
    private NumberDTO number;
    private String description;
    private ContactDTO contact;

    public ReferDTO() {
    }

    public ProfileDTO getActiveProfile() {
        return activeProfile;
    }

    public void setActiveProfile(ProfileDTO activeProfile) {
        this.activeProfile = activeProfile;
    }

    public List<ProfileDTO> getProfiles() {
        return profiles;
    }

    public void setProfiles(List<ProfileDTO> profiles) {
        this.profiles = profiles;
    }

    public ReferState getReferState() {
        return referState;
    }

    public void setReferState(ReferState referState) {
        this.referState = referState;
    }

    public NumberDTO getNumber() {
        return number;
    }

    public void setNumber(NumberDTO number) {
        this.number = number;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ContactDTO getContact() {
        return contact;
    }

    public void setContact(ContactDTO contact) {
        this.contact = contact;
    }

    /**
     * Two-valued availability of the refer; a switch over it should still allow for the field
     * being null.
     */
    public enum ReferState {
        AVAILABLE,
        UNAVAILABLE
    }
}
