/*
 * Binds the queue-info title/value row layout to typed fields. The root LinearLayout doubles as
 * the container field, and an icon, a next image, a separator, a title and a value are found
 * beneath it. inflate builds the layout and hands its root to bind. bind throws a
 * NullPointerException naming the first required child id that is absent.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.shared.view.ValtatixTextView;

/**
 * View binding for the layout {@code R.layout.valtatix_item_title_value_view_queue_info}.
 * Use {@code inflate}, or {@code bind} to obtain an instance of the layout as a
 * {@link ValtatixItemTitleValueViewQueueInfoBinding} object.
 */
public final class ValtatixItemTitleValueViewQueueInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind casts the root into both fields.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView next;

  @NonNull
  public final View separator;

  @NonNull
  public final ValtatixTextView title;

  @NonNull
  public final ValtatixTextView value;

  /**
   * Only bind calls this, after every child lookup succeeded, so no field is ever null.
   */
  private ValtatixItemTitleValueViewQueueInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView leftIcon, @NonNull ImageView next,
      @NonNull View separator, @NonNull ValtatixTextView title, @NonNull ValtatixTextView value) {
    this.rootView = rootView;
    this.container = container;
    this.leftIcon = leftIcon;
    this.next = next;
    this.separator = separator;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ValtatixItemTitleValueViewQueueInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValtatixItemTitleValueViewQueueInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns this layout's root, which bind needs; a
    // given parent only supplies layout params here.
    View root = inflater.inflate(R.layout.valtatix_item_title_value_view_queue_info, parent, false);
    // Callers must pass a non-null parent when attachToParent is true, since addView is called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValtatixItemTitleValueViewQueueInfoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // The container is the root itself, so it is cast rather than looked up and cannot be
      // reported missing. A root that is not a LinearLayout throws ClassCastException here, before
      // any child lookup.
      LinearLayout container = (LinearLayout) rootView;

      // Lookups run left_icon, next, separator, title, value. The first null leaves id on that
      // entry, for example R.id.separator if only the separator is missing, and the message names
      // it.
      id = R.id.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.title;
      ValtatixTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.value;
      ValtatixTextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // rootView is cast a second time to fill the private root, so root and container refer to
      // one view.
      return new ValtatixItemTitleValueViewQueueInfoBinding((LinearLayout) rootView, container,
          leftIcon, next, separator, title, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
