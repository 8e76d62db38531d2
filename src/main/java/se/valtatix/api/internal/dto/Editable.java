package se.valtatix.api.internal.dto;

/**
 * A DTO whose editability the server reports.
 */
public interface Editable {

    Boolean getEditable();

    void setEditable(Boolean editable);
}
