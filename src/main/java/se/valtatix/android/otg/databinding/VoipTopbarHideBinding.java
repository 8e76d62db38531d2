/*
 * Gives typed access to the voip top bar hide layout: its RelativeLayout root and one hide text
 * view. inflate creates the layout and passes its root to bind, which throws if the text view is
 * absent.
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
import se.valtatix.android.otg.shared.view.ValtatixTextView;

/**
 * View binding for the layout {@code R.layout.voip_topbar_hide}.
 * Use {@code inflate}, or {@code bind} to obtain an instance of the layout as a
 * {@link VoipTopbarHideBinding} object.
 */
public final class VoipTopbarHideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ValtatixTextView hideText;

  /**
   * Same view as rootView, exposed as a public field under its layout name.
   */
  @NonNull
  public final RelativeLayout topBarHide;

  private VoipTopbarHideBinding(@NonNull RelativeLayout rootView, @NonNull ValtatixTextView hideText,
      @NonNull RelativeLayout topBarHide) {
    this.rootView = rootView;
    this.hideText = hideText;
    this.topBarHide = topBarHide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoipTopbarHideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoipTopbarHideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the bar's root, which bind casts; a
    // given parent only supplies layout params.
    View root = inflater.inflate(R.layout.voip_topbar_hide, parent, false);
    // Callers must pass a non-null parent when attachToParent is true, since addView is called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoipTopbarHideBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Only hide_text is looked up, so it is the only id this block can report as missing.
    missingId: {
      id = R.id.hide_text;
      ValtatixTextView hideText = ViewBindings.findChildViewById(rootView, id);
      if (hideText == null) {
        break missingId;
      }

      // The root serves as topBarHide, so no lookup is needed; a root of another type throws
      // ClassCastException here.
      RelativeLayout topBarHide = (RelativeLayout) rootView;

      return new VoipTopbarHideBinding((RelativeLayout) rootView, hideText, topBarHide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
