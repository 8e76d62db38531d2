/*
 * Key typed to VoicemailDTO and held by it through IdentifiableEntity; equality uses the class and
 * the key string.
 */
package se.valtatix.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonCreator;

import se.valtatix.api.internal.dto.VoicemailDTO;

/**
 * Key of a voicemail.
 */
public class VoicemailEntityKey extends EntityKey<VoicemailDTO> {

    private static final long serialVersionUID = 1L;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public VoicemailEntityKey(String key) {
        super(key);
    }
}
