/*
 * Binds the e-mail input layout: a LinearLayout root with a text input layout and its edit text.
 * bind finds emailEditText and then emailInputLayout by ID, and reuses the root as emailLayout. On
 * the first missing ID it throws a NullPointerException naming it. Both inflate methods end in
 * bind.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class InputEmailLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailInputLayout;

  /**
   * Refers to the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout emailLayout;

  private InputEmailLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout emailInputLayout,
      @NonNull LinearLayout emailLayout) {
    this.rootView = rootView;
    this.emailEditText = emailEditText;
    this.emailInputLayout = emailInputLayout;
    this.emailLayout = emailLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputEmailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputEmailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below with addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.input_email_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputEmailLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emailEditText;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailInputLayout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so a root of the wrong type gives
      // ClassCastException only once both child views were found.
      LinearLayout emailLayout = (LinearLayout) rootView;

      return new InputEmailLayoutBinding((LinearLayout) rootView, emailEditText, emailInputLayout,
          emailLayout);
    }
    // For example, with emailInputLayout absent, id still holds R.id.emailInputLayout from its
    // failed lookup, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
