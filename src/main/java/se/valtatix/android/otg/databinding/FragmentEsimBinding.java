/*
 * Holds direct, typed references to the views of the fragment_esim layout, so callers never search
 * the hierarchy themselves. Both inflate overloads create the layout and pass its root to bind,
 * which can also wrap a root that already exists. bind looks up each required child by id in a
 * fixed order and wraps the seven included sub-layouts (six dividers and the pin row) in their own
 * binding objects. It then hands everything to the private constructor, and the final fields are
 * read directly afterwards. The first child that is absent stops binding with an exception naming
 * its id.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.shared.view.ValtatixTextView;
import se.valtatix.android.otg.shared.view.ValtatixToolbarView;
import se.valtatix.android.otg.shared.view.btn.ValtatixBtnProgress;

/**
 * Implements ViewBinding so shared code can call getRoot without knowing the concrete layout.
 * Because the constructor is private, instances come only from bind.
 */
public final class FragmentEsimBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows to LinearLayout. bind
   * therefore casts the inflated root, and that cast fails with ClassCastException for any other
   * root type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout downloadContainer;

  @NonNull
  public final ValtatixBtnProgress downloadProfileButton;

  @NonNull
  public final ValtatixTextView downloadProfileDescriptionText;

  @NonNull
  public final ValtatixTextView downloadProfileFinlandMobileIdInfo;

  @NonNull
  public final ValtatixTextView downloadProfileSubText;

  /**
   * A nested binding, not a bare view: the view found under gs_separator_download is wrapped by
   * DividerBinding.bind. The other five separator fields are built the same way.
   */
  @NonNull
  public final DividerBinding gsSeparatorDownload;

  @NonNull
  public final DividerBinding gsSeparatorDownloadBelow;

  @NonNull
  public final DividerBinding gsSeparatorOrder;

  @NonNull
  public final DividerBinding gsSeparatorOrderBelow;

  @NonNull
  public final DividerBinding gsSeparatorPin;

  @NonNull
  public final DividerBinding gsSeparatorPinBelow;

  @NonNull
  public final LinearLayout orderContainer;

  @NonNull
  public final ValtatixBtnProgress orderProfileButton;

  @NonNull
  public final ValtatixTextView orderProfileDescriptionText;

  @NonNull
  public final ValtatixTextView orderProfileSubText;

  /**
   * Also a nested binding: the child found by R.id.pin is wrapped by
   * SettingsRegularOptionBinding.bind, so callers get that binding here rather than a View.
   */
  @NonNull
  public final SettingsRegularOptionBinding pin;

  @NonNull
  public final View spacerFinlandNoOtherSim;

  @NonNull
  public final ValtatixToolbarView valtatixToolbarView;

  /**
   * Only stores its arguments. All lookups and null checks happen in bind, so this constructor
   * relies on every argument already being non-null.
   */
  private FragmentEsimBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout downloadContainer, @NonNull ValtatixBtnProgress downloadProfileButton,
      @NonNull ValtatixTextView downloadProfileDescriptionText,
      @NonNull ValtatixTextView downloadProfileFinlandMobileIdInfo,
      @NonNull ValtatixTextView downloadProfileSubText, @NonNull DividerBinding gsSeparatorDownload,
      @NonNull DividerBinding gsSeparatorDownloadBelow, @NonNull DividerBinding gsSeparatorOrder,
      @NonNull DividerBinding gsSeparatorOrderBelow, @NonNull DividerBinding gsSeparatorPin,
      @NonNull DividerBinding gsSeparatorPinBelow, @NonNull LinearLayout orderContainer,
      @NonNull ValtatixBtnProgress orderProfileButton,
      @NonNull ValtatixTextView orderProfileDescriptionText,
      @NonNull ValtatixTextView orderProfileSubText, @NonNull SettingsRegularOptionBinding pin,
      @NonNull View spacerFinlandNoOtherSim, @NonNull ValtatixToolbarView valtatixToolbarView) {
    this.rootView = rootView;
    this.downloadContainer = downloadContainer;
    this.downloadProfileButton = downloadProfileButton;
    this.downloadProfileDescriptionText = downloadProfileDescriptionText;
    this.downloadProfileFinlandMobileIdInfo = downloadProfileFinlandMobileIdInfo;
    this.downloadProfileSubText = downloadProfileSubText;
    this.gsSeparatorDownload = gsSeparatorDownload;
    this.gsSeparatorDownloadBelow = gsSeparatorDownloadBelow;
    this.gsSeparatorOrder = gsSeparatorOrder;
    this.gsSeparatorOrderBelow = gsSeparatorOrderBelow;
    this.gsSeparatorPin = gsSeparatorPin;
    this.gsSeparatorPinBelow = gsSeparatorPinBelow;
    this.orderContainer = orderContainer;
    this.orderProfileButton = orderProfileButton;
    this.orderProfileDescriptionText = orderProfileDescriptionText;
    this.orderProfileSubText = orderProfileSubText;
    this.pin = pin;
    this.spacerFinlandNoOtherSim = spacerFinlandNoOtherSim;
    this.valtatixToolbarView = valtatixToolbarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEsimBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to take layout params from for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEsimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only supplies layout params for the root;
    // the actual add happens below under the caller's flag.
    View root = inflater.inflate(R.layout.fragment_esim, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  /**
   * Lookups skip rootView itself and search only the views beneath it, so every id below must
   * belong to a descendant of the root.
   */
  @NonNull
  public static FragmentEsimBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; id then names the missing view.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss. For example, if download_container
      // is found but download_profile_button is not, id still holds the button's id when the block
      // is left.
      id = R.id.download_container;
      LinearLayout downloadContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadContainer == null) {
        break missingId;
      }

      id = R.id.download_profile_button;
      ValtatixBtnProgress downloadProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadProfileButton == null) {
        break missingId;
      }

      id = R.id.download_profile_description_text;
      ValtatixTextView downloadProfileDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (downloadProfileDescriptionText == null) {
        break missingId;
      }

      id = R.id.download_profile_finland_mobile_id_info;
      ValtatixTextView downloadProfileFinlandMobileIdInfo = ViewBindings.findChildViewById(rootView, id);
      if (downloadProfileFinlandMobileIdInfo == null) {
        break missingId;
      }

      id = R.id.download_profile_sub_text;
      ValtatixTextView downloadProfileSubText = ViewBindings.findChildViewById(rootView, id);
      if (downloadProfileSubText == null) {
        break missingId;
      }

      id = R.id.gs_separator_download;
      View gsSeparatorDownload = ViewBindings.findChildViewById(rootView, id);
      if (gsSeparatorDownload == null) {
        break missingId;
      }
      // The divider binding is built right after its view passes the null check. It is therefore
      // created even when a later lookup fails and the whole bind throws.
      DividerBinding binding_gsSeparatorDownload = DividerBinding.bind(gsSeparatorDownload);

      id = R.id.gs_separator_download_below;
      View gsSeparatorDownloadBelow = ViewBindings.findChildViewById(rootView, id);
      if (gsSeparatorDownloadBelow == null) {
        break missingId;
      }
      DividerBinding binding_gsSeparatorDownloadBelow = DividerBinding.bind(gsSeparatorDownloadBelow);

      id = R.id.gs_separator_order;
      View gsSeparatorOrder = ViewBindings.findChildViewById(rootView, id);
      if (gsSeparatorOrder == null) {
        break missingId;
      }
      DividerBinding binding_gsSeparatorOrder = DividerBinding.bind(gsSeparatorOrder);

      id = R.id.gs_separator_order_below;
      View gsSeparatorOrderBelow = ViewBindings.findChildViewById(rootView, id);
      if (gsSeparatorOrderBelow == null) {
        break missingId;
      }
      DividerBinding binding_gsSeparatorOrderBelow = DividerBinding.bind(gsSeparatorOrderBelow);

      id = R.id.gs_separator_pin;
      View gsSeparatorPin = ViewBindings.findChildViewById(rootView, id);
      if (gsSeparatorPin == null) {
        break missingId;
      }
      DividerBinding binding_gsSeparatorPin = DividerBinding.bind(gsSeparatorPin);

      id = R.id.gs_separator_pin_below;
      View gsSeparatorPinBelow = ViewBindings.findChildViewById(rootView, id);
      if (gsSeparatorPinBelow == null) {
        break missingId;
      }
      DividerBinding binding_gsSeparatorPinBelow = DividerBinding.bind(gsSeparatorPinBelow);

      id = R.id.order_container;
      LinearLayout orderContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderContainer == null) {
        break missingId;
      }

      id = R.id.order_profile_button;
      ValtatixBtnProgress orderProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (orderProfileButton == null) {
        break missingId;
      }

      id = R.id.order_profile_description_text;
      ValtatixTextView orderProfileDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (orderProfileDescriptionText == null) {
        break missingId;
      }

      id = R.id.order_profile_sub_text;
      ValtatixTextView orderProfileSubText = ViewBindings.findChildViewById(rootView, id);
      if (orderProfileSubText == null) {
        break missingId;
      }

      id = R.id.pin;
      View pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }
      SettingsRegularOptionBinding binding_pin = SettingsRegularOptionBinding.bind(pin);

      id = R.id.spacer_finland_no_other_sim;
      View spacerFinlandNoOtherSim = ViewBindings.findChildViewById(rootView, id);
      if (spacerFinlandNoOtherSim == null) {
        break missingId;
      }

      id = R.id.valtatix_toolbar_view;
      ValtatixToolbarView valtatixToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (valtatixToolbarView == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed. The root must be a LinearLayout for this
      // cast to pass.
      return new FragmentEsimBinding((LinearLayout) rootView, downloadContainer,
          downloadProfileButton, downloadProfileDescriptionText, downloadProfileFinlandMobileIdInfo,
          downloadProfileSubText, binding_gsSeparatorDownload, binding_gsSeparatorDownloadBelow,
          binding_gsSeparatorOrder, binding_gsSeparatorOrderBelow, binding_gsSeparatorPin,
          binding_gsSeparatorPinBelow, orderContainer, orderProfileButton,
          orderProfileDescriptionText, orderProfileSubText, binding_pin, spacerFinlandNoOtherSim,
          valtatixToolbarView);
    }
    // Only the break path gets here. getResourceName gives package:type/entry form, so a missing
    // spacer yields a message ending in id/spacer_finland_no_other_sim.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
