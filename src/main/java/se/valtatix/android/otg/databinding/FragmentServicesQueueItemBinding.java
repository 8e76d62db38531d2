/*
 * Holds references to the eight required child views of one item layout, next to its LinearLayout
 * root. The inflate overloads build a new tree from fragment_services_queue_item and hand it to
 * bind. bind can also attach to a tree that was inflated elsewhere. bind checks the ids in a fixed
 * order and throws on the first absent one, so an instance exists only when all eight views were
 * found. Its fields are then the very view objects inside that tree, so changes made through them
 * show in the layout.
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
import se.valtatix.android.otg.shared.view.ValtatixTextView;
import se.valtatix.android.otg.shared.view.btn.ValtatixBtnCall;

public final class FragmentServicesQueueItemBinding implements ViewBinding {
  /**
   * The root is private and reachable only through getRoot, typed as the layout's outer container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout alternativeTaggableView;

  @NonNull
  public final RelativeLayout extraMarginLastItemInQueueGroup;

  @NonNull
  public final ValtatixBtnCall queueCallIcon;

  @NonNull
  public final ImageView queueIcon;

  @NonNull
  public final RelativeLayout queueIconContainer;

  @NonNull
  public final QueueLoggedinView queueLoggedinView;

  @NonNull
  public final ValtatixTextView queueTitle;

  @NonNull
  public final RelativeLayout statusHolder;

  /**
   * Only bind calls this constructor, after every lookup has produced a non-null view. The fields
   * never change after this.
   */
  private FragmentServicesQueueItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout alternativeTaggableView,
      @NonNull RelativeLayout extraMarginLastItemInQueueGroup,
      @NonNull ValtatixBtnCall queueCallIcon, @NonNull ImageView queueIcon,
      @NonNull RelativeLayout queueIconContainer, @NonNull QueueLoggedinView queueLoggedinView,
      @NonNull ValtatixTextView queueTitle, @NonNull RelativeLayout statusHolder) {
    this.rootView = rootView;
    this.alternativeTaggableView = alternativeTaggableView;
    this.extraMarginLastItemInQueueGroup = extraMarginLastItemInQueueGroup;
    this.queueCallIcon = queueCallIcon;
    this.queueIcon = queueIcon;
    this.queueIconContainer = queueIconContainer;
    this.queueLoggedinView = queueLoggedinView;
    this.queueTitle = queueTitle;
    this.statusHolder = statusHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the top-level view of the item, which is what callers add to a hierarchy to show the
    // whole layout.
    return rootView;
  }

  @NonNull
  public static FragmentServicesQueueItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root's layout parameters stay
    // unresolved until it is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServicesQueueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the inflated item root rather than the parent, while a
    // non-null parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_services_queue_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServicesQueueItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block past the return, leaving id set to the id that
    // failed. The statements after the block then report that id.
    missingId: {
      id = R.id.alternative_taggable_view;
      RelativeLayout alternativeTaggableView = ViewBindings.findChildViewById(rootView, id);
      if (alternativeTaggableView == null) {
        break missingId;
      }

      id = R.id.extra_margin_last_item_in_queue_group;
      RelativeLayout extraMarginLastItemInQueueGroup = ViewBindings.findChildViewById(rootView, id);
      if (extraMarginLastItemInQueueGroup == null) {
        break missingId;
      }

      id = R.id.queue_call_icon;
      ValtatixBtnCall queueCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (queueCallIcon == null) {
        break missingId;
      }

      id = R.id.queue_icon;
      ImageView queueIcon = ViewBindings.findChildViewById(rootView, id);
      if (queueIcon == null) {
        break missingId;
      }

      id = R.id.queue_icon_container;
      RelativeLayout queueIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (queueIconContainer == null) {
        break missingId;
      }

      id = R.id.queue_loggedin_view;
      // findChildViewById is generic, so if the view with this id is of another class, the
      // assignment throws ClassCastException rather than returning null.
      QueueLoggedinView queueLoggedinView = ViewBindings.findChildViewById(rootView, id);
      if (queueLoggedinView == null) {
        break missingId;
      }

      id = R.id.queue_title;
      ValtatixTextView queueTitle = ViewBindings.findChildViewById(rootView, id);
      if (queueTitle == null) {
        break missingId;
      }

      id = R.id.status_holder;
      RelativeLayout statusHolder = ViewBindings.findChildViewById(rootView, id);
      if (statusHolder == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException. It is reached
      // only once all eight views exist.
      return new FragmentServicesQueueItemBinding((LinearLayout) rootView, alternativeTaggableView,
          extraMarginLastItemInQueueGroup, queueCallIcon, queueIcon, queueIconContainer,
          queueLoggedinView, queueTitle, statusHolder);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
