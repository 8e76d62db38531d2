/*
 * Serializable bean holding the extension of the logged-in session; the extension is null until
 * setExtension assigns it.
 */
package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * The logged-in session.
 */
public class SessionDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private ExtensionDTO extension;

    public SessionDTO() {
    }

    public ExtensionDTO getExtension() {
        return extension;
    }

    public void setExtension(ExtensionDTO extension) {
        this.extension = extension;
    }
}
