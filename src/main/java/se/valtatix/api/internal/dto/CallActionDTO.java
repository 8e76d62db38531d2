package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * An action taken on a queue call, such as marking it handled.
 */
public class CallActionDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private ExtensionDTO agent;

    public CallActionDTO() {
    }

    public ExtensionDTO getAgent() {
        return agent;
    }

    public void setAgent(ExtensionDTO agent) {
        this.agent = agent;
    }
}
