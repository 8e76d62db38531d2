package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * A row of an uploaded client log.
 */
public class ClientLogRowDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public ClientLogRowDTO() {
    }
}
