/*
 * A serializable bean holding a call's key and its state, where the state enum has a single value,
 * UP.
 */
package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * A call that an extension is in right now.
 */
public class ActiveCallDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private ActiveCallState state;

    public ActiveCallDTO() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public ActiveCallState getState() {
        return state;
    }

    public void setState(ActiveCallState state) {
        this.state = state;
    }

    /**
     * With only UP defined, any other name passed to valueOf throws IllegalArgumentException.
     */
    public enum ActiveCallState {
        UP
    }
}
