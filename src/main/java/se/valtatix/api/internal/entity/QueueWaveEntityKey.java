/*
 * Key typed to QueueWaveDTO, which that DTO holds through IdentifiableEntity; its JSON form is the
 * bare string.
 */
package se.valtatix.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonCreator;

import se.valtatix.api.internal.dto.QueueWaveDTO;

/**
 * Key of a queue wave.
 */
public class QueueWaveEntityKey extends EntityKey<QueueWaveDTO> {

    private static final long serialVersionUID = 1L;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public QueueWaveEntityKey(String key) {
        super(key);
    }
}
