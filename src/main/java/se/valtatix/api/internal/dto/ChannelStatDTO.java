/*
 * Chat counts for one channel and one period, kept as boxed Integers that stay null when unset.
 */
package se.valtatix.api.internal.dto;

import java.io.Serializable;
import java.util.Map;

/**
 * Chat statistics of a channel for one period.
 */
public class ChannelStatDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Unboxing an unset count, as in int n = getAnsweredChats(), throws NullPointerException, so
     * callers check for null first.
     */
    private Integer initializedChats;
    private Integer answeredChats;
    /**
     * Maps one Integer to another per entry, and the getter hands out the map itself.
     */
    private Map<Integer, Integer> serviceLevels;

    public ChannelStatDTO() {
    }

    public Integer getInitializedChats() {
        return initializedChats;
    }

    public void setInitializedChats(Integer initializedChats) {
        this.initializedChats = initializedChats;
    }

    public Integer getAnsweredChats() {
        return answeredChats;
    }

    public void setAnsweredChats(Integer answeredChats) {
        this.answeredChats = answeredChats;
    }

    public Map<Integer, Integer> getServiceLevels() {
        return serviceLevels;
    }

    public void setServiceLevels(Map<Integer, Integer> serviceLevels) {
        this.serviceLevels = serviceLevels;
    }
}
