package se.valtatix.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

/**
 * String identity of an entity of type T; two keys are equal when their classes and strings are equal.
 */
public abstract class EntityKey<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String key;

    protected EntityKey(String key) {
        this.key = key;
    }

    @JsonValue
    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return key.equals(((EntityKey<?>) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
