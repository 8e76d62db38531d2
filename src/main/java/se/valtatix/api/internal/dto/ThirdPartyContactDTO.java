package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * A contact synced from a third-party source such as Google or Microsoft.
 */
public class ThirdPartyContactDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private ContactDTO contact;
    private ContactSource source;

    public ThirdPartyContactDTO() {
    }

    /** The contact as the source has it. */
    public ContactDTO getContact() {
        return contact;
    }

    public void setContact(ContactDTO contact) {
        this.contact = contact;
    }

    public ContactSource getSource() {
        return source;
    }

    public void setSource(ContactSource source) {
        this.source = source;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public enum ContactSource {
        GOOGLE,
        MICROSOFT
    }
}
