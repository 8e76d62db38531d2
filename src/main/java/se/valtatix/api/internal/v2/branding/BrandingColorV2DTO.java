/*
 * Serializable holder pairing a light and a dark value for one color; both start null and stay
 * null until their setters run.
 */
package se.valtatix.api.internal.v2.branding;

import java.io.Serializable;

import javax.annotation.Nullable;

public class BrandingColorV2DTO implements Serializable {
    private String light;

    private String dark;

    @Nullable
    public String getLight() {
        return light;
    }

    public void setLight(String light) {
        this.light = light;
    }

    @Nullable
    public String getDark() {
        return dark;
    }

    public void setDark(String dark) {
        this.dark = dark;
    }
}
