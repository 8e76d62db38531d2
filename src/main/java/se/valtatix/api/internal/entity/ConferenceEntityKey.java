/*
 * Key typed to ConferenceDTO, compared and hashed by its string, and equal only to keys of this
 * same class.
 */
package se.valtatix.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonCreator;

import se.valtatix.api.internal.dto.ConferenceDTO;

/**
 * Key of a conference.
 */
public class ConferenceEntityKey extends EntityKey<ConferenceDTO> {

    private static final long serialVersionUID = 1L;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public ConferenceEntityKey(String key) {
        super(key);
    }
}
