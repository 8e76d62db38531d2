package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * A call widget of the customer.
 */
public class CallWidgetDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public CallWidgetDTO() {
    }
}
