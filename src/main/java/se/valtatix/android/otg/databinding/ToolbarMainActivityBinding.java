/*
 * Wraps an inflated toolbar_main_activity view tree in typed, final fields. Both inflate overloads
 * inflate the layout detached and hand the root to bind. bind looks up each required child by id
 * in a fixed order and stops at the first one missing with a NullPointerException that names it.
 * The root is not looked up but cast to Toolbar, and that same object is stored twice: as the
 * private rootView returned by getRoot and as the public toolbarMainActivity field.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.valtatix.android.otg.R;

/**
 * Binding for toolbar_main_activity, the main screens' toolbar with the user's status and the
 * search. toolbarMainActivity is the root Toolbar itself.
 */
public final class ToolbarMainActivityBinding implements ViewBinding {
  /**
   * The root Toolbar returned by getRoot; it is the same object as toolbarMainActivity.
   */
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView moreMenu;

  @NonNull
  public final LinearLayout noneSearchContents;

  @NonNull
  public final ImageView searchBackarrow;

  @NonNull
  public final SearchView searchviewWidgetMain;

  @NonNull
  public final Toolbar toolbarMainActivity;

  @NonNull
  public final ConstraintLayout toolbarScene;

  @NonNull
  public final LinearLayout toolbarStatusContentContainer;

  @NonNull
  public final TextView toolbarUserName;

  @NonNull
  public final TextView toolbarUserStatus;

  private ToolbarMainActivityBinding(@NonNull Toolbar rootView, @NonNull ImageView moreMenu,
      @NonNull LinearLayout noneSearchContents, @NonNull ImageView searchBackarrow,
      @NonNull SearchView searchviewWidgetMain, @NonNull Toolbar toolbarMainActivity,
      @NonNull ConstraintLayout toolbarScene, @NonNull LinearLayout toolbarStatusContentContainer,
      @NonNull TextView toolbarUserName, @NonNull TextView toolbarUserStatus) {
    this.rootView = rootView;
    this.moreMenu = moreMenu;
    this.noneSearchContents = noneSearchContents;
    this.searchBackarrow = searchBackarrow;
    this.searchviewWidgetMain = searchviewWidgetMain;
    this.toolbarMainActivity = toolbarMainActivity;
    this.toolbarScene = toolbarScene;
    this.toolbarStatusContentContainer = toolbarStatusContentContainer;
    this.toolbarUserName = toolbarUserName;
    this.toolbarUserStatus = toolbarUserStatus;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build the root's layout params from, so
    // layout attributes on the root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. The parent only
    // supplies layout params, and addView below does the attaching, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.toolbar_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing child throws with the root already added
    // to the parent.
    return bind(root);
  }

  @NonNull
  public static ToolbarMainActivityBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Each failed lookup breaks out of this block to the throw below, and only a run where every
    // lookup succeeds reaches the return.
    missingId: {
      id = R.id.more_menu;
      // findChildViewById gives null when no view with this id is found, and that null sends
      // control to the throw.
      ImageView moreMenu = ViewBindings.findChildViewById(rootView, id);
      if (moreMenu == null) {
        break missingId;
      }

      id = R.id.none_search_contents;
      LinearLayout noneSearchContents = ViewBindings.findChildViewById(rootView, id);
      if (noneSearchContents == null) {
        break missingId;
      }

      id = R.id.search_backarrow;
      ImageView searchBackarrow = ViewBindings.findChildViewById(rootView, id);
      if (searchBackarrow == null) {
        break missingId;
      }

      id = R.id.searchview_widget_main;
      SearchView searchviewWidgetMain = ViewBindings.findChildViewById(rootView, id);
      if (searchviewWidgetMain == null) {
        break missingId;
      }

      // The toolbar field needs no lookup because it is the root itself. A root of another type
      // throws ClassCastException here, not the missing-view exception.
      Toolbar toolbarMainActivity = (Toolbar) rootView;

      id = R.id.toolbar_scene;
      ConstraintLayout toolbarScene = ViewBindings.findChildViewById(rootView, id);
      if (toolbarScene == null) {
        break missingId;
      }

      id = R.id.toolbar_status_content_container;
      LinearLayout toolbarStatusContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarStatusContentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_user_name;
      TextView toolbarUserName = ViewBindings.findChildViewById(rootView, id);
      if (toolbarUserName == null) {
        break missingId;
      }

      id = R.id.toolbar_user_status;
      TextView toolbarUserStatus = ViewBindings.findChildViewById(rootView, id);
      if (toolbarUserStatus == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as toolbarMainActivity, so both fields
      // hold the same Toolbar.
      return new ToolbarMainActivityBinding((Toolbar) rootView, moreMenu, noneSearchContents,
          searchBackarrow, searchviewWidgetMain, toolbarMainActivity, toolbarScene,
          toolbarStatusContentContainer, toolbarUserName, toolbarUserStatus);
    }
    // getResourceName gives the id in package:type/entry form. For example, if R.id.more_menu is
    // absent, the message ends in ":id/more_menu".
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning null, so a caller never holds a binding with a null
    // @NonNull field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
