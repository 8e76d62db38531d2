/*
 * Key typed to RoamingV2DTO; it equals another RoamingEntityV2Key with the same string and is
 * serialized as that bare string.
 */
package se.valtatix.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonCreator;

import se.valtatix.api.internal.v2.roamingdata.RoamingV2DTO;

/**
 * Key of a roaming setting.
 */
public class RoamingEntityV2Key extends EntityKey<RoamingV2DTO> {

    private static final long serialVersionUID = 1L;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public RoamingEntityV2Key(String key) {
        super(key);
    }
}
