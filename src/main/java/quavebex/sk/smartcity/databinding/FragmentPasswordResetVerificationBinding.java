/*
 * Binds the fragment_password_reset_verification layout under a ScrollView root. It holds final
 * references to twelve views, among them two EditText fields, a Spinner and two Buttons. The
 * inflate methods create the tree and hand it to bind. bind resolves each ID in order and builds
 * the instance only if all twelve resolve; otherwise it throws with the name of the first ID that
 * did not.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentPasswordResetVerificationBinding implements ViewBinding {
  /**
   * A ScrollView holds one direct child, so every view below is found inside that child's subtree.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final EditText codeEditText;

  @NonNull
  public final TextView codeHintTextView;

  @NonNull
  public final Button continueButton;

  /**
   * A dial-code Spinner with no adapter set here. The binding only holds the reference.
   */
  @NonNull
  public final Spinner dialCodeSpinner;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final View numberDividerView;

  @NonNull
  public final EditText numberEditText;

  @NonNull
  public final TextView numberHintTextView;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  private FragmentPasswordResetVerificationBinding(@NonNull ScrollView rootView,
      @NonNull View backgroundView, @NonNull EditText codeEditText,
      @NonNull TextView codeHintTextView, @NonNull Button continueButton,
      @NonNull Spinner dialCodeSpinner, @NonNull ImageView logoImageView,
      @NonNull View numberDividerView, @NonNull EditText numberEditText,
      @NonNull TextView numberHintTextView, @NonNull Button sendButton,
      @NonNull TextView subtitleTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.codeEditText = codeEditText;
    this.codeHintTextView = codeHintTextView;
    this.continueButton = continueButton;
    this.dialCodeSpinner = dialCodeSpinner;
    this.logoImageView = logoImageView;
    this.numberDividerView = numberDividerView;
    this.numberEditText = numberEditText;
    this.numberHintTextView = numberHintTextView;
    this.sendButton = sendButton;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasswordResetVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the result is a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasswordResetVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the ScrollView root rather than
    // parent, which is what bind casts. A non-null parent is still required whenever
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_password_reset_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordResetVerificationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, so if several IDs are missing, only the earliest one in this
    // order reaches the message.
    missingId: {
      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.codeEditText;
      // The result is assigned to EditText without a type check. A view of another class under
      // this ID would fail the assignment rather than return null.
      EditText codeEditText = ViewBindings.findChildViewById(rootView, id);
      if (codeEditText == null) {
        break missingId;
      }

      id = R.id.codeHintTextView;
      TextView codeHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (codeHintTextView == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.dialCodeSpinner;
      Spinner dialCodeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dialCodeSpinner == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.numberDividerView;
      // Typed as plain View, so only the ID's presence is checked, not the kind of view.
      View numberDividerView = ViewBindings.findChildViewById(rootView, id);
      if (numberDividerView == null) {
        break missingId;
      }

      id = R.id.numberEditText;
      EditText numberEditText = ViewBindings.findChildViewById(rootView, id);
      if (numberEditText == null) {
        break missingId;
      }

      id = R.id.numberHintTextView;
      TextView numberHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberHintTextView == null) {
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

      // Reached only when all twelve lookups are non-null. The cast to ScrollView throws
      // ClassCastException if the layout's root has another type.
      return new FragmentPasswordResetVerificationBinding((ScrollView) rootView, backgroundView,
          codeEditText, codeHintTextView, continueButton, dialCodeSpinner, logoImageView,
          numberDividerView, numberEditText, numberHintTextView, sendButton, subtitleTextView,
          titleTextView);
    }
    // The NullPointerException carries the resource name, for example one ending in id/sendButton
    // if that view was the first missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
