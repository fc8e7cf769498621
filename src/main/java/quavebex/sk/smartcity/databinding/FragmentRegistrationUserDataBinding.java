/*
 * Binds the fragment_registration_user_data layout, a scrolling form with plain EditText fields
 * for first name, surname and email, each with a hint label, plus two checkboxes with texts and a
 * continue button. inflate builds the tree and passes its root to bind. bind verifies all 15
 * children before calling the private constructor, so a returned instance has no null field. If a
 * child is absent or the root is not a ScrollView, an exception is thrown.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentRegistrationUserDataBinding implements ViewBinding {
  /**
   * Private root; getRoot returns it typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final Button continueButton;

  /**
   * The two checkbox and text pairs, data and marketing, are separate fields, so each checked
   * state is read on its own.
   */
  @NonNull
  public final CheckBox dataCheckBox;

  @NonNull
  public final TextView dataTextView;

  /**
   * Unlike the other registration screens, these inputs are plain EditText widgets with a separate
   * TextView hint, not Material input layouts.
   */
  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextView emailHintTextView;

  @NonNull
  public final EditText firstNameEditText;

  @NonNull
  public final TextView firstNameHintTextView;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final CheckBox marketingCheckBox;

  @NonNull
  public final TextView marketingTextView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final EditText surnameEditText;

  @NonNull
  public final TextView surnameHintTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private so that bind, after checking every ID, is the only way to create an instance.
   */
  private FragmentRegistrationUserDataBinding(@NonNull ScrollView rootView,
      @NonNull View backgroundView, @NonNull Button continueButton,
      @NonNull CheckBox dataCheckBox, @NonNull TextView dataTextView,
      @NonNull EditText emailEditText, @NonNull TextView emailHintTextView,
      @NonNull EditText firstNameEditText, @NonNull TextView firstNameHintTextView,
      @NonNull ImageView logoImageView, @NonNull CheckBox marketingCheckBox,
      @NonNull TextView marketingTextView, @NonNull TextView subtitleTextView,
      @NonNull EditText surnameEditText, @NonNull TextView surnameHintTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.continueButton = continueButton;
    this.dataCheckBox = dataCheckBox;
    this.dataTextView = dataTextView;
    this.emailEditText = emailEditText;
    this.emailHintTextView = emailHintTextView;
    this.firstNameEditText = firstNameEditText;
    this.firstNameHintTextView = firstNameHintTextView;
    this.logoImageView = logoImageView;
    this.marketingCheckBox = marketingCheckBox;
    this.marketingTextView = marketingTextView;
    this.subtitleTextView = subtitleTextView;
    this.surnameEditText = surnameEditText;
    this.surnameHintTextView = surnameHintTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Same root instance on every call.
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationUserDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationUserDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested; the parent only shapes the root's
    // layout parameters.
    View root = inflater.inflate(R.layout.fragment_registration_user_data, parent, false);
    // When attachToParent is true the parent is added to without a null check, so it must be
    // non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so a bind failure still leaves the root inside the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationUserDataBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it identifies the missing view for the
    // message below.
    int id;
    missingId: {
      id = R.id.backgroundView;
      // Declared as View, so any widget class with this ID is accepted here.
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.dataCheckBox;
      CheckBox dataCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (dataCheckBox == null) {
        break missingId;
      }

      id = R.id.dataTextView;
      TextView dataTextView = ViewBindings.findChildViewById(rootView, id);
      if (dataTextView == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      // Example: if the first four views are found but none has this ID, the break leaves id as
      // R.id.emailEditText, and the exception names that entry.
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailHintTextView;
      TextView emailHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailHintTextView == null) {
        break missingId;
      }

      id = R.id.firstNameEditText;
      EditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.firstNameHintTextView;
      TextView firstNameHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstNameHintTextView == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.marketingCheckBox;
      CheckBox marketingCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (marketingCheckBox == null) {
        break missingId;
      }

      id = R.id.marketingTextView;
      TextView marketingTextView = ViewBindings.findChildViewById(rootView, id);
      if (marketingTextView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.surnameEditText;
      EditText surnameEditText = ViewBindings.findChildViewById(rootView, id);
      if (surnameEditText == null) {
        break missingId;
      }

      id = R.id.surnameHintTextView;
      TextView surnameHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (surnameHintTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast needs a ScrollView root; any other root type fails with ClassCastException.
      return new FragmentRegistrationUserDataBinding((ScrollView) rootView, backgroundView,
          continueButton, dataCheckBox, dataTextView, emailEditText, emailHintTextView,
          firstNameEditText, firstNameHintTextView, logoImageView, marketingCheckBox,
          marketingTextView, subtitleTextView, surnameEditText, surnameHintTextView, titleTextView);
    }
    // Runs only after a break and builds a readable resource name from the integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view therefore fails when it is bound, before any field can
    // be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
