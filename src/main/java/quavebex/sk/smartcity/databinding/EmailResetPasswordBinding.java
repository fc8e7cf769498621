/*
 * Holds typed references to the views of the email_reset_password layout, which is rooted at a
 * LinearLayoutCompat and includes a nested InputEmailLayoutBinding for the included email input.
 * inflate builds the tree, optionally adds it to a parent, then calls bind. bind looks up each
 * required child by id in a fixed order and builds the binding only if every one is found. The
 * first missing view ends the lookup and is reported by its resource name in a
 * NullPointerException.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class EmailResetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final Button continueButton;

  /**
   * This is a nested binding rather than a plain view, so the included layout's own children are
   * reachable through it.
   */
  @NonNull
  public final InputEmailLayoutBinding inputEmailLayout;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final TextView registrationTextView;

  @NonNull
  public final TextView registrationTitleTextView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  private EmailResetPasswordBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull View backgroundView, @NonNull Button continueButton,
      @NonNull InputEmailLayoutBinding inputEmailLayout, @NonNull ImageView logoImageView,
      @NonNull TextView registrationTextView, @NonNull TextView registrationTitleTextView,
      @NonNull TextView subtitleTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.continueButton = continueButton;
    this.inputEmailLayout = inputEmailLayout;
    this.logoImageView = logoImageView;
    this.registrationTextView = registrationTextView;
    this.registrationTitleTextView = registrationTitleTextView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true with a null parent, the call fails at addView, not inside the
    // inflater.
    View root = inflater.inflate(R.layout.email_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailResetPasswordBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still naming the view that was
    // not found. Reaching the return inside means all eight lookups succeeded.
    missingId: {
      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.inputEmailLayout;
      View inputEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputEmailLayout == null) {
        break missingId;
      }
      // The included view is bound here, before the later lookups, so any failure in
      // InputEmailLayoutBinding.bind happens before logoImageView and the text views are checked.
      InputEmailLayoutBinding binding_inputEmailLayout = InputEmailLayoutBinding.bind(inputEmailLayout);

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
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

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayoutCompat; any other root type throws
      // ClassCastException.
      return new EmailResetPasswordBinding((LinearLayoutCompat) rootView, backgroundView,
          continueButton, binding_inputEmailLayout, logoImageView, registrationTextView,
          registrationTitleTextView, subtitleTextView, titleTextView);
    }
    // For example, if logoImageView is absent, id is R.id.logoImageView and the message ends with
    // its full name in package:id/logoImageView form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
