package se.valtatix.api.internal.dto;

/**
 * A conference call in the call history.
 */
public class ConferenceCallRecordDTO extends CallRecordDTO {

    private static final long serialVersionUID = 1L;

    public ConferenceCallRecordDTO() {
    }
}
