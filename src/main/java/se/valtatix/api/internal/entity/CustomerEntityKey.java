/*
 * Key typed to CustomerDTO; two keys match when both are CustomerEntityKey instances holding equal
 * strings.
 */
package se.valtatix.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonCreator;

import se.valtatix.api.internal.dto.CustomerDTO;

/**
 * Key of a customer.
 */
public class CustomerEntityKey extends EntityKey<CustomerDTO> {

    private static final long serialVersionUID = 1L;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public CustomerEntityKey(String key) {
        super(key);
    }
}
