/*
 * Binds the views of the fragment_vm_active_alternatives layout to typed fields, so callers reach
 * them without repeated lookups. Callers either inflate the layout through one of the two inflate
 * methods or hand an already inflated root to bind. Both routes end in bind, which looks up each
 * of the 19 required child views by id, wraps each divider in a DividerBinding and passes
 * everything to the private constructor. No view is optional: the first one not found stops
 * binding with a NullPointerException naming its resource id. A returned instance therefore has
 * every field set.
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
 * Fields are final and set only by the private constructor, so a binding never changes which view
 * it points to. A new view tree needs a new inflate or bind call.
 */
public final class FragmentVmActiveAlternativesBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, and typed as ConstraintLayout because bind casts the
   * root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ValtatixTextView connectOperatorDescription;

  @NonNull
  public final SettingView connectOperatorNumberListitem;

  @NonNull
  public final SwitchSettingView connectOperatorSwitchListitem;

  @NonNull
  public final ValtatixTextView leaveMessageDescription;

  @NonNull
  public final SwitchSettingView leaveMessageListitem;

  @NonNull
  public final ValtatixTextView permitCallbackDescription;

  @NonNull
  public final SettingView permitCallbackListitem;

  /**
   * Each separator field holds a DividerBinding built from the found divider view, not the view
   * itself, so code reaches the divider through that binding's own members.
   */
  @NonNull
  public final DividerBinding separatorBelowLeaveMessage;

  @NonNull
  public final DividerBinding separatorBelowPermitCallback;

  @NonNull
  public final DividerBinding separatorBelowStay;

  @NonNull
  public final DividerBinding separatorConnectOperatorNumberListitem;

  @NonNull
  public final DividerBinding separatorConnectOperatorSwitchListitem;

  @NonNull
  public final DividerBinding separatorLeaveMessageListitem;

  @NonNull
  public final DividerBinding separatorPermitCallbackListitem;

  @NonNull
  public final DividerBinding separatorStayListitem;

  @NonNull
  public final DividerBinding separatorUnansweredSoundListitem;

  @NonNull
  public final ValtatixTextView stayDescription;

  @NonNull
  public final SwitchSettingView stayListitem;

  @NonNull
  public final ValtatixToolbarView valtatixToolbarView;

  /**
   * Private, so bind is the only way to build an instance. Many parameters share a type (nine
   * DividerBinding, two SettingView, three SwitchSettingView, three description text views), so
   * swapping two arguments of one type still compiles and binds the wrong view without any error.
   */
  private FragmentVmActiveAlternativesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ValtatixTextView connectOperatorDescription,
      @NonNull SettingView connectOperatorNumberListitem,
      @NonNull SwitchSettingView connectOperatorSwitchListitem,
      @NonNull ValtatixTextView leaveMessageDescription,
      @NonNull SwitchSettingView leaveMessageListitem,
      @NonNull ValtatixTextView permitCallbackDescription,
      @NonNull SettingView permitCallbackListitem,
      @NonNull DividerBinding separatorBelowLeaveMessage,
      @NonNull DividerBinding separatorBelowPermitCallback,
      @NonNull DividerBinding separatorBelowStay,
      @NonNull DividerBinding separatorConnectOperatorNumberListitem,
      @NonNull DividerBinding separatorConnectOperatorSwitchListitem,
      @NonNull DividerBinding separatorLeaveMessageListitem,
      @NonNull DividerBinding separatorPermitCallbackListitem,
      @NonNull DividerBinding separatorStayListitem,
      @NonNull DividerBinding separatorUnansweredSoundListitem,
      @NonNull ValtatixTextView stayDescription, @NonNull SwitchSettingView stayListitem,
      @NonNull ValtatixToolbarView valtatixToolbarView) {
    this.rootView = rootView;
    this.connectOperatorDescription = connectOperatorDescription;
    this.connectOperatorNumberListitem = connectOperatorNumberListitem;
    this.connectOperatorSwitchListitem = connectOperatorSwitchListitem;
    this.leaveMessageDescription = leaveMessageDescription;
    this.leaveMessageListitem = leaveMessageListitem;
    this.permitCallbackDescription = permitCallbackDescription;
    this.permitCallbackListitem = permitCallbackListitem;
    this.separatorBelowLeaveMessage = separatorBelowLeaveMessage;
    this.separatorBelowPermitCallback = separatorBelowPermitCallback;
    this.separatorBelowStay = separatorBelowStay;
    this.separatorConnectOperatorNumberListitem = separatorConnectOperatorNumberListitem;
    this.separatorConnectOperatorSwitchListitem = separatorConnectOperatorSwitchListitem;
    this.separatorLeaveMessageListitem = separatorLeaveMessageListitem;
    this.separatorPermitCallbackListitem = separatorPermitCallbackListitem;
    this.separatorStayListitem = separatorStayListitem;
    this.separatorUnansweredSoundListitem = separatorUnansweredSoundListitem;
    this.stayDescription = stayDescription;
    this.stayListitem = stayListitem;
    this.valtatixToolbarView = valtatixToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root view that bind received, cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentVmActiveAlternativesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build LayoutParams from, so the root's own
    // layout_ attributes are dropped. Use the three-argument form when the view goes into a known
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVmActiveAlternativesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout parameters are created for it, but attachment is left false
    // and done by hand below. The inflated layout itself is therefore returned, not the parent.
    View root = inflater.inflate(R.layout.fragment_vm_active_alternatives, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here, before any view
      // is bound.
      parent.addView(root);
    }
    // Binding runs after attachment, so if a required view is missing, the exception is thrown
    // with the root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentVmActiveAlternativesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every lookup writes its id before searching, and success leaves through the return at the
    // end of the block. The code after the block therefore runs only after a break, and id then
    // holds the id of the view that was not found.
    missingId: {
      id = R.id.connect_operator_description;
      // findChildViewById searches the views under rootView, and its result is cast to the
      // declared variable type. A view with this id but of another class fails with
      // ClassCastException, not with the missing-view error.
      ValtatixTextView connectOperatorDescription = ViewBindings.findChildViewById(rootView, id);
      if (connectOperatorDescription == null) {
        break missingId;
      }

      // Example: if connect_operator_description was found but this lookup returns null, the break
      // happens with id equal to R.id.connect_operator_number_listitem, and the message names this
      // view, not the earlier one.
      id = R.id.connect_operator_number_listitem;
      SettingView connectOperatorNumberListitem = ViewBindings.findChildViewById(rootView, id);
      if (connectOperatorNumberListitem == null) {
        break missingId;
      }

      id = R.id.connect_operator_switch_listitem;
      SwitchSettingView connectOperatorSwitchListitem = ViewBindings.findChildViewById(rootView, id);
      if (connectOperatorSwitchListitem == null) {
        break missingId;
      }

      id = R.id.leave_message_description;
      ValtatixTextView leaveMessageDescription = ViewBindings.findChildViewById(rootView, id);
      if (leaveMessageDescription == null) {
        break missingId;
      }

      id = R.id.leave_message_listitem;
      SwitchSettingView leaveMessageListitem = ViewBindings.findChildViewById(rootView, id);
      if (leaveMessageListitem == null) {
        break missingId;
      }

      id = R.id.permit_callback_description;
      ValtatixTextView permitCallbackDescription = ViewBindings.findChildViewById(rootView, id);
      if (permitCallbackDescription == null) {
        break missingId;
      }

      id = R.id.permit_callback_listitem;
      SettingView permitCallbackListitem = ViewBindings.findChildViewById(rootView, id);
      if (permitCallbackListitem == null) {
        break missingId;
      }

      id = R.id.separator_below_leave_message;
      View separatorBelowLeaveMessage = ViewBindings.findChildViewById(rootView, id);
      if (separatorBelowLeaveMessage == null) {
        break missingId;
      }
      // Only a found divider is wrapped, and the constructor receives the wrapped binding, not the
      // raw view.
      DividerBinding binding_separatorBelowLeaveMessage = DividerBinding.bind(separatorBelowLeaveMessage);

      id = R.id.separator_below_permit_callback;
      View separatorBelowPermitCallback = ViewBindings.findChildViewById(rootView, id);
      if (separatorBelowPermitCallback == null) {
        break missingId;
      }
      DividerBinding binding_separatorBelowPermitCallback = DividerBinding.bind(separatorBelowPermitCallback);

      id = R.id.separator_below_stay;
      View separatorBelowStay = ViewBindings.findChildViewById(rootView, id);
      if (separatorBelowStay == null) {
        break missingId;
      }
      DividerBinding binding_separatorBelowStay = DividerBinding.bind(separatorBelowStay);

      id = R.id.separator_connect_operator_number_listitem;
      View separatorConnectOperatorNumberListitem = ViewBindings.findChildViewById(rootView, id);
      if (separatorConnectOperatorNumberListitem == null) {
        break missingId;
      }
      DividerBinding binding_separatorConnectOperatorNumberListitem = DividerBinding.bind(separatorConnectOperatorNumberListitem);

      id = R.id.separator_connect_operator_switch_listitem;
      View separatorConnectOperatorSwitchListitem = ViewBindings.findChildViewById(rootView, id);
      if (separatorConnectOperatorSwitchListitem == null) {
        break missingId;
      }
      DividerBinding binding_separatorConnectOperatorSwitchListitem = DividerBinding.bind(separatorConnectOperatorSwitchListitem);

      id = R.id.separator_leave_message_listitem;
      View separatorLeaveMessageListitem = ViewBindings.findChildViewById(rootView, id);
      if (separatorLeaveMessageListitem == null) {
        break missingId;
      }
      DividerBinding binding_separatorLeaveMessageListitem = DividerBinding.bind(separatorLeaveMessageListitem);

      id = R.id.separator_permit_callback_listitem;
      View separatorPermitCallbackListitem = ViewBindings.findChildViewById(rootView, id);
      if (separatorPermitCallbackListitem == null) {
        break missingId;
      }
      DividerBinding binding_separatorPermitCallbackListitem = DividerBinding.bind(separatorPermitCallbackListitem);

      id = R.id.separator_stay_listitem;
      View separatorStayListitem = ViewBindings.findChildViewById(rootView, id);
      if (separatorStayListitem == null) {
        break missingId;
      }
      DividerBinding binding_separatorStayListitem = DividerBinding.bind(separatorStayListitem);

      id = R.id.separator_unanswered_sound_listitem;
      View separatorUnansweredSoundListitem = ViewBindings.findChildViewById(rootView, id);
      if (separatorUnansweredSoundListitem == null) {
        break missingId;
      }
      DividerBinding binding_separatorUnansweredSoundListitem = DividerBinding.bind(separatorUnansweredSoundListitem);

      // Lookups run in a fixed order, so when several views are missing only the first in this
      // order is reported. Once it is fixed, the next missing view is reported on the following
      // run.
      id = R.id.stay_description;
      ValtatixTextView stayDescription = ViewBindings.findChildViewById(rootView, id);
      if (stayDescription == null) {
        break missingId;
      }

      id = R.id.stay_listitem;
      SwitchSettingView stayListitem = ViewBindings.findChildViewById(rootView, id);
      if (stayListitem == null) {
        break missingId;
      }

      id = R.id.valtatix_toolbar_view;
      ValtatixToolbarView valtatixToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (valtatixToolbarView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, and the arguments must
      // follow the constructor's exact order.
      return new FragmentVmActiveAlternativesBinding((ConstraintLayout) rootView,
          connectOperatorDescription, connectOperatorNumberListitem, connectOperatorSwitchListitem,
          leaveMessageDescription, leaveMessageListitem, permitCallbackDescription,
          permitCallbackListitem, binding_separatorBelowLeaveMessage,
          binding_separatorBelowPermitCallback, binding_separatorBelowStay,
          binding_separatorConnectOperatorNumberListitem,
          binding_separatorConnectOperatorSwitchListitem, binding_separatorLeaveMessageListitem,
          binding_separatorPermitCallbackListitem, binding_separatorStayListitem,
          binding_separatorUnansweredSoundListitem, stayDescription, stayListitem,
          valtatixToolbarView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing, never by returning null, which is why every field
    // can be marked NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
