/*
 * Key typed to OmniTicketDTO; Jackson creates it from a bare JSON string through the delegating
 * constructor.
 */
package se.valtatix.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonCreator;

import se.valtatix.api.internal.dto.OmniTicketDTO;

/**
 * Key of an omni ticket.
 */
public class OmniTicketEntityKey extends EntityKey<OmniTicketDTO> {

    private static final long serialVersionUID = 1L;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public OmniTicketEntityKey(String key) {
        super(key);
    }
}
