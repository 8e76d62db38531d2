/*
 * Built only through inflate, since there is no bind counterpart. inflate inflates
 * fragment_queue_welcoming, adds it to the parent when asked, and wraps the LinearLayout root
 * together with its list and the included key-value row.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.valtatix.android.otg.R;

/** Typed handles to the views of the fragment_queue_welcoming layout. */
public final class FragmentQueueWelcomingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView activityQueueWelcomingList;

  @NonNull
  public final KeyValueListElementBinding manageSoundButton;

  private FragmentQueueWelcomingBinding(@NonNull LinearLayout rootView, @NonNull ListView activityQueueWelcomingList,
      @NonNull KeyValueListElementBinding manageSoundButton) {
    this.rootView = rootView;
    this.activityQueueWelcomingList = activityQueueWelcomingList;
    this.manageSoundButton = manageSoundButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQueueWelcomingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_queue_welcoming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The list is taken by findViewById as found. The manage_sound_button view is bound as a
    // key-value row by KeyValueListElementBinding.bind, which casts it to RelativeLayout and
    // throws a ClassCastException for any other type.
    return new FragmentQueueWelcomingBinding((LinearLayout) root, root.findViewById(R.id.activity_queue_welcoming_list),
        KeyValueListElementBinding.bind(root.findViewById(R.id.manage_sound_button)));
  }
}
