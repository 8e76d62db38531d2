/*
 * Groups a channel's statistics by period, holding one ChannelStatDTO per ObservationPoint key.
 */
package se.valtatix.api.internal.dto;

import java.io.Serializable;
import java.util.Map;

/**
 * Statistics of a channel per period.
 */
public class ChannelStatisticsSummaryDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A Map holds one value per key, so a second entry for the same ObservationPoint replaces the
     * first.
     */
    private Map<ObservationPoint, ChannelStatDTO> channelStats;

    public ChannelStatisticsSummaryDTO() {
    }

    public Map<ObservationPoint, ChannelStatDTO> getChannelStats() {
        return channelStats;
    }

    public void setChannelStats(Map<ObservationPoint, ChannelStatDTO> channelStats) {
        this.channelStats = channelStats;
    }
}
