package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * A SIM card of a mobile subscription.
 */
public class SimCardDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public SimCardDTO() {
    }
}
