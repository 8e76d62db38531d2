/*
 * String key for a bundle, typed only to Object; Jackson builds it straight from a JSON string
 * through the delegating creator.
 */
package se.valtatix.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonCreator;

/**
 * Key of a bundle.
 */
public class BundleEntityKey extends EntityKey<Object> {

    private static final long serialVersionUID = 1L;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public BundleEntityKey(String key) {
        super(key);
    }
}
