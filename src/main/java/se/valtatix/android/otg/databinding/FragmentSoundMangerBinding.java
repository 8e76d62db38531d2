/*
 * Has only an inflate method. It inflates fragment_sound_manger, attaches it to the parent when
 * asked, and wraps the RelativeLayout root together with the empty-state text, the list and the
 * included floating add button.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.valtatix.android.otg.R;

/** Typed handles to the views of the fragment_sound_manger layout. */
public final class FragmentSoundMangerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyElement;

  @NonNull
  public final ListView listView;

  @NonNull
  public final FloatingAddButtonBinding floatingBtn;

  private FragmentSoundMangerBinding(@NonNull RelativeLayout rootView, @NonNull TextView emptyElement, @NonNull ListView listView,
      @NonNull FloatingAddButtonBinding floatingBtn) {
    this.rootView = rootView;
    this.emptyElement = emptyElement;
    this.listView = listView;
    this.floatingBtn = floatingBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoundMangerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sound_manger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The empty text and the list are taken by findViewById as found. floating_btn is handed to
    // FloatingAddButtonBinding.bind, which searches from that view for the floating_add_button id,
    // so the included view may be the button itself.
    return new FragmentSoundMangerBinding((RelativeLayout) root, root.findViewById(R.id.empty_element), root.findViewById(R.id.list_view),
        FloatingAddButtonBinding.bind(root.findViewById(R.id.floating_btn)));
  }
}
