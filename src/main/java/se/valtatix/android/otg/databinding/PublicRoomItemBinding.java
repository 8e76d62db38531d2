/*
 * Binds one row of the public rooms list: inflate builds public_room_item and passes its root to
 * bind. bind looks up eight child views in a fixed order and throws a NullPointerException naming
 * the first one that is missing. Otherwise it wraps them together with the LinearLayout root.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.shared.view.btn.ValtatixButton;

/** View binding for public_room_item, a row of the public rooms list; its root is publicRoomRootview. */
public final class PublicRoomItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both the join and the leave buttons are required; bind fails if either is absent from the
   * layout.
   */
  @NonNull
  public final ValtatixButton btnPublicRoomJoin;

  @NonNull
  public final ValtatixButton btnPublicRoomLeave;

  @NonNull
  public final LinearLayout lastMessageRow;

  @NonNull
  public final LinearLayout publicRoomRootview;

  @NonNull
  public final ImageView roomImage;

  @NonNull
  public final TextView tvLastMessageDate;

  @NonNull
  public final TextView tvParticipants;

  @NonNull
  public final TextView tvPublicRoomDescription;

  @NonNull
  public final TextView tvPublicRoomTitle;

  private PublicRoomItemBinding(@NonNull LinearLayout rootView, @NonNull ValtatixButton btnPublicRoomJoin,
      @NonNull ValtatixButton btnPublicRoomLeave, @NonNull LinearLayout lastMessageRow,
      @NonNull ImageView roomImage, @NonNull TextView tvLastMessageDate, @NonNull TextView tvParticipants,
      @NonNull TextView tvPublicRoomDescription, @NonNull TextView tvPublicRoomTitle) {
    this.rootView = rootView;
    this.btnPublicRoomJoin = btnPublicRoomJoin;
    this.btnPublicRoomLeave = btnPublicRoomLeave;
    this.lastMessageRow = lastMessageRow;
    // No lookup fills this field; it comes from rootView, so it and getRoot() return the same
    // LinearLayout.
    this.publicRoomRootview = rootView;
    this.roomImage = roomImage;
    this.tvLastMessageDate = tvLastMessageDate;
    this.tvParticipants = tvParticipants;
    this.tvPublicRoomDescription = tvPublicRoomDescription;
    this.tvPublicRoomTitle = tvPublicRoomTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicRoomItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicRoomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the item's own root; parent, when present, only supplies layout
    // params until the addView below.
    View root = inflater.inflate(R.layout.public_room_item, parent, false);
    // If attachToParent is true and parent is null, this throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublicRoomItemBinding bind(@NonNull View rootView) {
    // Kept outside the labelled block so that the id of the failed lookup survives the break and
    // reaches the message.
    int id;
    // Lookups run in the order listed and stop at the first null. Example: if room_image and
    // tv_participants are both missing, the search ends at room_image, later views are never
    // searched, and the exception names room_image.
    missingId: {
      id = R.id.btn_public_room_join;
      ValtatixButton btnPublicRoomJoin = ViewBindings.findChildViewById(rootView, id);
      if (btnPublicRoomJoin == null) {
        break missingId;
      }
      id = R.id.btn_public_room_leave;
      ValtatixButton btnPublicRoomLeave = ViewBindings.findChildViewById(rootView, id);
      if (btnPublicRoomLeave == null) {
        break missingId;
      }
      id = R.id.last_message_row;
      LinearLayout lastMessageRow = ViewBindings.findChildViewById(rootView, id);
      if (lastMessageRow == null) {
        break missingId;
      }
      id = R.id.room_image;
      ImageView roomImage = ViewBindings.findChildViewById(rootView, id);
      if (roomImage == null) {
        break missingId;
      }
      id = R.id.tv_last_message_date;
      TextView tvLastMessageDate = ViewBindings.findChildViewById(rootView, id);
      if (tvLastMessageDate == null) {
        break missingId;
      }
      id = R.id.tv_participants;
      TextView tvParticipants = ViewBindings.findChildViewById(rootView, id);
      if (tvParticipants == null) {
        break missingId;
      }
      id = R.id.tv_public_room_description;
      TextView tvPublicRoomDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPublicRoomDescription == null) {
        break missingId;
      }
      id = R.id.tv_public_room_title;
      TextView tvPublicRoomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPublicRoomTitle == null) {
        break missingId;
      }
      // Reached only when all eight lookups found their view; the cast throws a ClassCastException
      // if the root is not a LinearLayout.
      return new PublicRoomItemBinding((LinearLayout) rootView, btnPublicRoomJoin, btnPublicRoomLeave,
          lastMessageRow, roomImage, tvLastMessageDate, tvParticipants, tvPublicRoomDescription, tvPublicRoomTitle);
    }
    // getResourceName converts the numeric id to its package:type/name string, which gives a
    // readable name such as ...:id/tv_participants in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
