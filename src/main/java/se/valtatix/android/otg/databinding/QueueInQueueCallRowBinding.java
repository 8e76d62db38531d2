/*
 * Binds the views of one in-queue call row layout, rooted in a constraint layout, to typed fields.
 * inflate builds the row and hands it to bind, which checks eight required children in field
 * order. bind throws a NullPointerException naming the first child that is absent. Only when all
 * are found does the private constructor store them, and each lookup searches within the given
 * root alone, so IDs reused in other layouts do not interfere.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.shared.view.ValtatixRoundedCornersView;
import se.valtatix.android.otg.shared.view.ValtatixTextView;
import se.valtatix.android.otg.shared.view.ValtatixTimeCounter;

public final class QueueInQueueCallRowBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, typed as the concrete constraint layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ValtatixTimeCounter callDuration;

  @NonNull
  public final ImageView contacttypeIcon;

  @NonNull
  public final RelativeLayout iconContainer;

  @NonNull
  public final ValtatixTextView queuePosition;

  @NonNull
  public final ValtatixRoundedCornersView roundedCornersView;

  @NonNull
  public final AppCompatImageView statusImage;

  @NonNull
  public final ValtatixTextView subtitle;

  @NonNull
  public final ValtatixTextView title;

  private QueueInQueueCallRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ValtatixTimeCounter callDuration, @NonNull ImageView contacttypeIcon,
      @NonNull RelativeLayout iconContainer, @NonNull ValtatixTextView queuePosition,
      @NonNull ValtatixRoundedCornersView roundedCornersView,
      @NonNull AppCompatImageView statusImage, @NonNull ValtatixTextView subtitle,
      @NonNull ValtatixTextView title) {
    this.rootView = rootView;
    this.callDuration = callDuration;
    this.contacttypeIcon = contacttypeIcon;
    this.iconContainer = iconContainer;
    this.queuePosition = queuePosition;
    this.roundedCornersView = roundedCornersView;
    this.statusImage = statusImage;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching, so the root gets no parent-generated layout parameters and stays
   * detached until the caller adds it.
   */
  @NonNull
  public static QueueInQueueCallRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lets the inflater build layout parameters; attaching is always done here with
   * addView. A true attachToParent therefore requires a non-null parent, and bind still receives
   * the row root.
   */
  @NonNull
  public static QueueInQueueCallRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.queue_in_queue_call_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QueueInQueueCallRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // id is set before each search, so a break leaves it naming the missing view; only the first
    // gap in field order is reported, so with icon_container and title both missing,
    // icon_container is named.
    missingId: {
      id = R.id.call_duration;
      ValtatixTimeCounter callDuration = ViewBindings.findChildViewById(rootView, id);
      if (callDuration == null) {
        break missingId;
      }

      id = R.id.contacttype_icon;
      ImageView contacttypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (contacttypeIcon == null) {
        break missingId;
      }

      id = R.id.icon_container;
      RelativeLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.queue_position;
      ValtatixTextView queuePosition = ViewBindings.findChildViewById(rootView, id);
      if (queuePosition == null) {
        break missingId;
      }

      id = R.id.rounded_corners_view;
      ValtatixRoundedCornersView roundedCornersView = ViewBindings.findChildViewById(rootView, id);
      if (roundedCornersView == null) {
        break missingId;
      }

      id = R.id.status_image;
      AppCompatImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.subtitle;
      ValtatixTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      ValtatixTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a constraint layout, which is
      // separate from the missing-view error.
      return new QueueInQueueCallRowBinding((ConstraintLayout) rootView, callDuration,
          contacttypeIcon, iconContainer, queuePosition, roundedCornersView, statusImage, subtitle,
          title);
    }
    // getResourceName gives the full resource name for the message instead of the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
