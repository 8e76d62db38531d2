/*
 * Wraps the views of the queue ongoing-call row layout in one object whose public fields give
 * typed access to each child. Callers either inflate the layout, which then hands the new root to
 * bind, or pass an already inflated root straight to bind. bind resolves all nine child views in a
 * fixed order and builds the instance only when each one is found. Otherwise it throws, naming the
 * first id it could not find.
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

/**
 * View binding for the layout {@code R.layout.queue_ongoing_call_row}.
 * Use {@code inflate}, or {@code bind} to obtain an instance of the layout as a
 * {@link QueueOngoingCallRowBinding} object.
 */
public final class QueueOngoingCallRowBinding implements ViewBinding {
  /**
   * Root of the row, exposed only through getRoot; bind fills it by casting the view it was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ValtatixTimeCounter agentDuration;

  @NonNull
  public final ValtatixTextView agentName;

  @NonNull
  public final ImageView contacttypeIcon;

  @NonNull
  public final AppCompatImageView headsetIcon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout iconContainer;

  @NonNull
  public final ValtatixRoundedCornersView roundedCornersView;

  @NonNull
  public final ValtatixTextView subtitle;

  @NonNull
  public final ValtatixTextView title;

  /**
   * Only bind calls this private constructor, and only after every argument has been found, so
   * each field stays non-null for the life of the binding.
   */
  private QueueOngoingCallRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ValtatixTimeCounter agentDuration, @NonNull ValtatixTextView agentName,
      @NonNull ImageView contacttypeIcon, @NonNull AppCompatImageView headsetIcon,
      @NonNull ImageView icon, @NonNull RelativeLayout iconContainer,
      @NonNull ValtatixRoundedCornersView roundedCornersView, @NonNull ValtatixTextView subtitle,
      @NonNull ValtatixTextView title) {
    this.rootView = rootView;
    this.agentDuration = agentDuration;
    this.agentName = agentName;
    this.contacttypeIcon = contacttypeIcon;
    this.headsetIcon = headsetIcon;
    this.icon = icon;
    this.iconContainer = iconContainer;
    this.roundedCornersView = roundedCornersView;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QueueOngoingCallRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QueueOngoingCallRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the row's own root rather than
    // the parent, which bind needs. A non-null parent still supplies the root's layout params, and
    // attachment, when asked for, happens through addView next.
    View root = inflater.inflate(R.layout.queue_ongoing_call_row, parent, false);
    // Callers must pass a non-null parent when attachToParent is true, since addView is called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QueueOngoingCallRowBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each step sets id before searching, and any null breaks out of this labeled block to the
    // throw below. For example, if agent_duration is found but agent_name is not, id still holds
    // R.id.agent_name and the message names that view. The block ends in a return, so the code
    // after it runs only on a miss.
    missingId: {
      id = R.id.agent_duration;
      ValtatixTimeCounter agentDuration = ViewBindings.findChildViewById(rootView, id);
      if (agentDuration == null) {
        break missingId;
      }

      id = R.id.agent_name;
      ValtatixTextView agentName = ViewBindings.findChildViewById(rootView, id);
      if (agentName == null) {
        break missingId;
      }

      id = R.id.contacttype_icon;
      ImageView contacttypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (contacttypeIcon == null) {
        break missingId;
      }

      id = R.id.headset_icon;
      AppCompatImageView headsetIcon = ViewBindings.findChildViewById(rootView, id);
      if (headsetIcon == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_container;
      RelativeLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.rounded_corners_view;
      ValtatixRoundedCornersView roundedCornersView = ViewBindings.findChildViewById(rootView, id);
      if (roundedCornersView == null) {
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

      // The cast requires the root to be a ConstraintLayout; any other root type fails here with a
      // ClassCastException, even after all children were found.
      return new QueueOngoingCallRowBinding((ConstraintLayout) rootView, agentDuration, agentName,
          contacttypeIcon, headsetIcon, icon, iconContainer, roundedCornersView, subtitle, title);
    }
    // The label and this local share a name, but Java keeps labels and variables in separate
    // namespaces. getResourceName turns the int id into its readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
