/*
 * Wraps the recorded-call detail row, whose RelativeLayout root must contain a RecordedCallsView
 * under the recordedcall_view id. The inflate overloads create the layout and pass it to bind.
 * bind returns a binding holding that view, or throws a NullPointerException naming the id when
 * the view is absent.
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
import se.valtatix.android.otg.features.history.historydetail.RecordedCallsView;

public final class CallhistorydetailListitemRecordedcallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecordedCallsView recordedcallView;

  private CallhistorydetailListitemRecordedcallBinding(@NonNull RelativeLayout rootView,
      @NonNull RecordedCallsView recordedcallView) {
    this.rootView = rootView;
    this.recordedcallView = recordedcallView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallhistorydetailListitemRecordedcallBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallhistorydetailListitemRecordedcallBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches afterwards with addView, so bind always receives the layout
    // root even when attachToParent is true.
    View root = inflater.inflate(R.layout.callhistorydetail_listitem_recordedcall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallhistorydetailListitemRecordedcallBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.recordedcall_view;
      // The generic lookup returns the view as RecordedCallsView, so a view of another type under
      // this id fails with ClassCastException at this assignment.
      RecordedCallsView recordedcallView = ViewBindings.findChildViewById(rootView, id);
      if (recordedcallView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new CallhistorydetailListitemRecordedcallBinding((RelativeLayout) rootView, recordedcallView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
