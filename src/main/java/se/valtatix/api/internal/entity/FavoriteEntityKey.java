/*
 * Key typed to FavoriteDTO; equality and hashing come from the key string, limited to this exact
 * class.
 */
package se.valtatix.api.internal.entity;

import com.fasterxml.jackson.annotation.JsonCreator;

import se.valtatix.api.internal.dto.FavoriteDTO;

/**
 * Key of a favorite.
 */
public class FavoriteEntityKey extends EntityKey<FavoriteDTO> {

    private static final long serialVersionUID = 1L;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public FavoriteEntityKey(String key) {
        super(key);
    }
}
