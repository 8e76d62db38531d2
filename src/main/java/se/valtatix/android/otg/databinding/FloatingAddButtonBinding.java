/*
 * inflate creates the floating_add_button layout, adds it to the parent only when asked, and
 * passes the root to bind. bind keeps the root together with the FloatingActionButton whose id is
 * floating_add_button. FragmentSoundMangerBinding calls bind on an included view.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import se.valtatix.android.otg.R;

/** Typed handle to the floating_add_button layout (the button and its word). */
public final class FloatingAddButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FloatingActionButton floatingAddButton;

  private FloatingAddButtonBinding(@NonNull View rootView, @NonNull FloatingActionButton floatingAddButton) {
    this.rootView = rootView;
    this.floatingAddButton = floatingAddButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingAddButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so the returned view is the layout root; a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.floating_add_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingAddButtonBinding bind(@NonNull View rootView) {
    // findViewById also matches the root view itself, so rootView may be the button or any view
    // that contains it.
    return new FloatingAddButtonBinding(rootView, rootView.findViewById(R.id.floating_add_button));
  }
}
