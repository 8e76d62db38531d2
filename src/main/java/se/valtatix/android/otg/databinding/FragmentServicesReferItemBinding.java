/*
 * Binds the item layout fragment_services_refer_item to eight required child views and its
 * LinearLayout root. inflate creates the tree and always ends in bind. bind looks up each child in
 * a fixed order and builds the object through the private constructor only when every lookup
 * succeeds, otherwise it throws. Callers therefore reach each child through a non-null final field
 * instead of repeated lookups.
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
import se.valtatix.android.otg.shared.view.ValtatixStatusTextView;
import se.valtatix.android.otg.shared.view.ValtatixTextView;
import se.valtatix.android.otg.shared.view.btn.ValtatixBtnCall;

public final class FragmentServicesReferItemBinding implements ViewBinding {
  /**
   * This field is private, so outside code gets the root only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout alternativeTaggableView;

  @NonNull
  public final RelativeLayout extraMarginLastItemInReferGroup;

  @NonNull
  public final ValtatixBtnCall referCallIcon;

  @NonNull
  public final ImageView referIcon;

  @NonNull
  public final RelativeLayout referIconContainer;

  @NonNull
  public final ValtatixStatusTextView referStatus;

  @NonNull
  public final ValtatixTextView referTitle;

  @NonNull
  public final RelativeLayout statusHolder;

  /**
   * The constructor is private and called only from bind, which has already made sure none of
   * these arguments is null.
   */
  private FragmentServicesReferItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout alternativeTaggableView,
      @NonNull RelativeLayout extraMarginLastItemInReferGroup,
      @NonNull ValtatixBtnCall referCallIcon, @NonNull ImageView referIcon,
      @NonNull RelativeLayout referIconContainer, @NonNull ValtatixStatusTextView referStatus,
      @NonNull ValtatixTextView referTitle, @NonNull RelativeLayout statusHolder) {
    this.rootView = rootView;
    this.alternativeTaggableView = alternativeTaggableView;
    this.extraMarginLastItemInReferGroup = extraMarginLastItemInReferGroup;
    this.referCallIcon = referCallIcon;
    this.referIcon = referIcon;
    this.referIconContainer = referIconContainer;
    this.referStatus = referStatus;
    this.referTitle = referTitle;
    this.statusHolder = statusHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServicesReferItemBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent, so layout parameters on the root element cannot be resolved, and the
    // returned tree is not in any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServicesReferItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the item root itself. A non-null parent is used
    // only to build its layout parameters.
    View root = inflater.inflate(R.layout.fragment_services_refer_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServicesReferItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in field order, and id is reassigned before each one. If refer_status is
    // missing, for example, five lookups succeed, id is left at R.id.refer_status, and the break
    // sends control to the throw below.
    missingId: {
      id = R.id.alternative_taggable_view;
      RelativeLayout alternativeTaggableView = ViewBindings.findChildViewById(rootView, id);
      if (alternativeTaggableView == null) {
        break missingId;
      }

      id = R.id.extra_margin_last_item_in_refer_group;
      RelativeLayout extraMarginLastItemInReferGroup = ViewBindings.findChildViewById(rootView, id);
      if (extraMarginLastItemInReferGroup == null) {
        break missingId;
      }

      id = R.id.refer_call_icon;
      // The generic result is cast at this assignment, so a view of another class under this id
      // throws ClassCastException.
      ValtatixBtnCall referCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (referCallIcon == null) {
        break missingId;
      }

      id = R.id.refer_icon;
      ImageView referIcon = ViewBindings.findChildViewById(rootView, id);
      if (referIcon == null) {
        break missingId;
      }

      id = R.id.refer_icon_container;
      RelativeLayout referIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (referIconContainer == null) {
        break missingId;
      }

      id = R.id.refer_status;
      // A view with this id must exist and be a ValtatixStatusTextView, or binding fails here.
      ValtatixStatusTextView referStatus = ViewBindings.findChildViewById(rootView, id);
      if (referStatus == null) {
        break missingId;
      }

      id = R.id.refer_title;
      ValtatixTextView referTitle = ViewBindings.findChildViewById(rootView, id);
      if (referTitle == null) {
        break missingId;
      }

      id = R.id.status_holder;
      RelativeLayout statusHolder = ViewBindings.findChildViewById(rootView, id);
      if (statusHolder == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, and ClassCastException follows otherwise. It runs
      // only after all eight children are found.
      return new FragmentServicesReferItemBinding((LinearLayout) rootView, alternativeTaggableView,
          extraMarginLastItemInReferGroup, referCallIcon, referIcon, referIconContainer,
          referStatus, referTitle, statusHolder);
    }
    // The resource name of the failed id is joined onto a fixed message and thrown as
    // NullPointerException, so a missing child never yields a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
