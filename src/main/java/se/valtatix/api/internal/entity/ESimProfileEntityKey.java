/*
 * Key of an eSIM profile typed only to Object; its JSON form is the plain key string.
 */
package se.valtatix.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonCreator;

/**
 * Key of an eSIM profile.
 */
public class ESimProfileEntityKey extends EntityKey<Object> {

    private static final long serialVersionUID = 1L;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public ESimProfileEntityKey(String key) {
        super(key);
    }
}
