/*
 * Gives typed access to the favourite section's icon and to its favourite_selection container.
 * inflate creates the layout under an optional parent and sends its root through bind. bind does
 * the lookups, reports the first missing id, and otherwise wraps the result.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.valtatix.android.otg.R;

/**
 * View binding for the layout {@code R.layout.contactcard_favourite}, a section of the contact card. The
 * section's view inflates the layout into itself and binds itself, so the root given to
 * {@code bind} may be the section holding the layout, or the layout's own root.
 */
public final class ContactcardFavouriteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconFavourite;

  @NonNull
  public final RelativeLayout favoriteSelection;

  private ContactcardFavouriteBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconFavourite, @NonNull RelativeLayout favoriteSelection) {
    this.rootView = rootView;
    this.iconFavourite = iconFavourite;
    this.favoriteSelection = favoriteSelection;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactcardFavouriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactcardFavouriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the returned view the layout's own root, while parent still supplies its
    // layout params; attaching is done by hand just below.
    View root = inflater.inflate(R.layout.contactcard_favourite, parent, false);
    // If attachToParent is true and parent is null, this throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactcardFavouriteBinding bind(@NonNull View rootView) {
    ImageView iconFavourite = ViewBindings.findChildViewById(rootView, R.id.icon_favourite);
    // findChildViewById searches only beneath the root, so a root whose own id is
    // favorite_selection is taken directly instead.
    RelativeLayout favoriteSelection = rootView.getId() == R.id.favorite_selection ? (RelativeLayout) rootView
        : ViewBindings.findChildViewById(rootView, R.id.favorite_selection);
    if (iconFavourite == null || favoriteSelection == null) {
      // When both views are missing, the message names icon_favourite.
      String missingId = rootView.getResources().getResourceName(iconFavourite == null ? R.id.icon_favourite : R.id.favorite_selection);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast to RelativeLayout, so any other root type throws a ClassCastException.
    return new ContactcardFavouriteBinding((RelativeLayout) rootView, iconFavourite, favoriteSelection);
  }
}
