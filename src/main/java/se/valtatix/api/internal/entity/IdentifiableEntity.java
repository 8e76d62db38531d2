package se.valtatix.api.internal.entity;

import java.io.Serializable;

/**
 * Base of every DTO that is identified by an entity key.
 */
public class IdentifiableEntity<K> implements Serializable {

    private static final long serialVersionUID = 1L;

    private K key;

    public IdentifiableEntity() {
    }

    public K getKey() {
        return key;
    }

    public void setKey(K key) {
        this.key = key;
    }
}
