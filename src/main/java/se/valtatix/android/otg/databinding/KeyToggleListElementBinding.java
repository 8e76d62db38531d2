/*
 * Binds one key_toggle_list_element row (a text label, a switch and a divider) to typed fields,
 * either after inflating the layout or from an existing root. bind requires all three views and
 * throws a NullPointerException naming the first missing id.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.shared.view.ValtatixSwitch;
import se.valtatix.android.otg.shared.view.ValtatixTextView;

public final class KeyToggleListElementBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the row's root to that class, so the layout's top
   * view must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ValtatixTextView key;

  @NonNull
  public final ValtatixSwitch toggle;

  /**
   * Holds the divider's DividerBinding, not the divider view.
   */
  @NonNull
  public final DividerBinding valueSeparator;

  private KeyToggleListElementBinding(@NonNull RelativeLayout rootView, @NonNull ValtatixTextView key,
      @NonNull ValtatixSwitch toggle, @NonNull DividerBinding valueSeparator) {
    this.rootView = rootView;
    this.key = key;
    this.toggle = toggle;
    this.valueSeparator = valueSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyToggleListElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyToggleListElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflating, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.key_toggle_list_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyToggleListElementBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.key;
      ValtatixTextView key = ViewBindings.findChildViewById(rootView, id);
      if (key == null) {
        break missingId;
      }

      id = R.id.toggle;
      ValtatixSwitch toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // A missing divider is reported under value_separator; only a found one is passed to
      // DividerBinding.bind.
      id = R.id.value_separator;
      View valueSeparator = ViewBindings.findChildViewById(rootView, id);
      if (valueSeparator == null) {
        break missingId;
      }
      DividerBinding binding_valueSeparator = DividerBinding.bind(valueSeparator);

      return new KeyToggleListElementBinding((RelativeLayout) rootView, key, toggle,
          binding_valueSeparator);
    }
    // Runs only after a break, with id set to the lookup that failed: key, toggle or
    // value_separator, checked in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
