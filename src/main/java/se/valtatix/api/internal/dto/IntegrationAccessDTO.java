package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * Access to a third-party integration.
 */
public class IntegrationAccessDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public IntegrationAccessDTO() {
    }
}
