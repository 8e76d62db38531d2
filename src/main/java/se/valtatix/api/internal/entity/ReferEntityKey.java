/*
 * Key typed to ReferDTO and held by it through IdentifiableEntity; read from and written to JSON
 * as a string.
 */
package se.valtatix.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonCreator;

import se.valtatix.api.internal.dto.ReferDTO;

/**
 * Key of a refer.
 */
public class ReferEntityKey extends EntityKey<ReferDTO> {

    private static final long serialVersionUID = 1L;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public ReferEntityKey(String key) {
        super(key);
    }
}
