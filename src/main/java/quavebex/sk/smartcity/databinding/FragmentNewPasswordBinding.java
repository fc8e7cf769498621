/*
 * Binds the new-password screen inside a ScrollView root. It holds two password fields with their
 * TextInputLayout wrappers, a requirements text and layout, a logo, several titles and texts, and
 * continue and save buttons. inflate builds the tree and calls bind. bind looks up the fifteen
 * children one by one and either builds the holder or throws, naming the first absent id. Each
 * edit text and its layout are separate fields: entered text is read from the TextInputEditText,
 * while error and hint display belong to the TextInputLayout.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentNewPasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView continueTextView;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordInputTextLayout;

  @NonNull
  public final TextView registrationTextView;

  @NonNull
  public final TextView registrationTitleTextView;

  @NonNull
  public final TextInputEditText repeatPasswordEditText;

  @NonNull
  public final TextInputLayout repeatPasswordInputTextLayout;

  @NonNull
  public final TextView requirements;

  @NonNull
  public final LinearLayout requirementsLayout;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView saveTextView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Several arguments share a type, such as the two TextInputEditText fields. Passing them in
   * another order compiles but swaps the password and repeat-password views.
   */
  private FragmentNewPasswordBinding(@NonNull ScrollView rootView,
      @NonNull Button continueButton, @NonNull TextView continueTextView,
      @NonNull ImageView logoImageView, @NonNull TextInputEditText passwordEditText,
      @NonNull TextInputLayout passwordInputTextLayout, @NonNull TextView registrationTextView,
      @NonNull TextView registrationTitleTextView,
      @NonNull TextInputEditText repeatPasswordEditText,
      @NonNull TextInputLayout repeatPasswordInputTextLayout, @NonNull TextView requirements,
      @NonNull LinearLayout requirementsLayout, @NonNull Button saveButton,
      @NonNull TextView saveTextView, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.continueTextView = continueTextView;
    this.logoImageView = logoImageView;
    this.passwordEditText = passwordEditText;
    this.passwordInputTextLayout = passwordInputTextLayout;
    this.registrationTextView = registrationTextView;
    this.registrationTitleTextView = registrationTitleTextView;
    this.repeatPasswordEditText = repeatPasswordEditText;
    this.repeatPasswordInputTextLayout = repeatPasswordInputTextLayout;
    this.requirements = requirements;
    this.requirementsLayout = requirementsLayout;
    this.saveButton = saveButton;
    this.saveTextView = saveTextView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Return this root, not a child, as the screen's view, so the whole form scrolls as one.
    return rootView;
  }

  @NonNull
  public static FragmentNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, or addView fails.
    View root = inflater.inflate(R.layout.fragment_new_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewPasswordBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The order of the lookups decides which id is reported when several are absent:
      // continueButton is checked first and titleTextView last.
      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.continueTextView;
      TextView continueTextView = ViewBindings.findChildViewById(rootView, id);
      if (continueTextView == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      // The generic lookup casts on assignment, so a plain EditText under this id would throw
      // ClassCastException instead of breaking out.
      TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordInputTextLayout;
      TextInputLayout passwordInputTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputTextLayout == null) {
        break missingId;
      }

      id = R.id.registrationTextView;
      TextView registrationTextView = ViewBindings.findChildViewById(rootView, id);
      if (registrationTextView == null) {
        break missingId;
      }

      id = R.id.registrationTitleTextView;
      TextView registrationTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (registrationTitleTextView == null) {
        break missingId;
      }

      id = R.id.repeatPasswordEditText;
      TextInputEditText repeatPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (repeatPasswordEditText == null) {
        break missingId;
      }

      id = R.id.repeatPasswordInputTextLayout;
      TextInputLayout repeatPasswordInputTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (repeatPasswordInputTextLayout == null) {
        break missingId;
      }

      id = R.id.requirements;
      TextView requirements = ViewBindings.findChildViewById(rootView, id);
      if (requirements == null) {
        break missingId;
      }

      id = R.id.requirementsLayout;
      LinearLayout requirementsLayout = ViewBindings.findChildViewById(rootView, id);
      if (requirementsLayout == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.saveTextView;
      TextView saveTextView = ViewBindings.findChildViewById(rootView, id);
      if (saveTextView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      // R.id.titleTextView is an app-wide id also used by the low-battery dialog, but the search
      // stays inside this rootView, so only this layout's view can match.
      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // rootView must be a ScrollView. The cast runs only after all fifteen lookups succeed, and
      // another root type throws ClassCastException.
      return new FragmentNewPasswordBinding((ScrollView) rootView, continueButton, continueTextView,
          logoImageView, passwordEditText, passwordInputTextLayout, registrationTextView,
          registrationTitleTextView, repeatPasswordEditText, repeatPasswordInputTextLayout,
          requirements, requirementsLayout, saveButton, saveTextView, subtitleTextView,
          titleTextView);
    }
    // E.g. "Missing required view with ID: quavebex.sk.smartcity:id/saveButton".
    String missingId = rootView.getResources().getResourceName(id);
    // Any absent id stops binding entirely; there is never a partial holder with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
