package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * The PBX license product of the customer.
 */
public class PbxLicenseProductDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public PbxLicenseProductDTO() {
    }
}
