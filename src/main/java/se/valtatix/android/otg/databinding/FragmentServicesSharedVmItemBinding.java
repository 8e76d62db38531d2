/*
 * Binds the item layout fragment_services_shared_vm_item to nine required child views and its
 * LinearLayout root. Both inflate overloads inflate that layout and pass the result to bind. bind
 * can also be used directly on an existing tree. bind walks the nine ids in a fixed order, aborts
 * on the first one absent, and otherwise builds the instance. So a binding either exists with all
 * fields non-null, or none is created and an exception carries the missing id's name.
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
import se.valtatix.android.otg.shared.view.btn.ValtatixBtnCall;

public final class FragmentServicesSharedVmItemBinding implements ViewBinding {
  /**
   * The root is private and read through getRoot, the one accessor the ViewBinding interface
   * needs.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout alternativeTaggableView;

  @NonNull
  public final RelativeLayout extraMarginLastItemInSharedvmGroup;

  @NonNull
  public final RelativeLayout iconHolder;

  @NonNull
  public final ValtatixBtnCall sharedVmCallIcon;

  @NonNull
  public final ValtatixTextView sharedVmCount;

  @NonNull
  public final ImageView sharedVmIcon;

  @NonNull
  public final ValtatixTextView sharedVmSubstatus;

  @NonNull
  public final ValtatixTextView sharedVmTitle;

  @NonNull
  public final RelativeLayout statusHolder;

  /**
   * The constructor is private, so bind is the only way to create an instance. It receives the
   * nine looked-up views plus the root and stores them unchanged.
   */
  private FragmentServicesSharedVmItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout alternativeTaggableView,
      @NonNull RelativeLayout extraMarginLastItemInSharedvmGroup,
      @NonNull RelativeLayout iconHolder, @NonNull ValtatixBtnCall sharedVmCallIcon,
      @NonNull ValtatixTextView sharedVmCount, @NonNull ImageView sharedVmIcon,
      @NonNull ValtatixTextView sharedVmSubstatus, @NonNull ValtatixTextView sharedVmTitle,
      @NonNull RelativeLayout statusHolder) {
    this.rootView = rootView;
    this.alternativeTaggableView = alternativeTaggableView;
    this.extraMarginLastItemInSharedvmGroup = extraMarginLastItemInSharedvmGroup;
    this.iconHolder = iconHolder;
    this.sharedVmCallIcon = sharedVmCallIcon;
    this.sharedVmCount = sharedVmCount;
    this.sharedVmIcon = sharedVmIcon;
    this.sharedVmSubstatus = sharedVmSubstatus;
    this.sharedVmTitle = sharedVmTitle;
    this.statusHolder = statusHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServicesSharedVmItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full overload with a null parent and no attaching. The root's own layout_
    // parameters therefore have no container to be measured against yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServicesSharedVmItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated item as the return value instead of the parent. The parent,
    // if given, is used only for layout parameters.
    View root = inflater.inflate(R.layout.fragment_services_shared_vm_item, parent, false);
    if (attachToParent) {
      // attachToParent true together with a null parent ends in NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServicesSharedVmItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // This labeled block turns any failed lookup into one exit. The break skips the constructor
    // call, and id still holds the failed id. If shared_vm_substatus is absent, for example, six
    // lookups pass before id stops at R.id.shared_vm_substatus.
    missingId: {
      id = R.id.alternative_taggable_view;
      RelativeLayout alternativeTaggableView = ViewBindings.findChildViewById(rootView, id);
      if (alternativeTaggableView == null) {
        break missingId;
      }

      id = R.id.extra_margin_last_item_in_sharedvm_group;
      RelativeLayout extraMarginLastItemInSharedvmGroup = ViewBindings.findChildViewById(rootView, id);
      if (extraMarginLastItemInSharedvmGroup == null) {
        break missingId;
      }

      id = R.id.icon_holder;
      RelativeLayout iconHolder = ViewBindings.findChildViewById(rootView, id);
      if (iconHolder == null) {
        break missingId;
      }

      id = R.id.shared_vm_call_icon;
      // The declared type must match the view's class. Because the generic result is cast at this
      // assignment, a mismatch throws ClassCastException.
      ValtatixBtnCall sharedVmCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (sharedVmCallIcon == null) {
        break missingId;
      }

      id = R.id.shared_vm_count;
      // This view and the two text views after it share the same type, so each is found by its own
      // id, not by class.
      ValtatixTextView sharedVmCount = ViewBindings.findChildViewById(rootView, id);
      if (sharedVmCount == null) {
        break missingId;
      }

      id = R.id.shared_vm_icon;
      ImageView sharedVmIcon = ViewBindings.findChildViewById(rootView, id);
      if (sharedVmIcon == null) {
        break missingId;
      }

      id = R.id.shared_vm_substatus;
      ValtatixTextView sharedVmSubstatus = ViewBindings.findChildViewById(rootView, id);
      if (sharedVmSubstatus == null) {
        break missingId;
      }

      id = R.id.shared_vm_title;
      ValtatixTextView sharedVmTitle = ViewBindings.findChildViewById(rootView, id);
      if (sharedVmTitle == null) {
        break missingId;
      }

      id = R.id.status_holder;
      RelativeLayout statusHolder = ViewBindings.findChildViewById(rootView, id);
      if (statusHolder == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views. The root cast throws ClassCastException
      // if the tree's root is not a LinearLayout.
      return new FragmentServicesSharedVmItemBinding((LinearLayout) rootView,
          alternativeTaggableView, extraMarginLastItemInSharedvmGroup, iconHolder, sharedVmCallIcon,
          sharedVmCount, sharedVmIcon, sharedVmSubstatus, sharedVmTitle, statusHolder);
    }
    // The failed id becomes its full resource name, and the thrown NullPointerException message
    // names the exact child that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
