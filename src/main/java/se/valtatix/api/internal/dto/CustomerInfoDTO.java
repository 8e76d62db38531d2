/*
 * Serializable customer-information holder that declares no fields, only a no-argument
 * constructor.
 */
package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * Customer information.
 */
public class CustomerInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public CustomerInfoDTO() {
    }
}
