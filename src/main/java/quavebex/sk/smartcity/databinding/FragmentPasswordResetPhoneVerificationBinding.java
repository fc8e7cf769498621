/*
 * Binds the fragment_password_reset_phone_verification layout under a LinearLayoutCompat root.
 * Most fields are plain views. Two of them are nested bindings, InputCodeLayoutBinding and
 * InputNumberLayoutBinding, built from the views that carry the inputCodeLayout and
 * inputNumberLayout IDs. inflate builds the view tree and calls bind. bind walks the IDs in a
 * fixed order, wraps the two nested views as it reaches them, and either returns the full binding
 * or throws with the first missing ID.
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

public final class FragmentPasswordResetPhoneVerificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final TextView codeRepeatTextView;

  @NonNull
  public final TextView codeRepeatTitleTextView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView emailTitleTextView;

  @NonNull
  public final TextView emailTryTextView;

  /**
   * Holds the nested binding, not the raw view. Code reaches the views inside the nested layout
   * through this object, and its root through its own getRoot.
   */
  @NonNull
  public final InputCodeLayoutBinding inputCodeLayout;

  /**
   * Built the same way as inputCodeLayout, from the view found under the inputNumberLayout ID.
   */
  @NonNull
  public final InputNumberLayoutBinding inputNumberLayout;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final TextView numberHintTextView;

  @NonNull
  public final TextView registrationTextView;

  @NonNull
  public final TextView registrationTitleTextView;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  private FragmentPasswordResetPhoneVerificationBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull View backgroundView, @NonNull TextView codeRepeatTextView,
      @NonNull TextView codeRepeatTitleTextView, @NonNull Button continueButton,
      @NonNull TextView emailTitleTextView, @NonNull TextView emailTryTextView,
      @NonNull InputCodeLayoutBinding inputCodeLayout,
      @NonNull InputNumberLayoutBinding inputNumberLayout, @NonNull ImageView logoImageView,
      @NonNull TextView numberHintTextView, @NonNull TextView registrationTextView,
      @NonNull TextView registrationTitleTextView, @NonNull Button sendButton,
      @NonNull TextView subtitleTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.codeRepeatTextView = codeRepeatTextView;
    this.codeRepeatTitleTextView = codeRepeatTitleTextView;
    this.continueButton = continueButton;
    this.emailTitleTextView = emailTitleTextView;
    this.emailTryTextView = emailTryTextView;
    this.inputCodeLayout = inputCodeLayout;
    this.inputNumberLayout = inputNumberLayout;
    this.logoImageView = logoImageView;
    this.numberHintTextView = numberHintTextView;
    this.registrationTextView = registrationTextView;
    this.registrationTitleTextView = registrationTitleTextView;
    this.sendButton = sendButton;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasswordResetPhoneVerificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with a null parent and leaves the root detached, so the caller attaches getRoot as
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasswordResetPhoneVerificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so inflate returns the inflated root itself and bind receives
    // it. parent is used only for layout parameters until addView runs, and attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_password_reset_phone_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordResetPhoneVerificationBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below sets id first. Any null result breaks out to the throw with that ID, and
    // lookups after it are skipped.
    missingId: {
      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.codeRepeatTextView;
      TextView codeRepeatTextView = ViewBindings.findChildViewById(rootView, id);
      if (codeRepeatTextView == null) {
        break missingId;
      }

      id = R.id.codeRepeatTitleTextView;
      TextView codeRepeatTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (codeRepeatTitleTextView == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.emailTitleTextView;
      TextView emailTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTitleTextView == null) {
        break missingId;
      }

      id = R.id.emailTryTextView;
      TextView emailTryTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTryTextView == null) {
        break missingId;
      }

      // The lookup is typed as plain View, because only the root of the nested layout is needed
      // here.
      id = R.id.inputCodeLayout;
      View inputCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputCodeLayout == null) {
        break missingId;
      }
      // The nested binding is built right after its root is found, before the next lookup. If a
      // later view is missing, this work is discarded when the exception is thrown.
      InputCodeLayoutBinding binding_inputCodeLayout = InputCodeLayoutBinding.bind(inputCodeLayout);

      id = R.id.inputNumberLayout;
      View inputNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputNumberLayout == null) {
        break missingId;
      }
      // Same pattern as the code layout. The view found under inputNumberLayout becomes the root
      // handed to InputNumberLayoutBinding.bind.
      InputNumberLayoutBinding binding_inputNumberLayout = InputNumberLayoutBinding.bind(inputNumberLayout);

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.numberHintTextView;
      TextView numberHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberHintTextView == null) {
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

      id = R.id.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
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

      // Passes the two nested bindings rather than the raw views, which the constructor's
      // parameter types require. The cast to LinearLayoutCompat throws ClassCastException if the
      // root has another type.
      return new FragmentPasswordResetPhoneVerificationBinding((LinearLayoutCompat) rootView,
          backgroundView, codeRepeatTextView, codeRepeatTitleTextView, continueButton,
          emailTitleTextView, emailTryTextView, binding_inputCodeLayout, binding_inputNumberLayout,
          logoImageView, numberHintTextView, registrationTextView, registrationTitleTextView,
          sendButton, subtitleTextView, titleTextView);
    }
    // Reached only through a break, so id always names a lookup that returned null.
    // getResourceName makes the message show the ID's name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
