/*
 * Binds the call-history detail row layout, a RelativeLayout root holding an icon and four text
 * views, to typed fields. The inflate overloads lead into bind, which checks five child ids in
 * order and fails with a NullPointerException naming the first missing one. The root itself fills
 * one more field without any lookup.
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

public final class CallhistorydetailListitemIncludeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView callTypeIcon;

  /**
   * Refers to the same object as rootView, since bind assigns the cast root to both.
   */
  @NonNull
  public final RelativeLayout callhistorySection;

  @NonNull
  public final ValtatixTextView textBottomLeft;

  @NonNull
  public final ValtatixTextView textCenterRight;

  @NonNull
  public final ValtatixTextView textLengthOfCall;

  @NonNull
  public final ValtatixTextView textTopLeft;

  /**
   * Private, so instances only come from bind after every lookup has succeeded.
   */
  private CallhistorydetailListitemIncludeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView callTypeIcon, @NonNull RelativeLayout callhistorySection,
      @NonNull ValtatixTextView textBottomLeft, @NonNull ValtatixTextView textCenterRight,
      @NonNull ValtatixTextView textLengthOfCall, @NonNull ValtatixTextView textTopLeft) {
    this.rootView = rootView;
    this.callTypeIcon = callTypeIcon;
    this.callhistorySection = callhistorySection;
    this.textBottomLeft = textBottomLeft;
    this.textCenterRight = textCenterRight;
    this.textLengthOfCall = textLengthOfCall;
    this.textTopLeft = textTopLeft;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallhistorydetailListitemIncludeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without layout parameters derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallhistorydetailListitemIncludeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the addView below does the attaching, so bind gets the inflated
    // root rather than the parent.
    View root = inflater.inflate(R.layout.callhistorydetail_listitem_include, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so a caller asking to attach must pass a
      // non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallhistorydetailListitemIncludeBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.call_type_icon;
      ImageView callTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (callTypeIcon == null) {
        break missingId;
      }

      // The section field needs no lookup because it is the root itself. This cast, like the one
      // in the return, throws ClassCastException if the layout root is not a RelativeLayout.
      RelativeLayout callhistorySection = (RelativeLayout) rootView;

      id = R.id.text_bottom_left;
      ValtatixTextView textBottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (textBottomLeft == null) {
        break missingId;
      }

      id = R.id.text_center_right;
      ValtatixTextView textCenterRight = ViewBindings.findChildViewById(rootView, id);
      if (textCenterRight == null) {
        break missingId;
      }

      id = R.id.text_length_of_call;
      ValtatixTextView textLengthOfCall = ViewBindings.findChildViewById(rootView, id);
      if (textLengthOfCall == null) {
        break missingId;
      }

      id = R.id.text_top_left;
      ValtatixTextView textTopLeft = ViewBindings.findChildViewById(rootView, id);
      if (textTopLeft == null) {
        break missingId;
      }

      return new CallhistorydetailListitemIncludeBinding((RelativeLayout) rootView, callTypeIcon,
          callhistorySection, textBottomLeft, textCenterRight, textLengthOfCall, textTopLeft);
    }
    // Example: if call_type_icon resolves but text_bottom_left does not, id was last set to
    // R.id.text_bottom_left, so the message names that entry and the three later checks never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
