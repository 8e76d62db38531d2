/*
 * Key typed to QueueDTO, built either by Jackson from a JSON string or through fromString.
 */
package se.valtatix.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonCreator;

import se.valtatix.api.internal.dto.QueueDTO;

/**
 * Key of a queue.
 */
public class QueueEntityKey extends EntityKey<QueueDTO> {

    private static final long serialVersionUID = 1L;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public QueueEntityKey(String key) {
        super(key);
    }

    /**
     * Plain factory around the constructor; the string is kept unchanged.
     */
    public static QueueEntityKey fromString(String key) {
        return new QueueEntityKey(key);
    }
}
