/*
 * Extends CallRecordDTO with the queue agent who handled the call, given as a full ExtensionDTO,
 * and the list of call actions; both may be null.
 */
package se.valtatix.api.internal.dto;

import java.util.List;

/**
 * A call in a queue's call history.
 */
public class QueueCallRecordDTO extends CallRecordDTO {

    private static final long serialVersionUID = 1L;

    private ExtensionDTO agent;
    private List<CallActionDTO> actions;

    public QueueCallRecordDTO() {
    }

    public ExtensionDTO getAgent() {
        return agent;
    }

    public void setAgent(ExtensionDTO agent) {
        this.agent = agent;
    }

    public List<CallActionDTO> getActions() {
        return actions;
    }

    public void setActions(List<CallActionDTO> actions) {
        this.actions = actions;
    }
}
