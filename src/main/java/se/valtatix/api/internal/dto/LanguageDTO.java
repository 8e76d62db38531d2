/*
 * Serializable language holder for the customer; declares no fields besides serialVersionUID.
 */
package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * Language of the customer.
 */
public class LanguageDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public LanguageDTO() {
    }
}
