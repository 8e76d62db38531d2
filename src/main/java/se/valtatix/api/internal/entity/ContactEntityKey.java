/*
 * Key typed to ContactDTO; Jackson maps a plain JSON string to it and writes it out as that same
 * string.
 */
package se.valtatix.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonCreator;

import se.valtatix.api.internal.dto.ContactDTO;

/**
 * Key of a contact.
 */
public class ContactEntityKey extends EntityKey<ContactDTO> {

    private static final long serialVersionUID = 1L;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public ContactEntityKey(String key) {
        super(key);
    }
}
