/*
 * Binds the fragment_registration_email_number layout, which holds mail and number inputs, a next
 * button and two text views. inflate creates the tree and forwards its root to bind. bind checks
 * that all seven children exist before building an instance, so the public fields are never null.
 * The root must be a RelativeLayout, and a missing child causes an exception that names it.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentRegistrationEmailNumberBinding implements ViewBinding {
  /**
   * Private root, returned with its RelativeLayout type by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputEditText mailTextInputEditText;

  @NonNull
  public final TextInputLayout mailTextInputLayout;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextInputEditText numberTextInputEditText;

  @NonNull
  public final TextInputLayout numberTextInputLayout;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Only bind calls this, after all seven lookups have succeeded.
   */
  private FragmentRegistrationEmailNumberBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputEditText mailTextInputEditText,
      @NonNull TextInputLayout mailTextInputLayout, @NonNull Button nextButton,
      @NonNull TextInputEditText numberTextInputEditText,
      @NonNull TextInputLayout numberTextInputLayout, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.mailTextInputEditText = mailTextInputEditText;
    this.mailTextInputLayout = mailTextInputLayout;
    this.nextButton = nextButton;
    this.numberTextInputEditText = numberTextInputEditText;
    this.numberTextInputLayout = numberTextInputLayout;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationEmailNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationEmailNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout parameters for the root; adding the root to it
    // happens in the next step.
    View root = inflater.inflate(R.layout.fragment_registration_email_number, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationEmailNumberBinding bind(@NonNull View rootView) {
    // Each assignment to id comes before its lookup, so a break from the block below leaves id
    // naming the first absent view.
    int id;
    missingId: {
      id = R.id.mailTextInputEditText;
      TextInputEditText mailTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (mailTextInputEditText == null) {
        break missingId;
      }

      id = R.id.mailTextInputLayout;
      TextInputLayout mailTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (mailTextInputLayout == null) {
        break missingId;
      }

      // Example: if both mail views are present but the next button is missing, id stays
      // R.id.nextButton and the exception message names nextButton.
      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.numberTextInputEditText;
      TextInputEditText numberTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (numberTextInputEditText == null) {
        break missingId;
      }

      id = R.id.numberTextInputLayout;
      TextInputLayout numberTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberTextInputLayout == null) {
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

      // Casting the root fails with ClassCastException if the layout's root is not a
      // RelativeLayout.
      return new FragmentRegistrationEmailNumberBinding((RelativeLayout) rootView,
          mailTextInputEditText, mailTextInputLayout, nextButton, numberTextInputEditText,
          numberTextInputLayout, subtitleTextView, titleTextView);
    }
    // Runs only after a break; the resource name makes the message readable where the bare integer
    // ID would not be.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
