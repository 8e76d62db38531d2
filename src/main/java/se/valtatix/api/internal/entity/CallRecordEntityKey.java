/*
 * String key typed to CallRecordDTO; Jackson reads it from a bare JSON string, and it equals only
 * another CallRecordEntityKey with the same string.
 */
package se.valtatix.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonCreator;

import se.valtatix.api.internal.dto.CallRecordDTO;

/**
 * Key of a call record.
 */
public class CallRecordEntityKey extends EntityKey<CallRecordDTO> {

    private static final long serialVersionUID = 1L;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public CallRecordEntityKey(String key) {
        super(key);
    }
}
