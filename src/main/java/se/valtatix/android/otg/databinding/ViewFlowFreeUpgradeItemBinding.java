/*
 * Holds typed references to the image, title and text views of the flow free-upgrade item layout,
 * whose root is a RelativeLayout. inflate creates the layout and delegates to bind. bind either
 * returns a binding with all three children found or throws, naming the missing one.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.shared.view.ValtatixTextView;

/**
 * View binding for the layout {@code R.layout.view_flow_free_upgrade_item}.
 * Use {@code inflate}, or {@code bind} to obtain an instance of the layout as a
 * {@link ViewFlowFreeUpgradeItemBinding} object.
 */
public final class ViewFlowFreeUpgradeItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ValtatixTextView text;

  @NonNull
  public final ValtatixTextView title;

  /**
   * Called only from bind once image, text and title are all non-null.
   */
  private ViewFlowFreeUpgradeItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView image, @NonNull ValtatixTextView text, @NonNull ValtatixTextView title) {
    this.rootView = rootView;
    this.image = image;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFlowFreeUpgradeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFlowFreeUpgradeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the item's RelativeLayout root, which
    // bind casts; a given parent only supplies layout params.
    View root = inflater.inflate(R.layout.view_flow_free_upgrade_item, parent, false);
    // Callers must pass a non-null parent when attachToParent is true, since addView is called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFlowFreeUpgradeItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Children are checked as image, then text, then title. If image and text exist but title does
    // not, id is R.id.title at the break, and the exception message names title.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      ValtatixTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      ValtatixTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type throws ClassCastException here.
      return new ViewFlowFreeUpgradeItemBinding((RelativeLayout) rootView, image, text, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
