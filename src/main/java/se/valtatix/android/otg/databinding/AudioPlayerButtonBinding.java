/*
 * Binds the views of the audio player button layout to typed fields. The inflate overloads create
 * the layout and pass its root to bind, which looks up five child views in order. bind fails with
 * a NullPointerException naming the first view that is missing. The button container field is not
 * looked up but is the root itself cast to ConstraintLayout, so it and getRoot refer to the same
 * view.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.shared.view.ValtatixTextView;

public final class AudioPlayerButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View audioPlayerButtonExtraBottomSpace;

  @NonNull
  public final RelativeLayout audioPlayerViewHolderButton;

  /**
   * Same object as rootView; bind fills it from the root rather than by id.
   */
  @NonNull
  public final ConstraintLayout audioPlayerViewHolderButtonContainer;

  @NonNull
  public final ImageView audioPlayerViewHolderButtonPlayIcon;

  @NonNull
  public final ValtatixTextView audioPlayerViewHolderButtonTimeText;

  @NonNull
  public final View audioPlayerViewHolderNewIndicator;

  /**
   * Private; instances are created only by bind, once every view has been found.
   */
  private AudioPlayerButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull View audioPlayerButtonExtraBottomSpace,
      @NonNull RelativeLayout audioPlayerViewHolderButton,
      @NonNull ConstraintLayout audioPlayerViewHolderButtonContainer,
      @NonNull ImageView audioPlayerViewHolderButtonPlayIcon,
      @NonNull ValtatixTextView audioPlayerViewHolderButtonTimeText,
      @NonNull View audioPlayerViewHolderNewIndicator) {
    this.rootView = rootView;
    this.audioPlayerButtonExtraBottomSpace = audioPlayerButtonExtraBottomSpace;
    this.audioPlayerViewHolderButton = audioPlayerViewHolderButton;
    this.audioPlayerViewHolderButtonContainer = audioPlayerViewHolderButtonContainer;
    this.audioPlayerViewHolderButtonPlayIcon = audioPlayerViewHolderButtonPlayIcon;
    this.audioPlayerViewHolderButtonTimeText = audioPlayerViewHolderButtonTimeText;
    this.audioPlayerViewHolderNewIndicator = audioPlayerViewHolderNewIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioPlayerButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout without a parent, so the root's layout attributes are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioPlayerButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the call returns the new root rather than parent; attaching then
    // happens below, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.audio_player_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioPlayerButtonBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // The first failed lookup breaks out with id still set to that view's id; for example, if the
    // play icon is missing, the extra-space and button lookups have passed, and the time text and
    // new-indicator lookups never run.
    missingId: {
      id = R.id.audio_player_button_extra_bottom_space;
      View audioPlayerButtonExtraBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerButtonExtraBottomSpace == null) {
        break missingId;
      }

      id = R.id.audio_player_view_holder_button;
      RelativeLayout audioPlayerViewHolderButton = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerViewHolderButton == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches below the given view, not the view itself, so the
      // root's own entry is taken by casting; a root that is not a ConstraintLayout throws
      // ClassCastException here, before the remaining lookups.
      ConstraintLayout audioPlayerViewHolderButtonContainer = (ConstraintLayout) rootView;

      id = R.id.audio_player_view_holder_button_play_icon;
      ImageView audioPlayerViewHolderButtonPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerViewHolderButtonPlayIcon == null) {
        break missingId;
      }

      id = R.id.audio_player_view_holder_button_time_text;
      ValtatixTextView audioPlayerViewHolderButtonTimeText = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerViewHolderButtonTimeText == null) {
        break missingId;
      }

      id = R.id.audio_player_view_holder_new_indicator;
      View audioPlayerViewHolderNewIndicator = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerViewHolderNewIndicator == null) {
        break missingId;
      }

      return new AudioPlayerButtonBinding((ConstraintLayout) rootView,
          audioPlayerButtonExtraBottomSpace, audioPlayerViewHolderButton,
          audioPlayerViewHolderButtonContainer, audioPlayerViewHolderButtonPlayIcon,
          audioPlayerViewHolderButtonTimeText, audioPlayerViewHolderNewIndicator);
    }
    // Turns the stored id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
