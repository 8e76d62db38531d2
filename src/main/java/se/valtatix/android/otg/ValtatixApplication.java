package se.valtatix.android.otg;

import android.app.Application;
import android.content.Context;

import se.valtatix.android.otg.db.usersettings.UserSettings;
import se.valtatix.api.internal.dto.ExtensionDTO;

/**
 * The application. Its state is held in static fields, so Kotlin reads it as properties
 * (ValtatixApplication.appContext) and Java through the static getters.
 */
public class ValtatixApplication extends Application {

    public static ValtatixApplication instance;
    public static Context appContext;
    public static UserSettings userSettings;
    /** The signed-in user's extension, set once the session is known. */
    public static ExtensionDTO loggedInExtension;

    public static ValtatixApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        userSettings = new UserSettings(appContext);
    }
}
