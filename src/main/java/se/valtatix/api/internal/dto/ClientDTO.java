package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * A client registration of the logged-in user.
 */
public class ClientDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public ClientDTO() {
    }

    public enum ClientType {
        ANDROID,
        ANDROID_SOFTPHONE
    }
}
