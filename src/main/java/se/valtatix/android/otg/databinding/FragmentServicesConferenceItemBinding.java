/*
 * Gives the conference item layout typed access to its nine required child views: title, icons,
 * call button, status text and the layouts that hold them. Either inflate overload creates
 * fragment_services_conference_item and passes its root to bind, which can also wrap a root that
 * already exists. bind looks up each id in a fixed order and throws with the resource name of the
 * first one that is absent. Otherwise it hands all views to the private constructor, and callers
 * then read the final fields directly.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.shared.view.ValtatixRoundedCornersView;
import se.valtatix.android.otg.shared.view.ValtatixTextView;
import se.valtatix.android.otg.shared.view.btn.ValtatixBtnCall;

/**
 * Every field is a plain view with exactly one id, so adding a view means a new field, constructor
 * parameter, lookup and constructor argument. There are no nested bindings to update.
 */
public final class FragmentServicesConferenceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as RelativeLayout, so whatever carries this id in the layout must be one. Otherwise
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout alternativeTaggableView;

  @NonNull
  public final ValtatixBtnCall conferenceCallIcon;

  @NonNull
  public final ImageView conferenceIcon;

  @NonNull
  public final ValtatixTextView conferenceTitle;

  @NonNull
  public final RelativeLayout extraMarginLastItemInConferenceGroup;

  @NonNull
  public final ValtatixRoundedCornersView iconCornerView;

  @NonNull
  public final RelativeLayout iconHolder;

  @NonNull
  public final ValtatixTextView queueSubstatus;

  @NonNull
  public final RelativeLayout statusHolder;

  /**
   * Stores its arguments unchanged; bind has already null-checked each one.
   */
  private FragmentServicesConferenceItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout alternativeTaggableView,
      @NonNull ValtatixBtnCall conferenceCallIcon, @NonNull ImageView conferenceIcon,
      @NonNull ValtatixTextView conferenceTitle,
      @NonNull RelativeLayout extraMarginLastItemInConferenceGroup,
      @NonNull ValtatixRoundedCornersView iconCornerView, @NonNull RelativeLayout iconHolder,
      @NonNull ValtatixTextView queueSubstatus, @NonNull RelativeLayout statusHolder) {
    this.rootView = rootView;
    this.alternativeTaggableView = alternativeTaggableView;
    this.conferenceCallIcon = conferenceCallIcon;
    this.conferenceIcon = conferenceIcon;
    this.conferenceTitle = conferenceTitle;
    this.extraMarginLastItemInConferenceGroup = extraMarginLastItemInConferenceGroup;
    this.iconCornerView = iconCornerView;
    this.iconHolder = iconHolder;
    this.queueSubstatus = queueSubstatus;
    this.statusHolder = statusHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServicesConferenceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServicesConferenceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params for the item
    // root without attaching it yet.
    View root = inflater.inflate(R.layout.fragment_services_conference_item, parent, false);
    // Attaching requires a non-null parent; with a null parent and attachToParent true, addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServicesConferenceItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; id then names the missing view.
    int id;
    missingId: {
      // Checked first, so if several children are absent only alternative_taggable_view is
      // reported. After that one is fixed, the next absent id shows up on the following run.
      id = R.id.alternative_taggable_view;
      RelativeLayout alternativeTaggableView = ViewBindings.findChildViewById(rootView, id);
      if (alternativeTaggableView == null) {
        break missingId;
      }

      id = R.id.conference_call_icon;
      ValtatixBtnCall conferenceCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (conferenceCallIcon == null) {
        break missingId;
      }

      id = R.id.conference_icon;
      ImageView conferenceIcon = ViewBindings.findChildViewById(rootView, id);
      if (conferenceIcon == null) {
        break missingId;
      }

      id = R.id.conference_title;
      ValtatixTextView conferenceTitle = ViewBindings.findChildViewById(rootView, id);
      if (conferenceTitle == null) {
        break missingId;
      }

      id = R.id.extra_margin_last_item_in_conference_group;
      RelativeLayout extraMarginLastItemInConferenceGroup = ViewBindings.findChildViewById(rootView, id);
      if (extraMarginLastItemInConferenceGroup == null) {
        break missingId;
      }

      id = R.id.icon_corner_view;
      ValtatixRoundedCornersView iconCornerView = ViewBindings.findChildViewById(rootView, id);
      if (iconCornerView == null) {
        break missingId;
      }

      id = R.id.icon_holder;
      RelativeLayout iconHolder = ViewBindings.findChildViewById(rootView, id);
      if (iconHolder == null) {
        break missingId;
      }

      id = R.id.queue_substatus;
      ValtatixTextView queueSubstatus = ViewBindings.findChildViewById(rootView, id);
      if (queueSubstatus == null) {
        break missingId;
      }

      id = R.id.status_holder;
      RelativeLayout statusHolder = ViewBindings.findChildViewById(rootView, id);
      if (statusHolder == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast needs the item root to be a
      // LinearLayout, which is what getRoot returns.
      return new FragmentServicesConferenceItemBinding((LinearLayout) rootView,
          alternativeTaggableView, conferenceCallIcon, conferenceIcon, conferenceTitle,
          extraMarginLastItemInConferenceGroup, iconCornerView, iconHolder, queueSubstatus,
          statusHolder);
    }
    // getResourceName gives package:type/entry, so a missing queue_substatus yields a message
    // ending in id/queue_substatus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
