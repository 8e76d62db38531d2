package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * A contact synced from a third-party source such as Google or Microsoft.
 */
public class ThirdPartyContactDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;

    public ThirdPartyContactDTO() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public enum ContactSource {
        GOOGLE,
        MICROSOFT
    }
}
