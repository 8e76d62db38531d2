package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.shared.view.ValtatixTextView;

/**
 * View binding for the layout {@code R.layout.valtatix_header_left_aligned}.
 * Use {@code inflate}, or {@code bind} to obtain an instance of the layout as a
 * {@link ValtatixHeaderLeftAlignedBinding} object.
 */
public final class ValtatixHeaderLeftAlignedBinding implements ViewBinding {
  /**
   * The layout is a single view, so the root and title are the same ValtatixTextView.
   */
  @NonNull
  private final ValtatixTextView rootView;

  @NonNull
  public final ValtatixTextView title;

  private ValtatixHeaderLeftAlignedBinding(@NonNull ValtatixTextView rootView,
      @NonNull ValtatixTextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public ValtatixTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ValtatixHeaderLeftAlignedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValtatixHeaderLeftAlignedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.valtatix_header_left_aligned, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValtatixHeaderLeftAlignedBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null root is rejected here by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done because title is the root itself. The cast throws ClassCastException
    // if the root is another type.
    ValtatixTextView title = (ValtatixTextView) rootView;

    return new ValtatixHeaderLeftAlignedBinding((ValtatixTextView) rootView, title);
  }
}
