/*
 * Binds the extra-space list item, a ConstraintLayout root with one RelativeLayout child under the
 * extra_space id. Both inflate overloads end in bind. bind looks up that single child and either
 * returns the binding or throws a NullPointerException naming extra_space.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.valtatix.android.otg.R;

public final class ExtraSpaceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout extraSpace;

  /**
   * Holds the root itself, so this field and rootView are one object.
   */
  @NonNull
  public final ConstraintLayout footerProgressContainer;

  private ExtraSpaceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout extraSpace,
      @NonNull ConstraintLayout footerProgressContainer) {
    this.rootView = rootView;
    this.extraSpace = extraSpace;
    this.footerProgressContainer = footerProgressContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtraSpaceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExtraSpaceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the returned view is the inflated root; the addView below does the
    // attaching when requested.
    View root = inflater.inflate(R.layout.extra_space_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtraSpaceItemBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.extra_space;
      RelativeLayout extraSpace = ViewBindings.findChildViewById(rootView, id);
      if (extraSpace == null) {
        break missingId;
      }

      // Filled from the root without a lookup, so extra_space is the only id that can fail. The
      // cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout footerProgressContainer = (ConstraintLayout) rootView;

      return new ExtraSpaceItemBinding((ConstraintLayout) rootView, extraSpace,
          footerProgressContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
