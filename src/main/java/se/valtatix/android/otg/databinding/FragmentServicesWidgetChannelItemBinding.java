/*
 * Gives typed access to the eight required child views of the item layout
 * fragment_services_widget_channel_item, under a CoordinatorLayout root rather than a
 * LinearLayout. inflate creates that tree and hands it to bind. bind checks each child id in turn
 * and returns an instance only when all are present, otherwise it throws with the missing id's
 * resource name. The fields are the tree's own view objects, so changes made through them affect
 * the displayed item.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.shared.view.QueueLoggedinView;
import se.valtatix.android.otg.shared.view.ValtatixTextView;

public final class FragmentServicesWidgetChannelItemBinding implements ViewBinding {
  /**
   * The root is typed as CoordinatorLayout to match this layout's outer element and is exposed
   * only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout alternativeTaggableView;

  @NonNull
  public final QueueLoggedinView channelLoggedinView;

  @NonNull
  public final RelativeLayout extraMarginLastItemInChannelGroup;

  @NonNull
  public final RelativeLayout statusHolder;

  @NonNull
  public final ValtatixTextView unreadMessages;

  @NonNull
  public final ImageView widgetChannelCallIcon;

  @NonNull
  public final ValtatixTextView widgetChannelTitle;

  @NonNull
  public final RelativeLayout widgetIconContainer;

  /**
   * Only bind calls this constructor, once all eight children have been found. The fields never
   * change after construction.
   */
  private FragmentServicesWidgetChannelItemBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout alternativeTaggableView,
      @NonNull QueueLoggedinView channelLoggedinView,
      @NonNull RelativeLayout extraMarginLastItemInChannelGroup,
      @NonNull RelativeLayout statusHolder, @NonNull ValtatixTextView unreadMessages,
      @NonNull ImageView widgetChannelCallIcon, @NonNull ValtatixTextView widgetChannelTitle,
      @NonNull RelativeLayout widgetIconContainer) {
    this.rootView = rootView;
    this.alternativeTaggableView = alternativeTaggableView;
    this.channelLoggedinView = channelLoggedinView;
    this.extraMarginLastItemInChannelGroup = extraMarginLastItemInChannelGroup;
    this.statusHolder = statusHolder;
    this.unreadMessages = unreadMessages;
    this.widgetChannelCallIcon = widgetChannelCallIcon;
    this.widgetChannelTitle = widgetChannelTitle;
    this.widgetIconContainer = widgetIconContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // The return type is narrowed to CoordinatorLayout, so callers get the root's concrete type
    // without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentServicesWidgetChannelItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root's layout parameters are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServicesWidgetChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the item root, not the parent. A supplied
    // parent only shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_services_widget_channel_item, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServicesWidgetChannelItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so when a break leaves the block it still names the
    // failing child. If unread_messages is missing, for example, four lookups succeed, id is left
    // at R.id.unread_messages, and the throw below reports it.
    missingId: {
      id = R.id.alternative_taggable_view;
      RelativeLayout alternativeTaggableView = ViewBindings.findChildViewById(rootView, id);
      if (alternativeTaggableView == null) {
        break missingId;
      }

      id = R.id.channel_loggedin_view;
      // The field's type must match the view's class under this id. The generic lookup is cast on
      // assignment and throws ClassCastException otherwise.
      QueueLoggedinView channelLoggedinView = ViewBindings.findChildViewById(rootView, id);
      if (channelLoggedinView == null) {
        break missingId;
      }

      id = R.id.extra_margin_last_item_in_channel_group;
      RelativeLayout extraMarginLastItemInChannelGroup = ViewBindings.findChildViewById(rootView, id);
      if (extraMarginLastItemInChannelGroup == null) {
        break missingId;
      }

      id = R.id.status_holder;
      RelativeLayout statusHolder = ViewBindings.findChildViewById(rootView, id);
      if (statusHolder == null) {
        break missingId;
      }

      id = R.id.unread_messages;
      ValtatixTextView unreadMessages = ViewBindings.findChildViewById(rootView, id);
      if (unreadMessages == null) {
        break missingId;
      }

      id = R.id.widget_channel_call_icon;
      ImageView widgetChannelCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (widgetChannelCallIcon == null) {
        break missingId;
      }

      id = R.id.widget_channel_title;
      ValtatixTextView widgetChannelTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetChannelTitle == null) {
        break missingId;
      }

      id = R.id.widget_icon_container;
      RelativeLayout widgetIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (widgetIconContainer == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, and a tree with any other root class throws
      // ClassCastException. This runs only after every child lookup succeeds.
      return new FragmentServicesWidgetChannelItemBinding((CoordinatorLayout) rootView,
          alternativeTaggableView, channelLoggedinView, extraMarginLastItemInChannelGroup,
          statusHolder, unreadMessages, widgetChannelCallIcon, widgetChannelTitle,
          widgetIconContainer);
    }
    // The numeric id is turned into its full resource name for the NullPointerException message,
    // so no partly bound instance is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
