/*
 * Holds typed references to the fragment_service layout, whose root is a CoordinatorLayout with a
 * RecyclerView and two toolbar views beneath it. inflate creates the layout and calls bind, which
 * finds the three children by id in order. bind throws, naming the first child it cannot find.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.shared.view.ValtatixMainToolbar;

public final class FragmentServiceBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView serviceRecyclerview;

  @NonNull
  public final ValtatixMainToolbar valtatixMainToolbar;

  /**
   * Looked up by its own id, separately from valtatixMainToolbar. Both ids must resolve beneath
   * the root, at any depth, because each child's subtree is searched.
   */
  @NonNull
  public final Toolbar toolbarMainActivity;

  private FragmentServiceBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView serviceRecyclerview, @NonNull ValtatixMainToolbar valtatixMainToolbar,
      @NonNull Toolbar toolbarMainActivity) {
    this.rootView = rootView;
    this.serviceRecyclerview = serviceRecyclerview;
    this.valtatixMainToolbar = valtatixMainToolbar;
    this.toolbarMainActivity = toolbarMainActivity;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. addView below does the attaching, and it needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; id then names the missing view.
    int id;
    missingId: {
      id = R.id.service_recyclerview;
      RecyclerView serviceRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (serviceRecyclerview == null) {
        break missingId;
      }

      id = R.id.valtatix_main_toolbar;
      ValtatixMainToolbar valtatixMainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (valtatixMainToolbar == null) {
        break missingId;
      }

      // Checked last, so if both toolbars are missing the exception names valtatix_main_toolbar,
      // not this one.
      id = R.id.toolbar_main_activity;
      Toolbar toolbarMainActivity = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMainActivity == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CoordinatorLayout, matching getRoot's return
      // type.
      return new FragmentServiceBinding((CoordinatorLayout) rootView, serviceRecyclerview,
          valtatixMainToolbar, toolbarMainActivity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
