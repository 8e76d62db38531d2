/*
 * Key typed to ProfileDTO; Jackson reads and writes it as the plain key string, and equality needs
 * the same class.
 */
package se.valtatix.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonCreator;

import se.valtatix.api.internal.dto.ProfileDTO;

/**
 * Key of a profile.
 */
public class ProfileEntityKey extends EntityKey<ProfileDTO> {

    private static final long serialVersionUID = 1L;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public ProfileEntityKey(String key) {
        super(key);
    }
}
