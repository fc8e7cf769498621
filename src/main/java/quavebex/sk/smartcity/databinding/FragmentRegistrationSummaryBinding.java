/*
 * Binds the fragment_registration_summary layout, a scrolling screen with first-name, surname and
 * email values shown beside their hint labels, a privacy checkbox with its text, and a sign-in
 * button. inflate creates the view tree and passes the root to bind. bind resolves all 16 children
 * in order and returns an instance only when every one is found. Otherwise it throws, naming the
 * first missing ID. The root must be a ScrollView.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentRegistrationSummaryBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as a plain View, so the lookup for it accepts a view of any class with this ID.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final TextView emailHintTextView;

  /**
   * A ConstraintLayout inside the scrolling root. Its children are still found by lookups on
   * rootView, because the ID search covers the whole subtree under the root.
   */
  @NonNull
  public final ConstraintLayout emailLayout;

  @NonNull
  public final TextView emailTextView;

  /**
   * Each shown value has a separate hint TextView beside a value TextView, and both are needed by
   * bind.
   */
  @NonNull
  public final TextView firstNameHintTextView;

  @NonNull
  public final TextView firstNameTextView;

  @NonNull
  public final ImageView logoImageView;

  /**
   * The checkbox and privacyTextView are separate views, so their checked state and their text are
   * read and set through different fields.
   */
  @NonNull
  public final CheckBox privacyCheckBox;

  @NonNull
  public final TextView privacyTextView;

  @NonNull
  public final TextView registrationTextView;

  @NonNull
  public final TextView registrationTitleTextView;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView surnameHintTextView;

  @NonNull
  public final TextView surnameTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Takes every view as a non-null argument; bind guarantees this by calling it only after all
   * checks pass.
   */
  private FragmentRegistrationSummaryBinding(@NonNull ScrollView rootView,
      @NonNull View backgroundView, @NonNull TextView emailHintTextView,
      @NonNull ConstraintLayout emailLayout, @NonNull TextView emailTextView,
      @NonNull TextView firstNameHintTextView, @NonNull TextView firstNameTextView,
      @NonNull ImageView logoImageView, @NonNull CheckBox privacyCheckBox,
      @NonNull TextView privacyTextView, @NonNull TextView registrationTextView,
      @NonNull TextView registrationTitleTextView, @NonNull Button signInButton,
      @NonNull TextView subtitleTextView, @NonNull TextView surnameHintTextView,
      @NonNull TextView surnameTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.emailHintTextView = emailHintTextView;
    this.emailLayout = emailLayout;
    this.emailTextView = emailTextView;
    this.firstNameHintTextView = firstNameHintTextView;
    this.firstNameTextView = firstNameTextView;
    this.logoImageView = logoImageView;
    this.privacyCheckBox = privacyCheckBox;
    this.privacyTextView = privacyTextView;
    this.registrationTextView = registrationTextView;
    this.registrationTitleTextView = registrationTitleTextView;
    this.signInButton = signInButton;
    this.subtitleTextView = subtitleTextView;
    this.surnameHintTextView = surnameHintTextView;
    this.surnameTextView = surnameTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach the root; parent only supplies layout parameters, and
    // the attaching is done below.
    View root = inflater.inflate(R.layout.fragment_registration_summary, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, so callers that attach must supply a
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationSummaryBinding bind(@NonNull View rootView) {
    // Set before each lookup and read after the block, so on failure it holds the ID whose lookup
    // returned null.
    int id;
    missingId: {
      id = R.id.backgroundView;
      // Lookups run in the order the fields are declared; if several views are missing, only the
      // first in this order is reported.
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.emailHintTextView;
      TextView emailHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailHintTextView == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      // Example: with backgroundView and emailHintTextView present but no view with this ID, the
      // break leaves id as R.id.emailLayout, and the exception names it.
      ConstraintLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.firstNameHintTextView;
      TextView firstNameHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstNameHintTextView == null) {
        break missingId;
      }

      id = R.id.firstNameTextView;
      TextView firstNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstNameTextView == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.privacyCheckBox;
      // A view with this ID that is not a CheckBox causes a ClassCastException at this assignment,
      // not a null.
      CheckBox privacyCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (privacyCheckBox == null) {
        break missingId;
      }

      id = R.id.privacyTextView;
      TextView privacyTextView = ViewBindings.findChildViewById(rootView, id);
      if (privacyTextView == null) {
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

      id = R.id.signInButton;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.surnameHintTextView;
      TextView surnameHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (surnameHintTextView == null) {
        break missingId;
      }

      id = R.id.surnameTextView;
      TextView surnameTextView = ViewBindings.findChildViewById(rootView, id);
      if (surnameTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast to ScrollView; a layout with a different root type throws
      // ClassCastException here.
      return new FragmentRegistrationSummaryBinding((ScrollView) rootView, backgroundView,
          emailHintTextView, emailLayout, emailTextView, firstNameHintTextView, firstNameTextView,
          logoImageView, privacyCheckBox, privacyTextView, registrationTextView,
          registrationTitleTextView, signInButton, subtitleTextView, surnameHintTextView,
          surnameTextView, titleTextView);
    }
    // Reached only through a break. The integer ID is converted to its package:type/entry resource
    // name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
