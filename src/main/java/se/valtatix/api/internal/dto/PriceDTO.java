/*
 * Serializable price holder that declares no fields beyond serialVersionUID.
 */
package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * A price.
 */
public class PriceDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public PriceDTO() {
    }
}
