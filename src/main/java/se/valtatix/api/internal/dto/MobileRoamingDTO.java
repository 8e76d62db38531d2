package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * Roaming state of a mobile subscription.
 */
public class MobileRoamingDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public MobileRoamingDTO() {
    }

    public enum CostControlServiceState {
    }
}
