/*
 * Holds a queue's received and answered call counts and a map of service levels, all as boxed
 * values that may be null.
 */
package se.valtatix.api.internal.dto;

import java.io.Serializable;
import java.util.Map;

/**
 * Call statistics of a queue for one period.
 */
public class QueueStatDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer recievedCalls;
    private Integer answeredCalls;
    /**
     * Integer keys and values; Map.get on an absent key returns null, so unboxing that result to
     * int throws a NullPointerException.
     */
    private Map<Integer, Integer> serviceLevels;

    public QueueStatDTO() {
    }

    public Integer getRecievedCalls() {
        return recievedCalls;
    }

    public void setRecievedCalls(Integer recievedCalls) {
        this.recievedCalls = recievedCalls;
    }

    public Integer getAnsweredCalls() {
        return answeredCalls;
    }

    public void setAnsweredCalls(Integer answeredCalls) {
        this.answeredCalls = answeredCalls;
    }

    public Map<Integer, Integer> getServiceLevels() {
        return serviceLevels;
    }

    public void setServiceLevels(Map<Integer, Integer> serviceLevels) {
        this.serviceLevels = serviceLevels;
    }
}
