/*
 * Serializable holder mapping each observation point to the queue statistics for it; the map is
 * stored and returned as given, with no copying or defaults.
 */
package se.valtatix.api.internal.dto;

import java.io.Serializable;
import java.util.Map;

/**
 * Statistics of a queue per period.
 */
public class QueueStatisticsSummaryDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until setQueueStats is called, since the default constructor leaves it unset.
     */
    private Map<ObservationPoint, QueueStatDTO> queueStats;

    public QueueStatisticsSummaryDTO() {
    }

    public Map<ObservationPoint, QueueStatDTO> getQueueStats() {
        return queueStats;
    }

    public void setQueueStats(Map<ObservationPoint, QueueStatDTO> queueStats) {
        this.queueStats = queueStats;
    }
}
