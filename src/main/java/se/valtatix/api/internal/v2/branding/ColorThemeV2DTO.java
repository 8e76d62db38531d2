/*
 * Serializable color theme that groups named BrandingColorV2DTO entries, each holding a light and
 * a dark value. Four entries, brand, green, red and yellow, carry Bean Validation @NotNull
 * constraints on their getters, so a validator checking this object reports the given message when
 * any of them is unset. Every other entry is marked @Nullable and may be left out. The getters and
 * setters only read and write the fields, with no defaults or copying, and the constraints take
 * effect only when a validator is run on the object.
 */
package se.valtatix.api.internal.v2.branding;

import java.io.Serializable;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

public class ColorThemeV2DTO implements Serializable {

    /**
     * One of the four required entries, with green, red and yellow; textOnBrand and all the rest
     * are optional.
     */
    private BrandingColorV2DTO brand;

    private BrandingColorV2DTO textOnBrand;

    private BrandingColorV2DTO green;

    private BrandingColorV2DTO red;

    private BrandingColorV2DTO yellow;

    private BrandingColorV2DTO link;

    /**
     * First of nine numbered optional entries, flavor1 to flavor9, all handled the same way: null
     * unless their setter ran.
     */
    private BrandingColorV2DTO flavor1;

    private BrandingColorV2DTO flavor2;

    private BrandingColorV2DTO flavor3;

    private BrandingColorV2DTO flavor4;

    private BrandingColorV2DTO flavor5;

    private BrandingColorV2DTO flavor6;

    private BrandingColorV2DTO flavor7;

    private BrandingColorV2DTO flavor8;

    private BrandingColorV2DTO flavor9;

    /**
     * First of six optional entries with the pbx prefix, from pbxConference to pbxConnection, each
     * a separate light and dark pair.
     */
    private BrandingColorV2DTO pbxConference;

    private BrandingColorV2DTO pbxRefer;

    private BrandingColorV2DTO pbxHuntgroup;

    private BrandingColorV2DTO pbxChannel;

    private BrandingColorV2DTO pbxVoicemail;

    private BrandingColorV2DTO pbxConnection;

    private BrandingColorV2DTO chatYou;

    private BrandingColorV2DTO iconOnBrand;

    /**
     * The constraint sits on the getter, so a validator reads it through property access; a theme
     * built without setBrand fails with this message. Only a null is caught: a BrandingColorV2DTO
     * whose light and dark are both null still passes.
     */
    @NotNull(message = "Brand color must be set")
    public BrandingColorV2DTO getBrand() {
        return brand;
    }

    public void setBrand(BrandingColorV2DTO brand) {
        this.brand = brand;
    }

    /**
     * Green, red and yellow follow the same rule as brand, each with its own message, so one theme
     * can yield up to four violations from these checks.
     */
    @NotNull(message = "Green color must be set")
    public BrandingColorV2DTO getGreen() {
        return green;
    }

    public void setGreen(BrandingColorV2DTO green) {
        this.green = green;
    }

    @NotNull(message = "Red color must be set")
    public BrandingColorV2DTO getRed() {
        return red;
    }

    public void setRed(BrandingColorV2DTO red) {
        this.red = red;
    }

    @NotNull(message = "Yellow color must be set")
    public BrandingColorV2DTO getYellow() {
        return yellow;
    }

    public void setYellow(BrandingColorV2DTO yellow) {
        this.yellow = yellow;
    }

    @Nullable
    public BrandingColorV2DTO getFlavor1() {
        return flavor1;
    }

    public void setFlavor1(BrandingColorV2DTO flavor1) {
        this.flavor1 = flavor1;
    }

    @Nullable
    public BrandingColorV2DTO getFlavor2() {
        return flavor2;
    }

    public void setFlavor2(BrandingColorV2DTO flavor2) {
        this.flavor2 = flavor2;
    }

    @Nullable
    public BrandingColorV2DTO getFlavor3() {
        return flavor3;
    }

