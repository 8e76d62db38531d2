/*
 * A chat participant keyed by a ChatUserEntityKey. It can be linked to an extension through
 * extensionKey and carries its contact details and a removed flag.
 */
package se.valtatix.api.internal.dto;

import se.valtatix.api.internal.entity.ChatUserEntityKey;
import se.valtatix.api.internal.entity.ExtensionEntityKey;
import se.valtatix.api.internal.entity.IdentifiableEntity;

/**
 * A participant of a chat session.
 */
public class ChatUserDTO extends IdentifiableEntity<ChatUserEntityKey> {

    private static final long serialVersionUID = 1L;

    private ExtensionEntityKey extensionKey;
    private ContactDTO contact;
    /**
     * removed is a boxed Boolean, so it has three states: true, false, and null when unset.
     */
    private Boolean removed;

    public ChatUserDTO() {
    }

    public ExtensionEntityKey getExtensionKey() {
        return extensionKey;
    }

    public void setExtensionKey(ExtensionEntityKey extensionKey) {
        this.extensionKey = extensionKey;
    }

    public ContactDTO getContact() {
        return contact;
    }

    public void setContact(ContactDTO contact) {
        this.contact = contact;
    }

    public Boolean getRemoved() {
        return removed;
    }

    public void setRemoved(Boolean removed) {
        this.removed = removed;
    }
}
