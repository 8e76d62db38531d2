package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * License types available to the customer.
 */
public class AvailableLicenseTypeDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public AvailableLicenseTypeDTO() {
    }
}
