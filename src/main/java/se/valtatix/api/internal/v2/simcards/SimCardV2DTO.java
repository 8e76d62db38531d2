/*
 * Carries one SIM card record identified by a SimCardV2EntityKey, holding its extension key, IMSI,
 * card type and an optional eSIM profile key. Each setter returns this so calls can be chained.
 * The getter annotations mark every field except the eSIM profile as required.
 */
package se.valtatix.api.internal.v2.simcards;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import se.valtatix.api.internal.entity.ESimProfileEntityKey;
import se.valtatix.api.internal.entity.ExtensionEntityKey;
import se.valtatix.api.internal.entity.IdentifiableEntity;
import se.valtatix.api.internal.entity.SimCardV2EntityKey;

public class SimCardV2DTO extends IdentifiableEntity<SimCardV2EntityKey>{

    private ExtensionEntityKey extensionKey;
    private String imsi;
    private SimCardType simCardType;
    private ESimProfileEntityKey esimProfile;

    @NotNull
    public ExtensionEntityKey getExtensionKey() {
        return extensionKey;
    }

    public SimCardV2DTO setExtensionKey(final ExtensionEntityKey extensionKey) {
        this.extensionKey = extensionKey;
        return this;
    }

    @NotNull
    public String getImsi() {
        return imsi;
    }

    public SimCardV2DTO setImsi(final String imsi) {
        this.imsi = imsi;
        return this;
    }

    @NotNull
    public SimCardType getSimCardType() {
        return simCardType;
    }

    public SimCardV2DTO setSimCardType(final SimCardType simCardType) {
        this.simCardType = simCardType;
        return this;
    }

    @Nullable
    public ESimProfileEntityKey getEsimProfile() {
        return esimProfile;
    }

    public SimCardV2DTO setEsimProfile(final ESimProfileEntityKey esimProfile) {
        this.esimProfile = esimProfile;
        return this;
    }
}
