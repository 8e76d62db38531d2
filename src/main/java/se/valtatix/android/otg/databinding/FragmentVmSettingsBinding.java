/*
 * Binds the views of the fragment_vm_settings layout to typed fields for the code that shows that
 * screen. Both inflate methods build the view tree and then call bind; callers that already have a
 * root call bind directly. bind looks up 24 required child views by id in a fixed order and wraps
 * each of the 11 dividers in a DividerBinding. It throws a NullPointerException naming the first
 * id it cannot find, so an instance only exists when the whole layout matched.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.module.settingview.SettingView;
import se.valtatix.android.otg.module.settingview.SwitchSettingView;
import se.valtatix.android.otg.shared.view.ValtatixTextView;
import se.valtatix.android.otg.shared.view.ValtatixToolbarView;

/**
 * All fields are final and assigned once in the private constructor. Binding a different view tree
 * means calling inflate or bind again.
 */
public final class FragmentVmSettingsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, and a ConstraintLayout because bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SettingView alternativesListitem;

  @NonNull
  public final SettingView busyListitem;

  @NonNull
  public final ValtatixTextView generalTitle;

  @NonNull
  public final SwitchSettingView loginListitem;

  @NonNull
  public final SwitchSettingView notificationEmailListitem;

  @NonNull
  public final SwitchSettingView notificationSmsListitem;

  @NonNull
  public final SettingView pinListitem;

  /**
   * The 11 separator fields each hold the DividerBinding of a found divider, not the divider view.
   * The divider's parts are reached through that binding.
   */
  @NonNull
  public final DividerBinding separatorBelowAlternatives;

  @NonNull
  public final DividerBinding separatorBelowGeneralSettings;

  @NonNull
  public final DividerBinding separatorBelowNotificationEmailListitem;

  @NonNull
  public final DividerBinding separatorBelowPlayback;

  @NonNull
  public final DividerBinding separatorBelowSpace;

  @NonNull
  public final DividerBinding separatorBusySoundListitem;

  @NonNull
  public final DividerBinding separatorLoginListitem;

  @NonNull
  public final DividerBinding separatorNotificationEmailListitem;

  @NonNull
  public final DividerBinding separatorNotificationSmsListitem;

  @NonNull
  public final DividerBinding separatorPinListitem;

  @NonNull
  public final DividerBinding separatorUnansweredSoundListitem;

  @NonNull
  public final ValtatixTextView soundTitle;

  @NonNull
  public final ValtatixTextView subtextChargesmayapply;

  @NonNull
  public final ValtatixTextView subtextFilesAttached;

  /**
   * Declared, looked up and passed before unansweredListitem, breaking the otherwise alphabetical
   * order. The constructor and the call in bind both follow this order.
   */
  @NonNull
  public final ValtatixToolbarView valtatixToolbarView;

  @NonNull
  public final SettingView unansweredListitem;

  @NonNull
  public final ValtatixTextView vmInfoSpeeddialNumber;

  /**
   * Only bind calls this. Arguments are matched by position, and several types repeat (four
   * SettingView, three SwitchSettingView, five text views, 11 DividerBinding). Reordering
   * arguments of the same type still compiles and binds views to the wrong fields.
   */
  private FragmentVmSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingView alternativesListitem, @NonNull SettingView busyListitem,
      @NonNull ValtatixTextView generalTitle, @NonNull SwitchSettingView loginListitem,
      @NonNull SwitchSettingView notificationEmailListitem,
      @NonNull SwitchSettingView notificationSmsListitem, @NonNull SettingView pinListitem,
      @NonNull DividerBinding separatorBelowAlternatives,
      @NonNull DividerBinding separatorBelowGeneralSettings,
      @NonNull DividerBinding separatorBelowNotificationEmailListitem,
      @NonNull DividerBinding separatorBelowPlayback,
      @NonNull DividerBinding separatorBelowSpace,
      @NonNull DividerBinding separatorBusySoundListitem,
      @NonNull DividerBinding separatorLoginListitem,
      @NonNull DividerBinding separatorNotificationEmailListitem,
      @NonNull DividerBinding separatorNotificationSmsListitem,
      @NonNull DividerBinding separatorPinListitem,
      @NonNull DividerBinding separatorUnansweredSoundListitem,
      @NonNull ValtatixTextView soundTitle, @NonNull ValtatixTextView subtextChargesmayapply,
      @NonNull ValtatixTextView subtextFilesAttached,
      @NonNull ValtatixToolbarView valtatixToolbarView, @NonNull SettingView unansweredListitem,
      @NonNull ValtatixTextView vmInfoSpeeddialNumber) {
    this.rootView = rootView;
    this.alternativesListitem = alternativesListitem;
    this.busyListitem = busyListitem;
    this.generalTitle = generalTitle;
    this.loginListitem = loginListitem;
    this.notificationEmailListitem = notificationEmailListitem;
    this.notificationSmsListitem = notificationSmsListitem;
    this.pinListitem = pinListitem;
    this.separatorBelowAlternatives = separatorBelowAlternatives;
    this.separatorBelowGeneralSettings = separatorBelowGeneralSettings;
    this.separatorBelowNotificationEmailListitem = separatorBelowNotificationEmailListitem;
    this.separatorBelowPlayback = separatorBelowPlayback;
    this.separatorBelowSpace = separatorBelowSpace;
    this.separatorBusySoundListitem = separatorBusySoundListitem;
    this.separatorLoginListitem = separatorLoginListitem;
    this.separatorNotificationEmailListitem = separatorNotificationEmailListitem;
    this.separatorNotificationSmsListitem = separatorNotificationSmsListitem;
    this.separatorPinListitem = separatorPinListitem;
    this.separatorUnansweredSoundListitem = separatorUnansweredSoundListitem;
    this.soundTitle = soundTitle;
    this.subtextChargesmayapply = subtextChargesmayapply;
    this.subtextFilesAttached = subtextFilesAttached;
    this.valtatixToolbarView = valtatixToolbarView;
    this.unansweredListitem = unansweredListitem;
    this.vmInfoSpeeddialNumber = vmInfoSpeeddialNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind was given, as a ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentVmSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root without LayoutParams from a container, so its
    // layout_ attributes have no effect until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVmSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching layout parameters. Attaching is kept false
    // here so the call returns the layout's own root, and attachment is done separately below.
    View root = inflater.inflate(R.layout.fragment_vm_settings, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this line throws a
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after addView, so a missing view is reported with the root already inside the
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentVmSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each search, and the successful path returns from inside the block.
    // Reaching the lines after the block therefore means a break happened, with id naming the
    // failed lookup.
    missingId: {
      id = R.id.alternatives_listitem;
      // findChildViewById looks through the views under rootView. The result is cast to
      // SettingView on assignment, so a view with this id of a different class throws
      // ClassCastException instead.
      SettingView alternativesListitem = ViewBindings.findChildViewById(rootView, id);
      if (alternativesListitem == null) {
        break missingId;
      }

      // Example: if alternatives_listitem was found and busy_listitem is absent, the break leaves
      // id at R.id.busy_listitem, and the thrown message names busy_listitem.
      id = R.id.busy_listitem;
      SettingView busyListitem = ViewBindings.findChildViewById(rootView, id);
      if (busyListitem == null) {
        break missingId;
      }

      id = R.id.general_title;
      ValtatixTextView generalTitle = ViewBindings.findChildViewById(rootView, id);
      if (generalTitle == null) {
        break missingId;
      }

      id = R.id.login_listitem;
      SwitchSettingView loginListitem = ViewBindings.findChildViewById(rootView, id);
      if (loginListitem == null) {
        break missingId;
      }

      id = R.id.notification_email_listitem;
      SwitchSettingView notificationEmailListitem = ViewBindings.findChildViewById(rootView, id);
      if (notificationEmailListitem == null) {
        break missingId;
      }

      id = R.id.notification_sms_listitem;
      SwitchSettingView notificationSmsListitem = ViewBindings.findChildViewById(rootView, id);
      if (notificationSmsListitem == null) {
        break missingId;
      }

      id = R.id.pin_listitem;
      SettingView pinListitem = ViewBindings.findChildViewById(rootView, id);
      if (pinListitem == null) {
        break missingId;
      }

      id = R.id.separator_below_alternatives;
      View separatorBelowAlternatives = ViewBindings.findChildViewById(rootView, id);
      if (separatorBelowAlternatives == null) {
        break missingId;
      }
      // The divider is wrapped only after the null check passes, and the constructor gets this
      // binding rather than the view.
      DividerBinding binding_separatorBelowAlternatives = DividerBinding.bind(separatorBelowAlternatives);

      id = R.id.separator_below_general_settings;
      View separatorBelowGeneralSettings = ViewBindings.findChildViewById(rootView, id);
      if (separatorBelowGeneralSettings == null) {
        break missingId;
      }
      DividerBinding binding_separatorBelowGeneralSettings = DividerBinding.bind(separatorBelowGeneralSettings);

      id = R.id.separator_below_notification_email_listitem;
      View separatorBelowNotificationEmailListitem = ViewBindings.findChildViewById(rootView, id);
      if (separatorBelowNotificationEmailListitem == null) {
        break missingId;
      }
      DividerBinding binding_separatorBelowNotificationEmailListitem = DividerBinding.bind(separatorBelowNotificationEmailListitem);

      id = R.id.separator_below_playback;
      View separatorBelowPlayback = ViewBindings.findChildViewById(rootView, id);
      if (separatorBelowPlayback == null) {
        break missingId;
      }
      DividerBinding binding_separatorBelowPlayback = DividerBinding.bind(separatorBelowPlayback);

      id = R.id.separator_below_space;
      View separatorBelowSpace = ViewBindings.findChildViewById(rootView, id);
      if (separatorBelowSpace == null) {
        break missingId;
      }
      DividerBinding binding_separatorBelowSpace = DividerBinding.bind(separatorBelowSpace);

      id = R.id.separator_busy_sound_listitem;
      View separatorBusySoundListitem = ViewBindings.findChildViewById(rootView, id);
      if (separatorBusySoundListitem == null) {
        break missingId;
      }
      DividerBinding binding_separatorBusySoundListitem = DividerBinding.bind(separatorBusySoundListitem);

      id = R.id.separator_login_listitem;
      View separatorLoginListitem = ViewBindings.findChildViewById(rootView, id);
      if (separatorLoginListitem == null) {
        break missingId;
      }
      DividerBinding binding_separatorLoginListitem = DividerBinding.bind(separatorLoginListitem);

      id = R.id.separator_notification_email_listitem;
      View separatorNotificationEmailListitem = ViewBindings.findChildViewById(rootView, id);
      if (separatorNotificationEmailListitem == null) {
        break missingId;
      }
      DividerBinding binding_separatorNotificationEmailListitem = DividerBinding.bind(separatorNotificationEmailListitem);

      id = R.id.separator_notification_sms_listitem;
      View separatorNotificationSmsListitem = ViewBindings.findChildViewById(rootView, id);
      if (separatorNotificationSmsListitem == null) {
        break missingId;
      }
      DividerBinding binding_separatorNotificationSmsListitem = DividerBinding.bind(separatorNotificationSmsListitem);

      id = R.id.separator_pin_listitem;
      View separatorPinListitem = ViewBindings.findChildViewById(rootView, id);
      if (separatorPinListitem == null) {
        break missingId;
      }
      DividerBinding binding_separatorPinListitem = DividerBinding.bind(separatorPinListitem);

      id = R.id.separator_unanswered_sound_listitem;
      View separatorUnansweredSoundListitem = ViewBindings.findChildViewById(rootView, id);
      if (separatorUnansweredSoundListitem == null) {
        break missingId;
      }
      DividerBinding binding_separatorUnansweredSoundListitem = DividerBinding.bind(separatorUnansweredSoundListitem);

      id = R.id.sound_title;
      ValtatixTextView soundTitle = ViewBindings.findChildViewById(rootView, id);
      if (soundTitle == null) {
        break missingId;
      }

      id = R.id.subtext_chargesmayapply;
      ValtatixTextView subtextChargesmayapply = ViewBindings.findChildViewById(rootView, id);
      if (subtextChargesmayapply == null) {
        break missingId;
      }

      id = R.id.subtext_files_attached;
      ValtatixTextView subtextFilesAttached = ViewBindings.findChildViewById(rootView, id);
      if (subtextFilesAttached == null) {
        break missingId;
      }

      // If both the toolbar and unanswered_listitem are missing, the error names the toolbar's id,
      // because the toolbar is looked up first.
      id = R.id.valtatix_toolbar_view;
      ValtatixToolbarView valtatixToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (valtatixToolbarView == null) {
        break missingId;
      }

      id = R.id.unanswered_listitem;
      SettingView unansweredListitem = ViewBindings.findChildViewById(rootView, id);
      if (unansweredListitem == null) {
        break missingId;
      }

      // The last lookup; passing it means all 24 required views were found.
      id = R.id.vm_info_speeddial_number;
      ValtatixTextView vmInfoSpeeddialNumber = ViewBindings.findChildViewById(rootView, id);
      if (vmInfoSpeeddialNumber == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast, and each argument must sit in the
      // constructor's position for its field.
      return new FragmentVmSettingsBinding((ConstraintLayout) rootView, alternativesListitem,
          busyListitem, generalTitle, loginListitem, notificationEmailListitem,
          notificationSmsListitem, pinListitem, binding_separatorBelowAlternatives,
          binding_separatorBelowGeneralSettings, binding_separatorBelowNotificationEmailListitem,
          binding_separatorBelowPlayback, binding_separatorBelowSpace,
          binding_separatorBusySoundListitem, binding_separatorLoginListitem,
          binding_separatorNotificationEmailListitem, binding_separatorNotificationSmsListitem,
          binding_separatorPinListitem, binding_separatorUnansweredSoundListitem, soundTitle,
          subtextChargesmayapply, subtextFilesAttached, valtatixToolbarView, unansweredListitem,
          vmInfoSpeeddialNumber);
    }
    // getResourceName gives the id's full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always ends here with an exception; bind never returns null or a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
