/*
 * Binds the code-entry layout: a LinearLayout root holding a text input layout and its edit text.
 * bind finds codeEditText and passwordInputLayout by ID, uses the root itself as codeLayout, and
 * throws a NullPointerException naming the first missing ID. The inflate methods create the tree
 * and pass it to bind.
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

public final class InputCodeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText codeEditText;

  /**
   * Same object that getRoot returns; bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout codeLayout;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  private InputCodeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText codeEditText, @NonNull LinearLayout codeLayout,
      @NonNull TextInputLayout passwordInputLayout) {
    this.rootView = rootView;
    this.codeEditText = codeEditText;
    this.codeLayout = codeLayout;
    this.passwordInputLayout = passwordInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputCodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputCodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent. The
    // root is added only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.input_code_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputCodeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.codeEditText;
      TextInputEditText codeEditText = ViewBindings.findChildViewById(rootView, id);
      if (codeEditText == null) {
        break missingId;
      }

      // Not a lookup, so id keeps R.id.codeEditText; a ClassCastException follows if the root is
      // not a LinearLayout.
      LinearLayout codeLayout = (LinearLayout) rootView;

      id = R.id.passwordInputLayout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      return new InputCodeLayoutBinding((LinearLayout) rootView, codeEditText, codeLayout,
          passwordInputLayout);
    }
    // Reports codeEditText if both inputs are missing, since it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
