/*
 * Gives typed, named access to the four required child views of one inflated item layout and to
 * its outer LinearLayout. There are two ways in. inflate builds a new tree and passes it to bind,
 * and bind can also be called on a tree inflated elsewhere. bind finds each child by id and stops
 * at the first one missing, so every public field of an existing instance is non-null.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.shared.view.ValtatixTextView;

public final class FragmentServicesOmniItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout alternativeTaggableView;

  @NonNull
  public final ImageView omniIcon;

  @NonNull
  public final RelativeLayout omniIconContainer;

  @NonNull
  public final ValtatixTextView omniTitle;

  /**
   * The constructor is private, so bind is the only way to get an instance, and every argument has
   * already been checked before it arrives.
   */
  private FragmentServicesOmniItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout alternativeTaggableView, @NonNull ImageView omniIcon,
      @NonNull RelativeLayout omniIconContainer, @NonNull ValtatixTextView omniTitle) {
    this.rootView = rootView;
    this.alternativeTaggableView = alternativeTaggableView;
    this.omniIcon = omniIcon;
    this.omniIconContainer = omniIconContainer;
    this.omniTitle = omniTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServicesOmniItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's layout parameters
    // against, and the new tree is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServicesOmniItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the item's own root rather than the parent, and
    // the parent only supplies layout parameters. Attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_services_omni_item, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServicesOmniItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last id tried, so a break leaves it naming the first missing child. For
    // example, if omni_icon is absent, the first lookup succeeds, id becomes R.id.omni_icon, and
    // the thrown message ends with that id's full resource name.
    missingId: {
      id = R.id.alternative_taggable_view;
      RelativeLayout alternativeTaggableView = ViewBindings.findChildViewById(rootView, id);
      if (alternativeTaggableView == null) {
        break missingId;
      }

      id = R.id.omni_icon;
      ImageView omniIcon = ViewBindings.findChildViewById(rootView, id);
      if (omniIcon == null) {
        break missingId;
      }

      id = R.id.omni_icon_container;
      RelativeLayout omniIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (omniIconContainer == null) {
        break missingId;
      }

      id = R.id.omni_title;
      ValtatixTextView omniTitle = ViewBindings.findChildViewById(rootView, id);
      if (omniTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout. It runs only after
      // all four lookups have succeeded.
      return new FragmentServicesOmniItemBinding((LinearLayout) rootView, alternativeTaggableView,
          omniIcon, omniIconContainer, omniTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
