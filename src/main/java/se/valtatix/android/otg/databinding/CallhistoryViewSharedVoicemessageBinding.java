/*
 * Turns an inflated shared voice-message call-history layout into typed view fields, two of which
 * are nested bindings for included sub-layouts. The inflate methods create the layout and end in
 * bind. bind looks up each required child by id in a fixed order, then either returns a fully
 * filled instance or throws, naming the first id it could not find.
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
import se.valtatix.android.otg.shared.view.ValtatixTextView;

public final class CallhistoryViewSharedVoicemessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AudioPlayerButtonBinding audioPlayerButton;

  @NonNull
  public final CallhistoryListitemIncludeBinding callhistoryListitemLayout;

  @NonNull
  public final ValtatixTextView markedAsHandledBtn;

  private CallhistoryViewSharedVoicemessageBinding(@NonNull LinearLayout rootView,
      @NonNull AudioPlayerButtonBinding audioPlayerButton,
      @NonNull CallhistoryListitemIncludeBinding callhistoryListitemLayout,
      @NonNull ValtatixTextView markedAsHandledBtn) {
    this.rootView = rootView;
    this.audioPlayerButton = audioPlayerButton;
    this.callhistoryListitemLayout = callhistoryListitemLayout;
    this.markedAsHandledBtn = markedAsHandledBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallhistoryViewSharedVoicemessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallhistoryViewSharedVoicemessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and uses parent only for layout parameters, then attaches
    // with addView afterwards. That way bind receives the layout's own root rather than the
    // parent, which inflate returns when it attaches.
    View root = inflater.inflate(R.layout.callhistory_view_shared_voicemessage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallhistoryViewSharedVoicemessageBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      View audioPlayerButton;
      id = R.id.audio_player_button;
      audioPlayerButton = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerButton == null) {
        break missingId;
      }
      // The found view is handed to the included layout's own bind, and anything that call throws
      // propagates uncaught.
      AudioPlayerButtonBinding binding_audioPlayerButton = AudioPlayerButtonBinding.bind(audioPlayerButton);

      View callhistoryListitemLayout;
      id = R.id.callhistory_listitem_layout;
      callhistoryListitemLayout = ViewBindings.findChildViewById(rootView, id);
      if (callhistoryListitemLayout == null) {
        break missingId;
      }
      CallhistoryListitemIncludeBinding binding_callhistoryListitemLayout = CallhistoryListitemIncludeBinding.bind(callhistoryListitemLayout);

      ValtatixTextView markedAsHandledBtn;
      id = R.id.marked_as_handled_btn;
      markedAsHandledBtn = ViewBindings.findChildViewById(rootView, id);
      if (markedAsHandledBtn == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new CallhistoryViewSharedVoicemessageBinding((LinearLayout) rootView, binding_audioPlayerButton,
          binding_callhistoryListitemLayout, markedAsHandledBtn);
    }
    // Example: with audio_player_button present and callhistory_listitem_layout absent, id still
    // holds R.id.callhistory_listitem_layout here, so that name is reported even if
    // marked_as_handled_btn is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
