/*
 * Key typed to ChannelDTO; equal keys need the same class and string, so it never equals another
 * key type holding the same text.
 */
package se.valtatix.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonCreator;

import se.valtatix.api.internal.dto.ChannelDTO;

/**
 * Key of a customer widget channel.
 */
public class ChannelEntityKey extends EntityKey<ChannelDTO> {

    private static final long serialVersionUID = 1L;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public ChannelEntityKey(String key) {
        super(key);
    }
}
