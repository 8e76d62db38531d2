package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * The customer (company) of the logged-in user.
 */
public class CustomerDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public CustomerDTO() {
    }
}
