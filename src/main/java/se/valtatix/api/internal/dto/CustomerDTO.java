package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * The customer (company) of the logged-in user.
 */
public class CustomerDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The product the customer has, as "FLOW_FREE". */
    private String productType;

    public CustomerDTO() {
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
