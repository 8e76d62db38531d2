package se.valtatix.api.internal.dto.links;

import java.io.Serializable;

/**
 * A link to a page of a paginated result.
 */
public class PaginationLinkDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public PaginationLinkDTO() {
    }
}
