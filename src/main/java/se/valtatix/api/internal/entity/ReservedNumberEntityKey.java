/*
 * Key typed only to Object; Jackson builds it from a JSON string and writes it back the same way.
 */
package se.valtatix.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonCreator;

/**
 * Key of a reserved number.
 */
public class ReservedNumberEntityKey extends EntityKey<Object> {

    private static final long serialVersionUID = 1L;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public ReservedNumberEntityKey(String key) {
        super(key);
    }
}
