package se.valtatix.api.internal.v2.contacts;

/**
 * Category of a contact.
 */
public enum ContactV2DTOCategory {
}
