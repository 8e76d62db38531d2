/*
 * Serializable holder of branding resource locations, each given as a UrlV2DTO that stays null
 * until its setter runs. Only the admin entry holds a list; every other entry holds a single URL
 * object. Getters return the stored references directly, so a caller that changes a returned list
 * or object changes this holder too.
 */
package se.valtatix.api.internal.v2.branding;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nullable;

import se.valtatix.api.internal.v2.common.UrlV2DTO;

public class BrandingResourceLocationsV2DTO implements Serializable {

    /**
     * The only entry that can hold several URLs; it may be null or an empty list.
     */
    private List<UrlV2DTO> admin;

    private UrlV2DTO flowApp;

    private UrlV2DTO signUp;

    private UrlV2DTO dashboard;

    private UrlV2DTO widget;

    private UrlV2DTO ttps;

    private UrlV2DTO conferenceNumber;

    private UrlV2DTO appDownload;

    @Nullable
    public List<UrlV2DTO> getAdmin() {
        return admin;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes made by the caller
     * show through getAdmin.
     */
    public void setAdmin(List<UrlV2DTO> admin) {
        this.admin = admin;
    }

    @Nullable
    public UrlV2DTO getFlowApp() {
        return flowApp;
    }

    public void setFlowApp(UrlV2DTO flowApp) {
        this.flowApp = flowApp;
    }

    @Nullable
    public UrlV2DTO getSignUp() {
        return signUp;
    }

    public void setSignUp(UrlV2DTO signUp) {
        this.signUp = signUp;
    }

    @Nullable
    public UrlV2DTO getDashboard() {
        return dashboard;
    }

    public void setDashboard(UrlV2DTO dashboard) {
        this.dashboard = dashboard;
    }

    @Nullable
    public UrlV2DTO getWidget() {
        return widget;
    }

    public void setWidget(UrlV2DTO widget) {
        this.widget = widget;
    }

    @Nullable
    public UrlV2DTO getTtps() {
        return ttps;
    }

    public void setTtps(UrlV2DTO ttps) {
        this.ttps = ttps;
    }

    @Nullable
    public UrlV2DTO getConferenceNumber() {
        return conferenceNumber;
    }

    public void setConferenceNumber(UrlV2DTO conferenceNumber) {
        this.conferenceNumber = conferenceNumber;
    }

    @Nullable
    public UrlV2DTO getAppDownload() {
        return appDownload;
    }

    public void setAppDownload(UrlV2DTO appDownload) {
        this.appDownload = appDownload;
    }
}
