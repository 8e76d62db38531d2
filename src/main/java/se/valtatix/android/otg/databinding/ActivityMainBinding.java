/*
 * Holds typed references to the views of the main activity layout, so callers need not look each
 * one up by id. Both inflate overloads create the layout and hand its root to bind, which can also
 * be called on a hierarchy inflated elsewhere. bind finds twelve required child views in a fixed
 * order and builds the object through the private constructor. A missing view stops the lookup at
 * that point and is reported by resource name in a NullPointerException, so a returned binding has
 * every field set. The root must be a ConstraintLayout, since bind casts it.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.module.activecall.ActiveCallView;
import se.valtatix.android.otg.module.activecall.ActiveVideoConferenceView;

/**
 * The fields are final and set once from bind, so a binding describes the hierarchy as it was when
 * bound; views replaced later under the same ids are not reflected here.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the concrete ConstraintLayout
   * type rather than View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActiveCallView activeCall;

  @NonNull
  public final RelativeLayout activeCallContainer;

  @NonNull
  public final ActiveVideoConferenceView activeVoip;

  @NonNull
  public final FrameLayout audioPlayerContainer;

  @NonNull
  public final View bottomNavigationDivider;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final LinearLayout bottomNavigationViewWrapper;

  @NonNull
  public final RelativeLayout fragment2Container;

  @NonNull
  public final RelativeLayout fragmentMainContainer;

  @NonNull
  public final View horizontalPaneDivider;

  @NonNull
  public final RelativeLayout leftPane;

  @NonNull
  public final CoordinatorLayout snackBarRoot;

  /**
   * Private so that instances come only from bind, after each argument has been checked non-null.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ActiveCallView activeCall,
      @NonNull RelativeLayout activeCallContainer, @NonNull ActiveVideoConferenceView activeVoip,
      @NonNull FrameLayout audioPlayerContainer, @NonNull View bottomNavigationDivider,
      @NonNull BottomNavigationView bottomNavigationView,
      @NonNull LinearLayout bottomNavigationViewWrapper,
      @NonNull RelativeLayout fragment2Container, @NonNull RelativeLayout fragmentMainContainer,
      @NonNull View horizontalPaneDivider, @NonNull RelativeLayout leftPane,
      @NonNull CoordinatorLayout snackBarRoot) {
    this.rootView = rootView;
    this.activeCall = activeCall;
    this.activeCallContainer = activeCallContainer;
    this.activeVoip = activeVoip;
    this.audioPlayerContainer = audioPlayerContainer;
    this.bottomNavigationDivider = bottomNavigationDivider;
    this.bottomNavigationView = bottomNavigationView;
    this.bottomNavigationViewWrapper = bottomNavigationViewWrapper;
    this.fragment2Container = fragment2Container;
    this.fragmentMainContainer = fragmentMainContainer;
    this.horizontalPaneDivider = horizontalPaneDivider;
    this.leftPane = leftPane;
    this.snackBarRoot = snackBarRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes from the XML are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root's layout attributes are resolved against it, but with attach set
    // to false, because LayoutInflater would otherwise return the parent instead of the new root
    // that bind needs.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching is done by hand here, so a true flag needs a non-null parent, since addView is
    // called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Each lookup sets id first, so a failed check breaks out with id still naming the absent
    // view; for example, if active_voip is absent, the two earlier lookups have passed, id holds
    // R.id.active_voip and all later lookups are skipped.
    missingId: {
      id = R.id.active_call;
      ActiveCallView activeCall = ViewBindings.findChildViewById(rootView, id);
      if (activeCall == null) {
        break missingId;
      }

      id = R.id.active_call_container;
      RelativeLayout activeCallContainer = ViewBindings.findChildViewById(rootView, id);
      if (activeCallContainer == null) {
        break missingId;
      }

      id = R.id.active_voip;
      ActiveVideoConferenceView activeVoip = ViewBindings.findChildViewById(rootView, id);
      if (activeVoip == null) {
        break missingId;
      }

      id = R.id.audio_player_container;
      FrameLayout audioPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerContainer == null) {
        break missingId;
      }

      id = R.id.bottom_navigation_divider;
      View bottomNavigationDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationDivider == null) {
        break missingId;
      }

      id = R.id.bottom_navigation_view;
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.bottom_navigation_view_wrapper;
      LinearLayout bottomNavigationViewWrapper = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationViewWrapper == null) {
        break missingId;
      }

      id = R.id.fragment2_container;
      RelativeLayout fragment2Container = ViewBindings.findChildViewById(rootView, id);
      if (fragment2Container == null) {
        break missingId;
      }

      id = R.id.fragment_main_container;
      RelativeLayout fragmentMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMainContainer == null) {
        break missingId;
      }

      id = R.id.horizontal_pane_divider;
      View horizontalPaneDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalPaneDivider == null) {
        break missingId;
      }

      id = R.id.left_pane;
      RelativeLayout leftPane = ViewBindings.findChildViewById(rootView, id);
      if (leftPane == null) {
        break missingId;
      }

      id = R.id.snack_bar_root;
      CoordinatorLayout snackBarRoot = ViewBindings.findChildViewById(rootView, id);
      if (snackBarRoot == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast throws ClassCastException if the
      // layout's root is some other view type.
      return new ActivityMainBinding((ConstraintLayout) rootView, activeCall, activeCallContainer,
          activeVoip, audioPlayerContainer, bottomNavigationDivider, bottomNavigationView,
          bottomNavigationViewWrapper, fragment2Container, fragmentMainContainer,
          horizontalPaneDivider, leftPane, snackBarRoot);
    }
    // getResourceName gives the full package:type/entry name of the failed id, so the message
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
