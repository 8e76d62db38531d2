/*
 * Key typed to ExtensionDTO, with a string factory and a numeric view of the key.
 */
package se.valtatix.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonCreator;

import se.valtatix.api.internal.dto.ExtensionDTO;

/**
 * Key of an extension.
 */
public class ExtensionEntityKey extends EntityKey<ExtensionDTO> {

    private static final long serialVersionUID = 1L;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public ExtensionEntityKey(String key) {
        super(key);
    }

    public static ExtensionEntityKey fromString(String key) {
        return new ExtensionEntityKey(key);
    }

    /**
     * Parses the key as a long, so "105" gives 105; a non-numeric or null key throws
     * NumberFormatException.
     */
    public long getId() {
        return Long.parseLong(getKey());
    }
}
