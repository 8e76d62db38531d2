package se.valtatix.android.otg;

import android.app.Application;
import android.content.Context;

import se.valtatix.android.otg.activity.MainActivity;
import se.valtatix.android.otg.api.APIClient;
import se.valtatix.android.otg.cache.Cache;
import se.valtatix.android.otg.db.usersettings.UserSettings;
import se.valtatix.android.otg.shared.utils.ClientLogger;
import se.valtatix.android.otg.shared.utils.DayNightUtilsKt;
import se.valtatix.api.internal.dto.ExtensionDTO;
import se.valtatix.api.internal.dto.SessionDTO;
import se.valtatix.api.internal.entity.ExtensionEntityKey;

/**
 * The application. Its state is held in static fields, so Kotlin reads it as properties
 * (ValtatixApplication.appContext) and Java through the static getters.
 */
public class ValtatixApplication extends Application {

    public static ValtatixApplication instance;
    public static Context appContext;
    public static UserSettings userSettings;
    public static APIClient apiClient;
    /** The signed-in user's extension and its key, set once the session is known. */
    public static ExtensionDTO loggedInExtension;
    public static ExtensionEntityKey loggedInKey;

    private final ClientLogger clientLogger = new ClientLogger();
    /** The main activity while it exists, for screens that push fragments from outside it. */
    public MainActivity mainActivityRef;

    public static ValtatixApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static APIClient getApiClient() {
        return apiClient;
    }

    public static ExtensionEntityKey getLoggedInKey() {
        return loggedInKey;
    }

    public ClientLogger getClientLogger() {
        return clientLogger;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        userSettings = new UserSettings(appContext);
        apiClient = new APIClient(appContext);
        Cache cache = apiClient.getCache();
        cache.restoreCache();
        setSession(cache.getSession());
        DayNightUtilsKt.setDayNightTheme();
    }

    /** The signed-in user's session, or null once signed out. */
    public static void setSession(SessionDTO session) {
        loggedInExtension = session == null ? null : session.getExtension();
        loggedInKey = loggedInExtension == null ? null : loggedInExtension.getKey();
    }
}
