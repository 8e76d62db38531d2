package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * An event in the history of an omni ticket.
 */
public class OmniTicketEventDTO<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    public OmniTicketEventDTO() {
    }
}
