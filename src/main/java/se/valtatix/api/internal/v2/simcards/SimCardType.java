package se.valtatix.api.internal.v2.simcards;

/**
 * Kind of SIM card.
 */
public enum SimCardType {
}
