package se.valtatix.api.internal.dto.pbxtable;

import java.io.Serializable;

/**
 * Result of adding a PBX calendar event.
 */
public class CreatePbxEventResponseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public CreatePbxEventResponseDTO() {
    }
}
