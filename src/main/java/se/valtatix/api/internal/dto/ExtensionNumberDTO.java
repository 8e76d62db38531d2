/*
 * Wraps a contact's extension number in a nested Extension object whose only field is the string
 * value, so reading it takes getExtension().getStringVal(), and either step may yield null.
 */
package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * The internal extension number of a contact.
 */
public class ExtensionNumberDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Extension extension;

    public ExtensionNumberDTO() {
    }

    public Extension getExtension() {
        return extension;
    }

    public void setExtension(Extension extension) {
        this.extension = extension;
    }

    /**
     * Separate serializable holder, so the value sits one level down as stringVal.
     */
    public static class Extension implements Serializable {

        private static final long serialVersionUID = 1L;

        private String stringVal;

        public Extension() {
        }

        public String getStringVal() {
            return stringVal;
        }

        public void setStringVal(String stringVal) {
            this.stringVal = stringVal;
        }
    }
}
