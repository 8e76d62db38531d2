/*
 * Binds the purchase warning box, a CardView root holding an icon and a text view, to typed
 * fields. The inflate overloads create the layout and pass it to bind. bind checks warning_icon
 * and then warning_text, and throws naming the first id it does not find.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.shared.view.ValtatixTextView;

public final class FlowPurchaseWarningBoxBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView warningIcon;

  @NonNull
  public final ValtatixTextView warningText;

  /**
   * Private, so only bind creates an instance, and only after both lookups succeed.
   */
  private FlowPurchaseWarningBoxBinding(@NonNull CardView rootView, @NonNull ImageView warningIcon,
      @NonNull ValtatixTextView warningText) {
    this.rootView = rootView;
    this.warningIcon = warningIcon;
    this.warningText = warningText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FlowPurchaseWarningBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlowPurchaseWarningBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.flow_purchase_warning_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlowPurchaseWarningBoxBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.warning_icon;
      // A view under this id that is not an ImageView fails with ClassCastException at this
      // assignment rather than through the missing-id path.
      ImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      id = R.id.warning_text;
      ValtatixTextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      return new FlowPurchaseWarningBoxBinding((CardView) rootView, warningIcon, warningText);
    }
    // Example: if warning_icon is missing, id still equals R.id.warning_icon here and warning_text
    // is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
