/*
 * Binds the fragment_suggestions layout to its GridView and ValtatixToolbarView, both required,
 * under a LinearLayout root. inflate builds the tree and passes it to bind. bind looks up the two
 * ids in order and either returns a complete instance or throws naming the first one missing.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.shared.view.ValtatixToolbarView;

public final class FragmentSuggestionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gridview;

  @NonNull
  public final ValtatixToolbarView valtatixToolbarView;

  /**
   * The constructor is private and reached only from bind, after both children have been found
   * non-null.
   */
  private FragmentSuggestionsBinding(@NonNull LinearLayout rootView, @NonNull GridView gridview,
      @NonNull ValtatixToolbarView valtatixToolbarView) {
    this.rootView = rootView;
    this.gridview = gridview;
    this.valtatixToolbarView = valtatixToolbarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuggestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout root rather than the parent. Attaching is done
    // below only when attachToParent is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_suggestions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuggestionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds whichever lookup failed. If gridview is present but the toolbar view is not, id
    // ends at R.id.valtatix_toolbar_view and the message names it.
    missingId: {
      id = R.id.gridview;
      GridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.valtatix_toolbar_view;
      ValtatixToolbarView valtatixToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (valtatixToolbarView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new FragmentSuggestionsBinding((LinearLayout) rootView, gridview, valtatixToolbarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
