package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * State of an SMS verification.
 */
public class BankIDSMSVerificationDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public BankIDSMSVerificationDTO() {
    }
}
