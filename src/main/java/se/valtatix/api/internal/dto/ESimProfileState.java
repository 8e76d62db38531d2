package se.valtatix.api.internal.dto;

/**
 * State of an eSIM profile.
 */
public enum ESimProfileState {
    RELEASED,
    INSTALLED
}
