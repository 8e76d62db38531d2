/*
 * Binds the create-public-room screen: inflate builds fragment_create_public_room and passes its
 * root to bind, which looks up six views in a fixed order. If all six are found, it returns them
 * wrapped with the root. Otherwise it throws a NullPointerException naming the first view it could
 * not find.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.shared.view.ValtatixTextInput;
import se.valtatix.android.otg.shared.view.ValtatixToolbarView;
import se.valtatix.android.otg.shared.view.btn.ValtatixButton;

/** View binding for fragment_create_public_room: a room's picture, name and description, and the create button. */
public final class FragmentCreatePublicRoomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton addimageButton;

  @NonNull
  public final ValtatixButton create;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ValtatixTextInput roomDescription;

  @NonNull
  public final ValtatixTextInput roomName;

  @NonNull
  public final ValtatixToolbarView valtatixToolbarView;

  private FragmentCreatePublicRoomBinding(@NonNull LinearLayout rootView, @NonNull ImageButton addimageButton,
      @NonNull ValtatixButton create, @NonNull ImageView image, @NonNull ValtatixTextInput roomDescription,
      @NonNull ValtatixTextInput roomName, @NonNull ValtatixToolbarView valtatixToolbarView) {
    this.rootView = rootView;
    this.addimageButton = addimageButton;
    this.create = create;
    this.image = image;
    this.roomDescription = roomDescription;
    this.roomName = roomName;
    this.valtatixToolbarView = valtatixToolbarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreatePublicRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreatePublicRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root rather than parent; parent, if
    // any, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_create_public_room, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreatePublicRoomBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id of the
    // view that was missing.
    int id;
    // Each lookup assigns id before it searches. The first null result breaks out of the block,
    // skips the remaining lookups and the constructor, and lands on the throw below. Example: if
    // create is missing, id is R.id.create and image is never searched for.
    missingId: {
      id = R.id.addimage_button;
      ImageButton addimageButton = ViewBindings.findChildViewById(rootView, id);
      if (addimageButton == null) {
        break missingId;
      }
      id = R.id.create;
      ValtatixButton create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      id = R.id.room_description;
      ValtatixTextInput roomDescription = ViewBindings.findChildViewById(rootView, id);
      if (roomDescription == null) {
        break missingId;
      }
      id = R.id.room_name;
      ValtatixTextInput roomName = ViewBindings.findChildViewById(rootView, id);
      if (roomName == null) {
        break missingId;
      }
      id = R.id.valtatix_toolbar_view;
      ValtatixToolbarView valtatixToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (valtatixToolbarView == null) {
        break missingId;
      }
      // Reached only when every lookup succeeded; the cast throws a ClassCastException if the root
      // is not a LinearLayout.
      return new FragmentCreatePublicRoomBinding((LinearLayout) rootView, addimageButton, create, image,
          roomDescription, roomName, valtatixToolbarView);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message reads
    // like ...:id/room_name instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
