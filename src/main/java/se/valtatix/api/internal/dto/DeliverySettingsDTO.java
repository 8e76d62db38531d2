package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * Delivery settings of an order.
 */
public class DeliverySettingsDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public DeliverySettingsDTO() {
    }
}
