/*
 * Binds the voice message call history list item, whose root RelativeLayout holds a margin view,
 * the shared row layout and an info view. bind resolves the included row through
 * CallhistoryListitemIncludeBinding.bind. A missing view inside the row fails there with that
 * class's message, while a missing view at this level is named here.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.shared.view.ValtatixInfoView;

public final class CallhistoryListitemVoicemessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout extraMarginLastItemInGroup;

  /**
   * Nested binding over the included row; its fields reach the row's views.
   */
  @NonNull
  public final CallhistoryListitemIncludeBinding middlesection;

  /**
   * Same object as rootView, taken by cast in bind.
   */
  @NonNull
  public final RelativeLayout voicemessaegeRootview;

  @NonNull
  public final ValtatixInfoView voicemessageView;

  /**
   * Private; only bind builds instances.
   */
  private CallhistoryListitemVoicemessageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout extraMarginLastItemInGroup,
      @NonNull CallhistoryListitemIncludeBinding middlesection,
      @NonNull RelativeLayout voicemessaegeRootview, @NonNull ValtatixInfoView voicemessageView) {
    this.rootView = rootView;
    this.extraMarginLastItemInGroup = extraMarginLastItemInGroup;
    this.middlesection = middlesection;
    this.voicemessaegeRootview = voicemessaegeRootview;
    this.voicemessageView = voicemessageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallhistoryListitemVoicemessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallhistoryListitemVoicemessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the new root; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.callhistory_listitem_voicemessage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallhistoryListitemVoicemessageBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.extra_margin_last_item_in_group;
      RelativeLayout extraMarginLastItemInGroup = ViewBindings.findChildViewById(rootView, id);
      if (extraMarginLastItemInGroup == null) {
        break missingId;
      }

      id = R.id.middlesection;
      View middlesection = ViewBindings.findChildViewById(rootView, id);
      if (middlesection == null) {
        break missingId;
      }
      // The nested bind casts the found view to ConstraintLayout and checks its twelve children,
      // so this step can throw before voicemessage_view is looked up.
      CallhistoryListitemIncludeBinding binding_middlesection = CallhistoryListitemIncludeBinding.bind(middlesection);

      // findChildViewById searches beneath the root only, so the root's own field comes from a
      // cast, which throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout voicemessaegeRootview = (RelativeLayout) rootView;

      id = R.id.voicemessage_view;
      ValtatixInfoView voicemessageView = ViewBindings.findChildViewById(rootView, id);
      if (voicemessageView == null) {
        break missingId;
      }

      return new CallhistoryListitemVoicemessageBinding((RelativeLayout) rootView,
          extraMarginLastItemInGroup, binding_middlesection, voicemessaegeRootview,
          voicemessageView);
    }
    // id still holds whichever lookup failed here: extra_margin_last_item_in_group, middlesection
    // or voicemessage_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
