/*
 * Serializable wrapper around a single queue member, used as an element of a queue wave's mapping
 * list; the member stays null until setQueueMember assigns it.
 */
package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * Places a queue member in a queue wave.
 */
public class QueueWaveMappingDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private QueueMemberDTO queueMember;

    public QueueWaveMappingDTO() {
    }

    public QueueMemberDTO getQueueMember() {
        return queueMember;
    }

    public void setQueueMember(QueueMemberDTO queueMember) {
        this.queueMember = queueMember;
    }
}
