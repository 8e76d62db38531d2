/*
 * Binds the archived chat screen, a ConstraintLayout root holding a RecyclerView and a
 * ValtatixToolbarView, to typed fields. Callers inflate through the overloads, which end in bind.
 * bind checks recycler_view before valtatix_toolbar_view and throws a NullPointerException naming
 * the first missing one, so a returned binding always holds both views.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.shared.view.ValtatixToolbarView;

public final class FragmentChatArchivedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ValtatixToolbarView valtatixToolbarView;

  private FragmentChatArchivedBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ValtatixToolbarView valtatixToolbarView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.valtatixToolbarView = valtatixToolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatArchivedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatArchivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so bind sees the layout root. When attachToParent is true, the
    // addView below attaches it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_chat_archived, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatArchivedBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.valtatix_toolbar_view;
      ValtatixToolbarView valtatixToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (valtatixToolbarView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new FragmentChatArchivedBinding((ConstraintLayout) rootView, recyclerView,
          valtatixToolbarView);
    }
    // Example: with recycler_view missing, id is R.id.recycler_view and the toolbar is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
