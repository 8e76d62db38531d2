/*
 * Binds the call history detail list item layout, whose root is a RelativeLayout, to typed fields.
 * bind checks three views directly and wraps the included middle section in its own binding,
 * CallhistorydetailListitemIncludeBinding. The middle section's views are reached through that
 * nested object. A view missing at this level is reported by resource name in a
 * NullPointerException.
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
import se.valtatix.android.otg.shared.view.ValtatixTextView;

public final class CallhistoryDetailListitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ValtatixTextView markAsHandledBtn;

  /**
   * A nested binding, not a view; its root is the view found under R.id.middlesection.
   */
  @NonNull
  public final CallhistorydetailListitemIncludeBinding middlesection;

  @NonNull
  public final ValtatixInfoView queueCallView;

  @NonNull
  public final ValtatixInfoView recordedcallView;

  /**
   * Private; bind is the only path that builds an instance.
   */
  private CallhistoryDetailListitemBinding(@NonNull RelativeLayout rootView,
      @NonNull ValtatixTextView markAsHandledBtn,
      @NonNull CallhistorydetailListitemIncludeBinding middlesection,
      @NonNull ValtatixInfoView queueCallView, @NonNull ValtatixInfoView recordedcallView) {
    this.rootView = rootView;
    this.markAsHandledBtn = markAsHandledBtn;
    this.middlesection = middlesection;
    this.queueCallView = queueCallView;
    this.recordedcallView = recordedcallView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallhistoryDetailListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallhistoryDetailListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the new root rather than parent; a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.callhistory_detail_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallhistoryDetailListitemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.mark_as_handled_btn;
      ValtatixTextView markAsHandledBtn = ViewBindings.findChildViewById(rootView, id);
      if (markAsHandledBtn == null) {
        break missingId;
      }

      id = R.id.middlesection;
      // Looked up as a plain View because only its presence is checked here; the included layout's
      // own views are resolved by the nested bind call that follows, which runs before
      // queueCallView and recordedcall_view are checked.
      View middlesection = ViewBindings.findChildViewById(rootView, id);
      if (middlesection == null) {
        break missingId;
      }
      CallhistorydetailListitemIncludeBinding binding_middlesection = CallhistorydetailListitemIncludeBinding.bind(middlesection);

      id = R.id.queueCallView;
      ValtatixInfoView queueCallView = ViewBindings.findChildViewById(rootView, id);
      if (queueCallView == null) {
        break missingId;
      }

      id = R.id.recordedcall_view;
      ValtatixInfoView recordedcallView = ViewBindings.findChildViewById(rootView, id);
      if (recordedcallView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new CallhistoryDetailListitemBinding((RelativeLayout) rootView, markAsHandledBtn,
          binding_middlesection, queueCallView, recordedcallView);
    }
    // id holds whichever of the four lookups at this level failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
