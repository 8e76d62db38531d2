/*
 * Binds the shared call history row layout, exposing its avatar, icons, texts, call button and
 * info view as typed fields. bind checks twelve child views in a fixed order, stops at the first
 * missing one and reports it by resource name in a NullPointerException. The callhistorySection
 * field is the root itself, so it and getRoot return the same ConstraintLayout. Other bindings
 * call bind on an included view, so this class can describe a row nested inside another layout as
 * well as one inflated on its own.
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
import se.valtatix.android.otg.shared.view.ValtatixAvatarViewSmall;
import se.valtatix.android.otg.shared.view.ValtatixInfoView;
import se.valtatix.android.otg.shared.view.ValtatixRoundCornerImageView;
import se.valtatix.android.otg.shared.view.ValtatixTextView;
import se.valtatix.android.otg.shared.view.btn.ValtatixBtnCall;

public final class CallhistoryListitemIncludeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ValtatixAvatarViewSmall avatarView;

  @NonNull
  public final ImageView callTypeIcon;

  /**
   * Same object as rootView; it is not looked up by id.
   */
  @NonNull
  public final ConstraintLayout callhistorySection;

  @NonNull
  public final ValtatixRoundCornerImageView contactsourceIcon;

  @NonNull
  public final ImageView contacttypeIcon;

  @NonNull
  public final ValtatixTextView number;

  @NonNull
  public final ValtatixTextView numberCalls;

  @NonNull
  public final ValtatixBtnCall phoneIcon;

  @NonNull
  public final ValtatixInfoView queueCallView;

  @NonNull
  public final RelativeLayout statusSubtitleContainer;

  @NonNull
  public final ValtatixTextView time;

  @NonNull
  public final ValtatixTextView title;

  @NonNull
  public final ImageView videoIcon;

  /**
   * Private; instances come only from bind, after every lookup has passed.
   */
  private CallhistoryListitemIncludeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ValtatixAvatarViewSmall avatarView, @NonNull ImageView callTypeIcon,
      @NonNull ConstraintLayout callhistorySection,
      @NonNull ValtatixRoundCornerImageView contactsourceIcon, @NonNull ImageView contacttypeIcon,
      @NonNull ValtatixTextView number, @NonNull ValtatixTextView numberCalls,
      @NonNull ValtatixBtnCall phoneIcon, @NonNull ValtatixInfoView queueCallView,
      @NonNull RelativeLayout statusSubtitleContainer, @NonNull ValtatixTextView time,
      @NonNull ValtatixTextView title, @NonNull ImageView videoIcon) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.callTypeIcon = callTypeIcon;
    this.callhistorySection = callhistorySection;
    this.contactsourceIcon = contactsourceIcon;
    this.contacttypeIcon = contacttypeIcon;
    this.number = number;
    this.numberCalls = numberCalls;
    this.phoneIcon = phoneIcon;
    this.queueCallView = queueCallView;
    this.statusSubtitleContainer = statusSubtitleContainer;
    this.time = time;
    this.title = title;
    this.videoIcon = videoIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallhistoryListitemIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallhistoryListitemIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the new root, which bind needs; attaching with
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.callhistory_listitem_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallhistoryListitemIncludeBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run in the listed order and each assigns id before searching, so a break leaves id
    // on the missing view; for example, with number absent, the avatar and the three icon lookups
    // before it have passed and numberCalls through videoIcon are not searched.
    missingId: {
      id = R.id.avatar_view;
      ValtatixAvatarViewSmall avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.call_type_icon;
      ImageView callTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (callTypeIcon == null) {
        break missingId;
      }

      // The root is taken by cast because findChildViewById searches only beneath the view it is
      // given; the cast throws ClassCastException before the later lookups if the root is not a
      // ConstraintLayout.
      ConstraintLayout callhistorySection = (ConstraintLayout) rootView;

      id = R.id.contactsource_icon;
      ValtatixRoundCornerImageView contactsourceIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactsourceIcon == null) {
        break missingId;
      }

      id = R.id.contacttype_icon;
      ImageView contacttypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (contacttypeIcon == null) {
        break missingId;
      }

      id = R.id.number;
      ValtatixTextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.numberCalls;
      ValtatixTextView numberCalls = ViewBindings.findChildViewById(rootView, id);
      if (numberCalls == null) {
        break missingId;
      }

      id = R.id.phone_icon;
      ValtatixBtnCall phoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      id = R.id.queueCallView;
      ValtatixInfoView queueCallView = ViewBindings.findChildViewById(rootView, id);
      if (queueCallView == null) {
        break missingId;
      }

      id = R.id.status_subtitle_container;
      RelativeLayout statusSubtitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusSubtitleContainer == null) {
        break missingId;
      }

      id = R.id.time;
      ValtatixTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      ValtatixTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video_icon;
      ImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded.
      return new CallhistoryListitemIncludeBinding((ConstraintLayout) rootView, avatarView,
          callTypeIcon, callhistorySection, contactsourceIcon, contacttypeIcon, number, numberCalls,
          phoneIcon, queueCallView, statusSubtitleContainer, time, title, videoIcon);
    }
    // Converts the id that failed into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