    public void setFlavor3(BrandingColorV2DTO flavor3) {
        this.flavor3 = flavor3;
    }

    @Nullable
    public BrandingColorV2DTO getFlavor4() {
        return flavor4;
    }

    public void setFlavor4(BrandingColorV2DTO flavor4) {
        this.flavor4 = flavor4;
    }

    @Nullable
    public BrandingColorV2DTO getFlavor5() {
        return flavor5;
    }

    public void setFlavor5(BrandingColorV2DTO flavor5) {
        this.flavor5 = flavor5;
    }

    @Nullable
    public BrandingColorV2DTO getFlavor6() {
        return flavor6;
    }

    public void setFlavor6(BrandingColorV2DTO flavor6) {
        this.flavor6 = flavor6;
    }

    @Nullable
    public BrandingColorV2DTO getFlavor7() {
        return flavor7;
    }

    public void setFlavor7(BrandingColorV2DTO flavor7) {
        this.flavor7 = flavor7;
    }

    @Nullable
    public BrandingColorV2DTO getFlavor8() {
        return flavor8;
    }

    public void setFlavor8(BrandingColorV2DTO flavor8) {
        this.flavor8 = flavor8;
    }

    @Nullable
    public BrandingColorV2DTO getFlavor9() {
        return flavor9;
    }

    public void setFlavor9(BrandingColorV2DTO flavor9) {
        this.flavor9 = flavor9;
    }

    @Nullable
    public BrandingColorV2DTO getPbxConference() {
        return pbxConference;
    }

    public void setPbxConference(BrandingColorV2DTO pbxConference) {
        this.pbxConference = pbxConference;
    }

    @Nullable
    public BrandingColorV2DTO getPbxRefer() {
        return pbxRefer;
    }

    public void setPbxRefer(BrandingColorV2DTO pbxRefer) {
        this.pbxRefer = pbxRefer;
    }

    @Nullable
    public BrandingColorV2DTO getPbxHuntgroup() {
        return pbxHuntgroup;
    }

    public void setPbxHuntgroup(BrandingColorV2DTO pbxHuntgroup) {
        this.pbxHuntgroup = pbxHuntgroup;
    }

    @Nullable
    public BrandingColorV2DTO getPbxChannel() {
        return pbxChannel;
    }

    public void setPbxChannel(BrandingColorV2DTO pbxChannel) {
        this.pbxChannel = pbxChannel;
    }

    @Nullable
    public BrandingColorV2DTO getPbxVoicemail() {
        return pbxVoicemail;
    }

    public void setPbxVoicemail(BrandingColorV2DTO pbxVoicemail) {
        this.pbxVoicemail = pbxVoicemail;
    }

    @Nullable
    public BrandingColorV2DTO getPbxConnection() {
        return pbxConnection;
    }

    public void setPbxConnection(BrandingColorV2DTO pbxConnection) {
        this.pbxConnection = pbxConnection;
    }

    /**
     * Link, chatYou, iconOnBrand and textOnBrand are optional single pairs that belong to neither
     * the flavor nor the pbx group.
     */
    @Nullable
    public BrandingColorV2DTO getLink() {
        return link;
    }

    public void setLink(BrandingColorV2DTO link) {
        this.link = link;
    }

    @Nullable
    public BrandingColorV2DTO getChatYou() {
        return chatYou;
    }

    public void setChatYou(BrandingColorV2DTO chatYou) {
        this.chatYou = chatYou;
    }

    @Nullable
    public BrandingColorV2DTO getIconOnBrand() {
        return iconOnBrand;
    }

    public void setIconOnBrand(BrandingColorV2DTO iconOnBrand) {
        this.iconOnBrand = iconOnBrand;
    }

    @Nullable
    public BrandingColorV2DTO getTextOnBrand() {
        return textOnBrand;
    }

    public void setTextOnBrand(BrandingColorV2DTO textOnBrand) {
        this.textOnBrand = textOnBrand;
    }
}
