/*
 * Serializable bean with no fields; only its type and serialVersionUID are defined.
 */
package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * The customer's advisor.
 */
public class SellerDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public SellerDTO() {
    }
}
