/*
 * Binds the views of one historic queue row layout, whose root is a constraint layout, to typed
 * fields. bind finds fifteen required children in a fixed order and throws, naming the first one
 * missing. The root itself fills both rootView and queueHistoricRow, so those two fields always
 * refer to the same object. inflate creates the row and passes it to bind, and the private
 * constructor only stores references, so a binding wraps exactly the views it was built from.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.shared.view.ValtatixInfoView;
import se.valtatix.android.otg.shared.view.ValtatixTextView;
import se.valtatix.android.otg.shared.view.btn.ValtatixBtnCall;

public final class QueueHistoricRowBinding implements ViewBinding {
  /**
   * The same object as queueHistoricRow; it is kept private and returned by getRoot with its
   * concrete type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ValtatixInfoView agentView;

  @NonNull
  public final ValtatixInfoView callLengthView;

  @NonNull
  public final ImageView callTypeIcon;

  @NonNull
  public final ImageView contacttypeIcon;

  @NonNull
  public final RelativeLayout extraMarginLastItemInGroup;

  /**
   * guide3 and guideHorizontal are layout helpers that draw nothing, yet both are required, so a
   * layout without either makes bind throw.
   */
  @NonNull
  public final Guideline guide3;

  @NonNull
  public final Barrier guideHorizontal;

  @NonNull
  public final ValtatixBtnCall phoneIcon;

  /**
   * Not looked up by ID but taken from the bound root itself, so it exists whenever bind succeeds.
   */
  @NonNull
  public final ConstraintLayout queueHistoricRow;

  @NonNull
  public final ValtatixInfoView queueLengthView;

  @NonNull
  public final ValtatixTextView queueMarkAsHandledBtn;

  @NonNull
  public final RelativeLayout statusSubtitleContainer;

  @NonNull
  public final ValtatixTextView subtitle;

  @NonNull
  public final ValtatixTextView textLengthOfCall;

  @NonNull
  public final ValtatixTextView time;

  @NonNull
  public final ValtatixTextView title;

  private QueueHistoricRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ValtatixInfoView agentView, @NonNull ValtatixInfoView callLengthView,
      @NonNull ImageView callTypeIcon, @NonNull ImageView contacttypeIcon,
      @NonNull RelativeLayout extraMarginLastItemInGroup, @NonNull Guideline guide3,
      @NonNull Barrier guideHorizontal, @NonNull ValtatixBtnCall phoneIcon,
      @NonNull ConstraintLayout queueHistoricRow, @NonNull ValtatixInfoView queueLengthView,
      @NonNull ValtatixTextView queueMarkAsHandledBtn, @NonNull RelativeLayout statusSubtitleContainer,
      @NonNull ValtatixTextView subtitle, @NonNull ValtatixTextView textLengthOfCall,
      @NonNull ValtatixTextView time, @NonNull ValtatixTextView title) {
    this.rootView = rootView;
    this.agentView = agentView;
    this.callLengthView = callLengthView;
    this.callTypeIcon = callTypeIcon;
    this.contacttypeIcon = contacttypeIcon;
    this.extraMarginLastItemInGroup = extraMarginLastItemInGroup;
    this.guide3 = guide3;
    this.guideHorizontal = guideHorizontal;
    this.phoneIcon = phoneIcon;
    this.queueHistoricRow = queueHistoricRow;
    this.queueLengthView = queueLengthView;
    this.queueMarkAsHandledBtn = queueMarkAsHandledBtn;
    this.statusSubtitleContainer = statusSubtitleContainer;
    this.subtitle = subtitle;
    this.textLengthOfCall = textLengthOfCall;
    this.time = time;
    this.title = title;
  }

  /**
   * Returns the same instance held in queueHistoricRow.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-generated layout parameters and the caller
   * attaches it.
   */
  @NonNull
  public static QueueHistoricRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters to the inflater; attaching happens through addView
   * below, which needs a non-null parent when attachToParent is true. bind always receives the row
   * root, not the parent.
   */
  @NonNull
  public static QueueHistoricRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.queue_historic_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QueueHistoricRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Each step writes the resource ID to id before the search, so after a break id names the
    // first missing view in field order; if time and title are both absent, the message names
    // time.
    missingId: {
      id = R.id.agent_view;
      ValtatixInfoView agentView = ViewBindings.findChildViewById(rootView, id);
      if (agentView == null) {
        break missingId;
      }

      id = R.id.call_length_view;
      ValtatixInfoView callLengthView = ViewBindings.findChildViewById(rootView, id);
      if (callLengthView == null) {
        break missingId;
      }

      id = R.id.call_type_icon;
      ImageView callTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (callTypeIcon == null) {
        break missingId;
      }

      id = R.id.contacttype_icon;
      ImageView contacttypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (contacttypeIcon == null) {
        break missingId;
      }

      id = R.id.extra_margin_last_item_in_group;
      RelativeLayout extraMarginLastItemInGroup = ViewBindings.findChildViewById(rootView, id);
      if (extraMarginLastItemInGroup == null) {
        break missingId;
      }

      id = R.id.guide3;
      Guideline guide3 = ViewBindings.findChildViewById(rootView, id);
      if (guide3 == null) {
        break missingId;
      }

      id = R.id.guideHorizontal;
      Barrier guideHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guideHorizontal == null) {
        break missingId;
      }

      id = R.id.phone_icon;
      ValtatixBtnCall phoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches below rootView and does not match rootView itself,
      // so the row root is cast directly. id is not reassigned here, and a wrong root type throws
      // ClassCastException rather than the missing-view error.
      ConstraintLayout queueHistoricRow = (ConstraintLayout) rootView;

      id = R.id.queue_length_view;
      ValtatixInfoView queueLengthView = ViewBindings.findChildViewById(rootView, id);
      if (queueLengthView == null) {
        break missingId;
      }

      id = R.id.queue_mark_as_handled_btn;
      ValtatixTextView queueMarkAsHandledBtn = ViewBindings.findChildViewById(rootView, id);
      if (queueMarkAsHandledBtn == null) {
        break missingId;
      }

      id = R.id.status_subtitle_container;
      RelativeLayout statusSubtitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusSubtitleContainer == null) {
        break missingId;
      }

      id = R.id.subtitle;
      ValtatixTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.text_length_of_call;
      ValtatixTextView textLengthOfCall = ViewBindings.findChildViewById(rootView, id);
      if (textLengthOfCall == null) {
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

      // Reached only after all fifteen lookups succeed; the root is passed twice, as rootView and
      // as queueHistoricRow.
      return new QueueHistoricRowBinding((ConstraintLayout) rootView, agentView, callLengthView,
          callTypeIcon, contacttypeIcon, extraMarginLastItemInGroup, guide3, guideHorizontal,
          phoneIcon, queueHistoricRow, queueLengthView, queueMarkAsHandledBtn,
          statusSubtitleContainer, subtitle, textLengthOfCall, time, title);
    }
    // The numeric ID is turned into its full resource name so the exception message points at the
    // layout entry; no partial binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
