/*
 * Serializable bean with no fields beyond its serialVersionUID.
 */
package se.valtatix.api.internal.v2.common;

import java.io.Serializable;

/**
 * A URL.
 */
public class UrlV2DTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public UrlV2DTO() {
    }
}
