package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * Start of a BankID authentication on the same device.
 */
public class BankIDInitiateAuthDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public BankIDInitiateAuthDTO() {
    }
}
