/*
 * Binds the chat sessions screen layout, a FrameLayout root, to thirteen typed child fields plus
 * the root. The inflate overloads create the layout and hand it to bind, which resolves the
 * thirteen child ids one after another. It returns a binding only when every one is found. On the
 * first failed lookup it stops and throws a NullPointerException naming that id, so later ids go
 * unchecked and a returned binding never holds a null field.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.shared.view.ValtatixEmptyView;
import se.valtatix.android.otg.shared.view.ValtatixMainToolbar;
import se.valtatix.android.otg.shared.view.ValtatixTextView;

public final class FragmentChatSessionsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view bind received, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout additionalOptions;

  @NonNull
  public final RecyclerView chatSessionsRecyclerView;

  @NonNull
  public final FloatingActionButton joinPublicFabButton;

  @NonNull
  public final RelativeLayout loadingChatView;

  @NonNull
  public final ValtatixTextView loadingText;

  @NonNull
  public final LinearLayout optionJoinPublic;

  @NonNull
  public final LinearLayout optionMessage;

  @NonNull
  public final FloatingActionButton optionMessageMiniFabButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ValtatixEmptyView valtatixEmptyView;

  @NonNull
  public final ValtatixMainToolbar valtatixMainToolbar;

  @NonNull
  public final FloatingActionButton valtatixMultiFab;

  /**
   * Declared after the other views and looked up last, so a missing toolbar_main_activity is
   * reported only when all twelve earlier ids were found.
   */
  @NonNull
  public final Toolbar toolbarMainActivity;

  /**
   * Private, so bind is the sole creator. Argument order must match the call at the end of bind,
   * because several parameters share a type (three FloatingActionButtons and three LinearLayouts),
   * and a swap would still compile.
   */
  private FragmentChatSessionsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout additionalOptions, @NonNull RecyclerView chatSessionsRecyclerView,
      @NonNull FloatingActionButton joinPublicFabButton,
      @NonNull RelativeLayout loadingChatView, @NonNull ValtatixTextView loadingText,
      @NonNull LinearLayout optionJoinPublic, @NonNull LinearLayout optionMessage,
      @NonNull FloatingActionButton optionMessageMiniFabButton,
      @NonNull ProgressBar progressBar, @NonNull ValtatixEmptyView valtatixEmptyView,
      @NonNull ValtatixMainToolbar valtatixMainToolbar,
      @NonNull FloatingActionButton valtatixMultiFab, @NonNull Toolbar toolbarMainActivity) {
    this.rootView = rootView;
    this.additionalOptions = additionalOptions;
    this.chatSessionsRecyclerView = chatSessionsRecyclerView;
    this.joinPublicFabButton = joinPublicFabButton;
    this.loadingChatView = loadingChatView;
    this.loadingText = loadingText;
    this.optionJoinPublic = optionJoinPublic;
    this.optionMessage = optionMessage;
    this.optionMessageMiniFabButton = optionMessageMiniFabButton;
    this.progressBar = progressBar;
    this.valtatixEmptyView = valtatixEmptyView;
    this.valtatixMainToolbar = valtatixMainToolbar;
    this.valtatixMultiFab = valtatixMultiFab;
    this.toolbarMainActivity = toolbarMainActivity;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatSessionsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated without container layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatSessionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root itself. Attaching, if requested, is
    // done by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_chat_sessions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatSessionsBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // The id must be assigned before each lookup, not after; otherwise the message after this
    // block would name the previous view, which had already been found.
    missingId: {
      id = R.id.additional_options;
      LinearLayout additionalOptions = ViewBindings.findChildViewById(rootView, id);
      if (additionalOptions == null) {
        break missingId;
      }

      id = R.id.chat_sessions_recycler_view;
      RecyclerView chatSessionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (chatSessionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.join_public_fab_button;
      FloatingActionButton joinPublicFabButton = ViewBindings.findChildViewById(rootView, id);
      if (joinPublicFabButton == null) {
        break missingId;
      }

      id = R.id.loading_chat_view;
      RelativeLayout loadingChatView = ViewBindings.findChildViewById(rootView, id);
      if (loadingChatView == null) {
        break missingId;
      }

      id = R.id.loading_text;
      ValtatixTextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.option_join_public;
      LinearLayout optionJoinPublic = ViewBindings.findChildViewById(rootView, id);
      if (optionJoinPublic == null) {
        break missingId;
      }

      id = R.id.option_message;
      LinearLayout optionMessage = ViewBindings.findChildViewById(rootView, id);
      if (optionMessage == null) {
        break missingId;
      }

      id = R.id.option_message_mini_fab_button;
      // Lookups use the generic return type, so a view of the wrong class under an id fails with
      // ClassCastException at its assignment instead of reaching the missing-id message.
      FloatingActionButton optionMessageMiniFabButton = ViewBindings.findChildViewById(rootView, id);
      if (optionMessageMiniFabButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.valtatix_empty_view;
      ValtatixEmptyView valtatixEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (valtatixEmptyView == null) {
        break missingId;
      }

      id = R.id.valtatix_main_toolbar;
      ValtatixMainToolbar valtatixMainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (valtatixMainToolbar == null) {
        break missingId;
      }

      id = R.id.valtatix_multi_fab;
      FloatingActionButton valtatixMultiFab = ViewBindings.findChildViewById(rootView, id);
      if (valtatixMultiFab == null) {
        break missingId;
      }

      id = R.id.toolbar_main_activity;
      Toolbar toolbarMainActivity = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMainActivity == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; each argument is a view found
      // above, so none is null.
      return new FragmentChatSessionsBinding((FrameLayout) rootView, additionalOptions,
          chatSessionsRecyclerView, joinPublicFabButton, loadingChatView, loadingText,
          optionJoinPublic, optionMessage, optionMessageMiniFabButton, progressBar,
          valtatixEmptyView, valtatixMainToolbar, valtatixMultiFab, toolbarMainActivity);
    }
    // Example: if loading_text is the first absent id, id still holds R.id.loading_text here, the
    // eight lookups after it never ran, and the thrown message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
