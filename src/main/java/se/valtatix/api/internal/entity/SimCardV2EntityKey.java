/*
 * Key typed to SimCardV2DTO; Jackson's delegating creator turns a JSON string into it, and getKey
 * writes it back.
 */
package se.valtatix.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonCreator;

import se.valtatix.api.internal.v2.simcards.SimCardV2DTO;

/**
 * Key of a SIM card.
 */
public class SimCardV2EntityKey extends EntityKey<SimCardV2DTO> {

    private static final long serialVersionUID = 1L;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public SimCardV2EntityKey(String key) {
        super(key);
    }
}
