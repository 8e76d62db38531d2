package se.valtatix.api.internal.dto;

/**
 * Period that statistics cover.
 */
public enum ObservationPoint {
    TODAY,
    WEEK,
    MONTH
}
