package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * State of a BankID verification.
 */
public class BankIDVerificationDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public BankIDVerificationDTO() {
    }
}
