/*
 * Wraps the key_value_list_element row: inflate creates it and calls bind, which only casts the
 * root and looks up no child views.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.valtatix.android.otg.R;

/** Typed handle to the key_value_list_element layout (a key, a value and an arrow in a row). */
public final class KeyValueListElementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Public handle to the same RelativeLayout that getRoot returns; no separate view is stored.
   */
  @NonNull
  public final RelativeLayout rootview;

  private KeyValueListElementBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
    this.rootview = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyValueListElementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.key_value_list_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyValueListElementBinding bind(@NonNull View rootView) {
    // A root that is not a RelativeLayout throws a ClassCastException here;
    // FragmentQueueWelcomingBinding passes its manage_sound_button view to this method.
    return new KeyValueListElementBinding((RelativeLayout) rootView);
  }
}
