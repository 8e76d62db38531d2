/*
 * Serializable holder for the customer's mobile settings; it declares no fields beyond
 * serialVersionUID.
 */
package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * Mobile settings of the customer.
 */
public class CustomerMobileSettingDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public CustomerMobileSettingDTO() {
    }
}
