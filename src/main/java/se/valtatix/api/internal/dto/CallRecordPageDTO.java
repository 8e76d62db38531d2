/*
 * Carries one page of call records as a list that the getter returns as stored, or null when it
 * was never set.
 */
package se.valtatix.api.internal.dto;

import java.io.Serializable;
import java.util.List;

/**
 * A page of call records.
 */
public class CallRecordPageDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<CallRecordDTO> records;

    public CallRecordPageDTO() {
    }

    public List<CallRecordDTO> getRecords() {
        return records;
    }

    public void setRecords(List<CallRecordDTO> records) {
        this.records = records;
    }
}
