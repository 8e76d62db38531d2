/*
 * Serializable holder for a logo's file type and URL, filled by its single constructor and
 * changeable through setters; either getter may return null.
 */
package se.valtatix.api.internal.v2.branding;

import java.io.Serializable;

import javax.annotation.Nullable;

public class BrandingLogoV2DTO implements Serializable {
    private String fileType;

    private String url;

    /**
     * Both values are stored as given, with no check, so a null passed here is what the getters
     * later return.
     */
    public BrandingLogoV2DTO(String fileType, String url) {
        this.fileType = fileType;
        this.url = url;
    }

    @Nullable
    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
