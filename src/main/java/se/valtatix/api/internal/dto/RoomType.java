package se.valtatix.api.internal.dto;

/**
 * Kind of chat session.
 */
public enum RoomType {
    EXTERNAL,
    SESSION,
    PUBLIC,
    ROOM
}
