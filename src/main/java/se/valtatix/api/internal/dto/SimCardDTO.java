package se.valtatix.api.internal.dto;

import java.io.Serializable;

/**
 * A SIM card of a mobile subscription: a plastic card, or an eSIM when it has an eSIM profile.
 */
public class SimCardDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Boolean active;
    private ESimProfileDTO esimProfile;

    public SimCardDTO() {
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public ESimProfileDTO getEsimProfile() {
        return esimProfile;
    }

    public void setEsimProfile(ESimProfileDTO esimProfile) {
        this.esimProfile = esimProfile;
    }
}
