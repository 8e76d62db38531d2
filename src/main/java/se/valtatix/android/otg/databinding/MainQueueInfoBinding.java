/*
 * Binds the three required children of the queue info layout, callQueue, profileStatusView and
 * queueNumber, under a linear layout root. inflate feeds bind, which checks the children in field
 * order and throws on the first one missing. Otherwise the private constructor stores them and
 * getRoot returns the root.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.shared.view.ProfilestatusView;
import se.valtatix.android.otg.shared.view.ValtatixTextView;
import se.valtatix.android.otg.shared.view.btn.ValtatixBtnCall;

public final class MainQueueInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ValtatixBtnCall callQueue;

  @NonNull
  public final ProfilestatusView profileStatusView;

  @NonNull
  public final ValtatixTextView queueNumber;

  private MainQueueInfoBinding(@NonNull LinearLayout rootView, @NonNull ValtatixBtnCall callQueue,
      @NonNull ProfilestatusView profileStatusView, @NonNull ValtatixTextView queueNumber) {
    this.rootView = rootView;
    this.callQueue = callQueue;
    this.profileStatusView = profileStatusView;
    this.queueNumber = queueNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainQueueInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainQueueInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attaching is done below with addView, so an
    // attachToParent of true needs a non-null parent.
    View root = inflater.inflate(R.layout.main_queue_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainQueueInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // id always holds the ID currently being searched, so after a break it names the missing view;
    // with call_queue and queue_number both absent, call_queue is the one reported.
    missingId: {
      id = R.id.call_queue;
      ValtatixBtnCall callQueue = ViewBindings.findChildViewById(rootView, id);
      if (callQueue == null) {
        break missingId;
      }

      id = R.id.profile_status_view;
      ProfilestatusView profileStatusView = ViewBindings.findChildViewById(rootView, id);
      if (profileStatusView == null) {
        break missingId;
      }

      id = R.id.queue_number;
      ValtatixTextView queueNumber = ViewBindings.findChildViewById(rootView, id);
      if (queueNumber == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout; any other root type fails here with
      // ClassCastException, even after all children were found.
      return new MainQueueInfoBinding((LinearLayout) rootView, callQueue, profileStatusView,
          queueNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
