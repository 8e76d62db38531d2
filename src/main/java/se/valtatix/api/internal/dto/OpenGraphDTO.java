/*
 * Holds the URL of an Open Graph link preview as a plain string; no parsing or validation happens
 * here.
 */
package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * Open Graph link preview of a URL.
 */
public class OpenGraphDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String urlString;

    public OpenGraphDTO() {
    }

    public String getUrlString() {
        return urlString;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }
}
