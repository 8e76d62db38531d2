package se.valtatix.api.internal.dto;

/**
 * An integration a customer can use.
 */
public enum CustomerIntegrationType {
}
