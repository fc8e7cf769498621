/*
 * Wraps the fragment_registration_additional_info layout so code can reach its widgets through
 * typed fields. inflate builds the view tree from the layout resource and passes its root to bind.
 * bind looks up each required child by ID and calls the private constructor only after every
 * lookup succeeds, so each public field of a returned instance refers to a real view. The root
 * must be a FrameLayout, and a missing child makes bind throw instead of returning a partly filled
 * object. Callers use the name, surname and password inputs, the complete button and the text
 * views through the public final fields, and attach the tree through getRoot.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements ViewBinding so code that only needs the root view can call getRoot without knowing
 * this concrete type.
 */
public final class FragmentRegistrationAdditionalInfoBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it is private and reached through getRoot, which returns it with
   * the narrower FrameLayout type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button completeButton;

  /**
   * Each text entry is held twice. The TextInputEditText holds the typed text, and the
   * TextInputLayout is the Material widget that shows the hint and the error text for that entry.
   */
  @NonNull
  public final TextInputEditText firstNameTextInputEditText;

  @NonNull
  public final TextInputLayout firstNameTextInputLayout;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final TextInputEditText passwordRepeatTextInputEditText;

  @NonNull
  public final TextInputLayout passwordRepeatTextInputLayout;

  @NonNull
  public final TextInputEditText passwordTextInputEditText;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  @NonNull
  public final TextView registrationTextView;

  @NonNull
  public final TextView registrationTitleTextView;

  @NonNull
  public final TextView requirements;

  @NonNull
  public final LinearLayout requirementsLayout;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextInputEditText surnameTextInputEditText;

  @NonNull
  public final TextInputLayout surnameTextInputLayout;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it stores the
   * references and does no checks of its own.
   */
  private FragmentRegistrationAdditionalInfoBinding(@NonNull FrameLayout rootView,
      @NonNull Button completeButton, @NonNull TextInputEditText firstNameTextInputEditText,
      @NonNull TextInputLayout firstNameTextInputLayout, @NonNull ImageView logoImageView,
      @NonNull TextInputEditText passwordRepeatTextInputEditText,
      @NonNull TextInputLayout passwordRepeatTextInputLayout,
      @NonNull TextInputEditText passwordTextInputEditText,
      @NonNull TextInputLayout passwordTextInputLayout, @NonNull TextView registrationTextView,
      @NonNull TextView registrationTitleTextView, @NonNull TextView requirements,
      @NonNull LinearLayout requirementsLayout, @NonNull TextView subtitleTextView,
      @NonNull TextInputEditText surnameTextInputEditText,
      @NonNull TextInputLayout surnameTextInputLayout, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.completeButton = completeButton;
    this.firstNameTextInputEditText = firstNameTextInputEditText;
    this.firstNameTextInputLayout = firstNameTextInputLayout;
    this.logoImageView = logoImageView;
    this.passwordRepeatTextInputEditText = passwordRepeatTextInputEditText;
    this.passwordRepeatTextInputLayout = passwordRepeatTextInputLayout;
    this.passwordTextInputEditText = passwordTextInputEditText;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.registrationTextView = registrationTextView;
    this.registrationTitleTextView = registrationTitleTextView;
    this.requirements = requirements;
    this.requirementsLayout = requirementsLayout;
    this.subtitleTextView = subtitleTextView;
    this.surnameTextInputEditText = surnameTextInputEditText;
    this.surnameTextInputLayout = surnameTextInputLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same root instance for the whole life of the binding.
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationAdditionalInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means nothing is attached and the root gets no container-based layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationAdditionalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, but parent is still passed so the inflater can build the
    // root's layout parameters from the parent's type; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_registration_additional_info, parent, false);
    // When attachToParent is true the parent is dereferenced, so a non-null parent is required in
    // that case.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing child still throws even though the root has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * Looks up the 16 children in a fixed order inside the labeled block missingId. The first lookup
   * that returns null breaks out, which skips the constructor call and leaves id set to that
   * child's ID.
   */
  @NonNull
  public static FragmentRegistrationAdditionalInfoBinding bind(@NonNull View rootView) {
    // Declared outside the block so the code after it can read it. Because it is reassigned before
    // each lookup, after a break it holds the ID of exactly the view that was not found.
    int id;
    missingId: {
      id = R.id.completeButton;
      // The lookup result is cast to the variable's type. If a view with this ID exists but is not
      // a Button, this line fails with ClassCastException rather than producing null.
      Button completeButton = ViewBindings.findChildViewById(rootView, id);
      if (completeButton == null) {
        break missingId;
      }

      id = R.id.firstNameTextInputEditText;
      TextInputEditText firstNameTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameTextInputEditText == null) {
        break missingId;
      }

      // Example: if the complete button and first-name input are found but this layout is not, the
      // break leaves id equal to R.id.firstNameTextInputLayout, and the message names that entry.
      id = R.id.firstNameTextInputLayout;
      TextInputLayout firstNameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.passwordRepeatTextInputEditText;
      TextInputEditText passwordRepeatTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordRepeatTextInputEditText == null) {
        break missingId;
      }

      id = R.id.passwordRepeatTextInputLayout;
      TextInputLayout passwordRepeatTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordRepeatTextInputLayout == null) {
        break missingId;
      }

      id = R.id.passwordTextInputEditText;
      TextInputEditText passwordTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInputEditText == null) {
        break missingId;
      }

      id = R.id.passwordTextInputLayout;
      TextInputLayout passwordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInputLayout == null) {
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

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.surnameTextInputEditText;
      TextInputEditText surnameTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (surnameTextInputEditText == null) {
        break missingId;
      }

      id = R.id.surnameTextInputLayout;
      TextInputLayout surnameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (surnameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a FrameLayout; any other root type throws
      // ClassCastException even when all children are present.
      return new FragmentRegistrationAdditionalInfoBinding((FrameLayout) rootView, completeButton,
          firstNameTextInputEditText, firstNameTextInputLayout, logoImageView,
          passwordRepeatTextInputEditText, passwordRepeatTextInputLayout,
          passwordTextInputEditText, passwordTextInputLayout, registrationTextView,
          registrationTitleTextView, requirements, requirementsLayout, subtitleTextView,
          surnameTextInputEditText, surnameTextInputLayout, titleTextView);
    }
    // Reached only through a break. getResourceName turns the integer ID into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view therefore shows up as an exception at bind time, not later when one of the
    // fields is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
