/*
 * Key typed to QueueMemberDTO; Jackson maps a bare JSON string to it, and it compares equal only
 * within its own class.
 */
package se.valtatix.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonCreator;

import se.valtatix.api.internal.dto.QueueMemberDTO;

/**
 * Key of a queue member.
 */
public class QueueMemberEntityKey extends EntityKey<QueueMemberDTO> {

    private static final long serialVersionUID = 1L;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public QueueMemberEntityKey(String key) {
        super(key);
    }
}
