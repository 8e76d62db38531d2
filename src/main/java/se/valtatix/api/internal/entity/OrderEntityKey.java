/*
 * Typed to ActivateBundleDTO; serialized to and from JSON as the bare key string, and equal only
 * to another OrderEntityKey with the same string.
 */
package se.valtatix.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonCreator;

import se.valtatix.api.internal.dto.ActivateBundleDTO;

/**
 * Key of a bundle activation order.
 */
public class OrderEntityKey extends EntityKey<ActivateBundleDTO> {

    private static final long serialVersionUID = 1L;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public OrderEntityKey(String key) {
        super(key);
    }
}
