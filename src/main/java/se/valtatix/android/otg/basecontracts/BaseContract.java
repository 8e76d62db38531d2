/*
 * Screens implement View, or the smaller ViewLight, so that presenters can reach contexts, user
 * settings, the hosting activity and navigation through interfaces instead of concrete classes.
 * View adds permission requests that are answered through callbacks, and a place to hand over Rx
 * subscriptions. Presenter declares no members.
 */
package se.valtatix.android.otg.basecontracts;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import se.valtatix.android.otg.db.usersettings.UserSettings;
import se.valtatix.android.otg.navigation.NavigationController;

/**
 * The contracts between the app's screens (views) and their presenters. Java, so that Kotlin
 * reads the getters as properties (view.navigationController, view.userSettings).
 */
public interface BaseContract {

    interface ViewLight {
        Context getImplementersContext();

        Context getAppContext();

        UserSettings getUserSettings();

        FragmentActivity getViewActivity();
    }

    interface View extends ViewLight {
        NavigationController getNavigationController();

        void askPermission(String[] permissions, Function1<String[], Unit> onPermissionGranted,
                           Function1<String[], Unit> onPermissionDenied, boolean showRationale);

        void handleSubscription(Disposable subscription);

        /**
         * Counterpart of handleSubscription; it takes a Disposable that was handed over there.
         */
        void removeSubscription(Disposable subscription);
    }

    interface Presenter {
    }
}
