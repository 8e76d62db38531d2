/*
 * Mutable bean for one queue wave: a wave number, a delay and the member mappings placed in it,
 * identified through the QueueWaveEntityKey held by IdentifiableEntity. Every field starts null
 * and changes only through its setter.
 */
package se.valtatix.api.internal.dto;

import java.util.List;

import se.valtatix.api.internal.entity.IdentifiableEntity;
import se.valtatix.api.internal.entity.QueueWaveEntityKey;

/**
 * A wave of a queue: members that are called after the given delay.
 */
public class QueueWaveDTO extends IdentifiableEntity<QueueWaveEntityKey> {

    private static final long serialVersionUID = 1L;

    private Integer wave;
    private Integer delay;
    /**
     * Each mapping wraps one queue member; the list reference is stored exactly as passed, so
     * later changes by the caller show through.
     */
    private List<QueueWaveMappingDTO> queueWaveMappingDTOs;

    public QueueWaveDTO() {
    }

    public Integer getWave() {
        return wave;
    }

    public void setWave(Integer wave) {
        this.wave = wave;
    }

    public Integer getDelay() {
        return delay;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    public List<QueueWaveMappingDTO> getQueueWaveMappingDTOs() {
        return queueWaveMappingDTOs;
    }

    public void setQueueWaveMappingDTOs(List<QueueWaveMappingDTO> queueWaveMappingDTOs) {
        this.queueWaveMappingDTOs = queueWaveMappingDTOs;
    }
}
