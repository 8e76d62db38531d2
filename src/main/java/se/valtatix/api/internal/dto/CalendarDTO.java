package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * A calendar of a queue or PBX account.
 */
public class CalendarDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public CalendarDTO() {
    }
}
