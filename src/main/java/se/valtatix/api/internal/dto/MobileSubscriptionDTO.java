/*
 * Holds an extension's mobile subscription: a traffic-control flag and the list of SIM cards on
 * it, both stored and returned as is and possibly null.
 */
package se.valtatix.api.internal.dto;

import java.io.Serializable;
import java.util.List;

/**
 * The mobile subscription of an extension.
 */
public class MobileSubscriptionDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Boolean trafficControlled;
    /**
     * Because the field is named simcards, the accessors are getSimcards and setSimcards.
     */
    private List<SimCardDTO> simcards;

    public MobileSubscriptionDTO() {
    }

    public Boolean getTrafficControlled() {
        return trafficControlled;
    }

    public void setTrafficControlled(Boolean trafficControlled) {
        this.trafficControlled = trafficControlled;
    }

    public List<SimCardDTO> getSimcards() {
        return simcards;
    }

    public void setSimcards(List<SimCardDTO> simcards) {
        this.simcards = simcards;
    }
}
