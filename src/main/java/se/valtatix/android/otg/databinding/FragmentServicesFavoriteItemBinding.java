/*
 * Binds the favorite item layout, fragment_services_favorite_item, to nine typed fields: its icon,
 * call button, title, logged-in queue view, status holder and surrounding layouts. The inflate
 * overloads create the layout and delegate to bind, which can also wrap a root that already
 * exists. bind resolves each id in a fixed order below the root and throws with the resource name
 * of the first one it cannot find. Otherwise it builds the binding through the private
 * constructor, after which the final fields are read directly.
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
import se.valtatix.android.otg.shared.view.QueueLoggedinView;
import se.valtatix.android.otg.shared.view.ValtatixRoundedCornersView;
import se.valtatix.android.otg.shared.view.ValtatixTextView;
import se.valtatix.android.otg.shared.view.btn.ValtatixBtnCall;

/**
 * Each field maps to exactly one id with no nested binding. A new view therefore needs a matching
 * field, constructor parameter, lookup in bind and constructor argument, kept in the same order.
 */
public final class FragmentServicesFavoriteItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout alternativeTaggableView;

  @NonNull
  public final RelativeLayout extraMarginLastItemInFavoriteGroup;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final RelativeLayout favoriteIconContainer;

  @NonNull
  public final ValtatixRoundedCornersView favoriteIconRoundedCornerView;

  @NonNull
  public final ValtatixBtnCall favoritePhoneIcon;

  @NonNull
  public final ValtatixTextView favoriteTitle;

  /**
   * A custom view type; the view under queue_loggedin_view must be this class, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final QueueLoggedinView queueLoggedinView;

  @NonNull
  public final RelativeLayout statusHolder;

  /**
   * Plain assignment only; every argument arrives from bind already checked for null.
   */
  private FragmentServicesFavoriteItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout alternativeTaggableView,
      @NonNull RelativeLayout extraMarginLastItemInFavoriteGroup, @NonNull ImageView favoriteIcon,
      @NonNull RelativeLayout favoriteIconContainer,
      @NonNull ValtatixRoundedCornersView favoriteIconRoundedCornerView,
      @NonNull ValtatixBtnCall favoritePhoneIcon, @NonNull ValtatixTextView favoriteTitle,
      @NonNull QueueLoggedinView queueLoggedinView, @NonNull RelativeLayout statusHolder) {
    this.rootView = rootView;
    this.alternativeTaggableView = alternativeTaggableView;
    this.extraMarginLastItemInFavoriteGroup = extraMarginLastItemInFavoriteGroup;
    this.favoriteIcon = favoriteIcon;
    this.favoriteIconContainer = favoriteIconContainer;
    this.favoriteIconRoundedCornerView = favoriteIconRoundedCornerView;
    this.favoritePhoneIcon = favoritePhoneIcon;
    this.favoriteTitle = favoriteTitle;
    this.queueLoggedinView = queueLoggedinView;
    this.statusHolder = statusHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServicesFavoriteItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServicesFavoriteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens separately
    // below.
    View root = inflater.inflate(R.layout.fragment_services_favorite_item, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServicesFavoriteItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; id then names the missing view.
    int id;
    missingId: {
      // Lookups stop at the first miss, so only one absent id is reported per call, whichever
      // comes earliest in this order.
      id = R.id.alternative_taggable_view;
      RelativeLayout alternativeTaggableView = ViewBindings.findChildViewById(rootView, id);
      if (alternativeTaggableView == null) {
        break missingId;
      }

      id = R.id.extra_margin_last_item_in_favorite_group;
      RelativeLayout extraMarginLastItemInFavoriteGroup = ViewBindings.findChildViewById(rootView, id);
      if (extraMarginLastItemInFavoriteGroup == null) {
        break missingId;
      }

      id = R.id.favorite_icon;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      id = R.id.favorite_icon_container;
      RelativeLayout favoriteIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIconContainer == null) {
        break missingId;
      }

      id = R.id.favorite_icon_rounded_corner_view;
      ValtatixRoundedCornersView favoriteIconRoundedCornerView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIconRoundedCornerView == null) {
        break missingId;
      }

      id = R.id.favorite_phone_icon;
      ValtatixBtnCall favoritePhoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoritePhoneIcon == null) {
        break missingId;
      }

      id = R.id.favorite_title;
      ValtatixTextView favoriteTitle = ViewBindings.findChildViewById(rootView, id);
      if (favoriteTitle == null) {
        break missingId;
      }

      // Each child's subtree is searched, so these views may sit at any depth beneath the root. If
      // an id appears twice, the first match found wins.
      id = R.id.queue_loggedin_view;
      QueueLoggedinView queueLoggedinView = ViewBindings.findChildViewById(rootView, id);
      if (queueLoggedinView == null) {
        break missingId;
      }

      id = R.id.status_holder;
      RelativeLayout statusHolder = ViewBindings.findChildViewById(rootView, id);
      if (statusHolder == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The root must be a LinearLayout for the cast,
      // as getRoot returns that type.
      return new FragmentServicesFavoriteItemBinding((LinearLayout) rootView,
          alternativeTaggableView, extraMarginLastItemInFavoriteGroup, favoriteIcon,
          favoriteIconContainer, favoriteIconRoundedCornerView, favoritePhoneIcon, favoriteTitle,
          queueLoggedinView, statusHolder);
    }
    // id still holds the last id tried, the absent one. For example, a missing favorite_title
    // produces a message ending in id/favorite_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
