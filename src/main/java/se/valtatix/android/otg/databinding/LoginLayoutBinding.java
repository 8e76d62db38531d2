/*
 * Binds the views of the login layout to typed fields so callers can reach them without repeated
 * ID lookups. Control runs from the no-parent inflate, to the inflate that takes a parent, to
 * bind. bind looks up sixteen required child views in a fixed order and either builds the binding
 * or throws, naming the first missing ID. All fields are final and set once by the private
 * constructor, so a binding is only obtained through bind or inflate and never changes afterwards.
 */
package se.valtatix.android.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.shared.view.ValtatixTextView;
import se.valtatix.android.otg.shared.view.btn.ValtatixBtnProgress;

public final class LoginLayoutBinding implements ViewBinding {
  /**
   * The scrolling container at the top of the layout; it is kept private and handed out through
   * getRoot, so callers see the concrete scroll view type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout externalSsoProviders;

  @NonNull
  public final AppCompatImageView imageviewLogo;

  @NonNull
  public final ValtatixBtnProgress loginButton;

  @NonNull
  public final LinearLayout loginButtonLayout;

  @NonNull
  public final View loginDivider;

  @NonNull
  public final ValtatixTextView loginForgottenPassword;

  @NonNull
  public final MaterialButton loginGoogleButton;

  @NonNull
  public final MaterialButton loginMicrosoftButton;

  @NonNull
  public final TextInputEditText loginPassword;

  @NonNull
  public final TextInputLayout loginPasswordWrapper;

  @NonNull
  public final ValtatixTextView loginTitle;

  @NonNull
  public final TextInputEditText loginUsername;

  @NonNull
  public final TextInputLayout loginUsernameWrapper;

  @NonNull
  public final ValtatixTextView signinGoogleError;

  @NonNull
  public final ValtatixTextView signinMicrosoftError;

  /**
   * A layout guide that draws nothing but is still required, so a layout without it makes bind
   * throw like any other missing view.
   */
  @NonNull
  public final Guideline topGuide;

  private LoginLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout externalSsoProviders, @NonNull AppCompatImageView imageviewLogo,
      @NonNull ValtatixBtnProgress loginButton, @NonNull LinearLayout loginButtonLayout,
      @NonNull View loginDivider, @NonNull ValtatixTextView loginForgottenPassword,
      @NonNull MaterialButton loginGoogleButton, @NonNull MaterialButton loginMicrosoftButton,
      @NonNull TextInputEditText loginPassword, @NonNull TextInputLayout loginPasswordWrapper,
      @NonNull ValtatixTextView loginTitle, @NonNull TextInputEditText loginUsername,
      @NonNull TextInputLayout loginUsernameWrapper, @NonNull ValtatixTextView signinGoogleError,
      @NonNull ValtatixTextView signinMicrosoftError, @NonNull Guideline topGuide) {
    this.rootView = rootView;
    this.externalSsoProviders = externalSsoProviders;
    this.imageviewLogo = imageviewLogo;
    this.loginButton = loginButton;
    this.loginButtonLayout = loginButtonLayout;
    this.loginDivider = loginDivider;
    this.loginForgottenPassword = loginForgottenPassword;
    this.loginGoogleButton = loginGoogleButton;
    this.loginMicrosoftButton = loginMicrosoftButton;
    this.loginPassword = loginPassword;
    this.loginPasswordWrapper = loginPasswordWrapper;
    this.loginTitle = loginTitle;
    this.loginUsername = loginUsername;
    this.loginUsernameWrapper = loginUsernameWrapper;
    this.signinGoogleError = signinGoogleError;
    this.signinMicrosoftError = signinMicrosoftError;
    this.topGuide = topGuide;
  }

  /**
   * Returns the same scroll view that bind cast and passed in, so it is the very view that was
   * inflated or bound.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no parent-generated layout
   * parameters and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static LoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so it can build matching layout parameters.
   * Attaching is always refused there and done here with addView instead, so the returned binding
   * wraps the layout root rather than the parent. When attachToParent is true, parent must not be
   * null, because addView is called on it directly.
   */
  @NonNull
  public static LoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Every lookup stores its resource ID in id before searching, so breaking out of this block
    // leaves id naming the view that was not found. The checks run in field order, so when several
    // views are missing only the first is reported; a layout lacking both the logo and the top
    // guide reports imageview_logo.
    missingId: {
      id = R.id.external_sso_providers;
      ConstraintLayout externalSsoProviders = ViewBindings.findChildViewById(rootView, id);
      if (externalSsoProviders == null) {
        break missingId;
      }

      id = R.id.imageview_logo;
      AppCompatImageView imageviewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageviewLogo == null) {
        break missingId;
      }

      id = R.id.login_button;
      ValtatixBtnProgress loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_button_layout;
      LinearLayout loginButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginButtonLayout == null) {
        break missingId;
      }

      id = R.id.login_divider;
      View loginDivider = ViewBindings.findChildViewById(rootView, id);
      if (loginDivider == null) {
        break missingId;
      }

      id = R.id.login_forgotten_password;
      ValtatixTextView loginForgottenPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginForgottenPassword == null) {
        break missingId;
      }

      id = R.id.login_google_button;
      MaterialButton loginGoogleButton = ViewBindings.findChildViewById(rootView, id);
      if (loginGoogleButton == null) {
        break missingId;
      }

      id = R.id.login_microsoft_button;
      MaterialButton loginMicrosoftButton = ViewBindings.findChildViewById(rootView, id);
      if (loginMicrosoftButton == null) {
        break missingId;
      }

      id = R.id.login_password;
      TextInputEditText loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.login_password_wrapper;
      TextInputLayout loginPasswordWrapper = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordWrapper == null) {
        break missingId;
      }

      id = R.id.login_title;
      ValtatixTextView loginTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.login_username;
      TextInputEditText loginUsername = ViewBindings.findChildViewById(rootView, id);
      if (loginUsername == null) {
        break missingId;
      }

      id = R.id.login_username_wrapper;
      TextInputLayout loginUsernameWrapper = ViewBindings.findChildViewById(rootView, id);
      if (loginUsernameWrapper == null) {
        break missingId;
      }

      id = R.id.signin_google_error;
      ValtatixTextView signinGoogleError = ViewBindings.findChildViewById(rootView, id);
      if (signinGoogleError == null) {
        break missingId;
      }

      id = R.id.signin_microsoft_error;
      ValtatixTextView signinMicrosoftError = ViewBindings.findChildViewById(rootView, id);
      if (signinMicrosoftError == null) {
        break missingId;
      }

      id = R.id.topGuide;
      Guideline topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null. The cast throws
      // ClassCastException if the bound view is not a scroll view, which the missing-ID check does
      // not catch.
      return new LoginLayoutBinding((NestedScrollView) rootView, externalSsoProviders,
          imageviewLogo, loginButton, loginButtonLayout, loginDivider, loginForgottenPassword,
          loginGoogleButton, loginMicrosoftButton, loginPassword, loginPasswordWrapper, loginTitle,
          loginUsername, loginUsernameWrapper, signinGoogleError, signinMicrosoftError, topGuide);
    }
    // Turns the numeric ID into its full resource name (package, type and entry), so the message
    // names the view rather than a number; the method throws instead of returning a partial
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
