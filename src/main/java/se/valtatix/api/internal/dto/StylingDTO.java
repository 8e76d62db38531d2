/*
 * Serializable bean marking a span of message text by start position and length, plus an untyped
 * reference describing how that span is styled.
 */
package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * Styling of a range of a message text, such as a mention.
 */
public class StylingDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Start and length together give the span; start 4 with length 6 covers positions 4 through 9.
     */
    private Integer startPosition;
    private Integer length;
    /**
     * Typed as Object, so a reader must check the runtime type before using it.
     */
    private Object stylingReference;

    public StylingDTO() {
    }

    public Integer getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(Integer startPosition) {
        this.startPosition = startPosition;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public Object getStylingReference() {
        return stylingReference;
    }

    public void setStylingReference(Object stylingReference) {
        this.stylingReference = stylingReference;
    }
}
