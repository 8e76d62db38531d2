package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * SIP registration data of an extension.
 */
public class SipInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public SipInfoDTO() {
    }
}
