/*
 * Binds the empty-state layout, whose LinearLayout root carries a title and a description text
 * view, to typed fields. The inflate overloads create the layout and hand it to bind. bind checks
 * the description id and then the title id, and throws naming whichever is missing first.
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

public final class EmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView; bind fills it from the root rather than by id lookup.
   */
  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final ValtatixTextView emptyViewDescription;

  @NonNull
  public final ValtatixTextView emptyViewTitle;

  private EmptyViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout emptyView,
      @NonNull ValtatixTextView emptyViewDescription, @NonNull ValtatixTextView emptyViewTitle) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.emptyViewDescription = emptyViewDescription;
    this.emptyViewTitle = emptyViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent, if any, only supplies layout parameters; attaching happens through addView below.
    View root = inflater.inflate(R.layout.empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyViewBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // The root needs no id check, which is why this step sits before the first id assignment and
      // can never trigger the break.
      LinearLayout emptyView = (LinearLayout) rootView;

      id = R.id.empty_view_description;
      ValtatixTextView emptyViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewDescription == null) {
        break missingId;
      }

      id = R.id.empty_view_title;
      ValtatixTextView emptyViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewTitle == null) {
        break missingId;
      }

      return new EmptyViewBinding((LinearLayout) rootView, emptyView, emptyViewDescription,
          emptyViewTitle);
    }
    // Example: with both text views missing, id holds R.id.empty_view_description, since the title
    // check is never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
