package se.valtatix.api.internal.dto;

/**
 * Filter of the messages of a chat session.
 */
public enum ChatContentFilter {
}
