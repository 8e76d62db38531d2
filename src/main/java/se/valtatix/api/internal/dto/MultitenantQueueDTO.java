package se.valtatix.api.internal.dto;

/**
 * A queue shared between several customers.
 */
public class MultitenantQueueDTO extends QueueDTO {

    private static final long serialVersionUID = 1L;

    public MultitenantQueueDTO() {
    }
}
