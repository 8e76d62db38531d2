package se.valtatix.api.internal.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * A presence profile, for example available or in a meeting until a given time.
 */
public class ProfileDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Boolean available;
    private String description;
    private Date activeUntil;

    public ProfileDTO() {
    }

    public Boolean getAvailable() {
        return available;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getActiveUntil() {
        return activeUntil;
    }

    public void setActiveUntil(Date activeUntil) {
        this.activeUntil = activeUntil;
    }
}
