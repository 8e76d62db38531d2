/*
 * Gives typed access to the schedule section's icon and to its schedule_rootview container. Both
 * inflate overloads end in bind. bind finds the two views, throws naming the first missing id, and
 * otherwise wraps the root.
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

/**
 * View binding for the layout {@code R.layout.contactcard_schedule_layout}, a section of the contact card. The
 * section's view inflates the layout into itself and binds itself, so the root given to
 * {@code bind} may be the section holding the layout, or the layout's own root.
 */
public final class ContactcardScheduleLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconSchedule;

  @NonNull
  public final RelativeLayout scheduleRootview;

  private ContactcardScheduleLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconSchedule, @NonNull RelativeLayout scheduleRootview) {
    this.rootView = rootView;
    this.iconSchedule = iconSchedule;
    this.scheduleRootview = scheduleRootview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactcardScheduleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactcardScheduleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so the returned root is the layout itself. A parent, when
    // given, still provides layout params, and addView attaches the view only on request.
    View root = inflater.inflate(R.layout.contactcard_schedule_layout, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactcardScheduleLayoutBinding bind(@NonNull View rootView) {
    ImageView iconSchedule = ViewBindings.findChildViewById(rootView, R.id.icon_schedule);
    // findChildViewById looks only at descendants, so the root's own id is checked first; when the
    // root is schedule_rootview, it fills that field itself.
    RelativeLayout scheduleRootview = rootView.getId() == R.id.schedule_rootview ? (RelativeLayout) rootView
        : ViewBindings.findChildViewById(rootView, R.id.schedule_rootview);
    if (iconSchedule == null || scheduleRootview == null) {
      // The message names icon_schedule whenever it is missing, whether or not schedule_rootview
      // is missing too.
      String missingId = rootView.getResources().getResourceName(iconSchedule == null ? R.id.icon_schedule : R.id.schedule_rootview);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Casting the root to RelativeLayout throws a ClassCastException for any other root type.
    return new ContactcardScheduleLayoutBinding((RelativeLayout) rootView, iconSchedule, scheduleRootview);
  }
}
