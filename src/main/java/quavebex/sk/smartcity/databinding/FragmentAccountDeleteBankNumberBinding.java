/*
 * Binds the fragment_account_delete_bank_number layout, a ScrollView root holding a confirm
 * button, one text view and three Material text fields named iban, name and swift. Each field is
 * exposed both as its TextInputLayout and as its TextInputEditText. inflate produces the tree and
 * hands the root to bind, which resolves all eight children in a fixed order. It returns a binding
 * only when every child exists; otherwise it throws a NullPointerException carrying the resource
 * name of the first missing id.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAccountDeleteBankNumberBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button confirmButton;

  /**
   * The edit text and its surrounding input layout are separate fields, each with its own id, so
   * both must be present for bind to succeed.
   */
  @NonNull
  public final TextInputEditText ibanEditText;

  @NonNull
  public final TextInputLayout ibanInputLayout;

  @NonNull
  public final TextInputEditText nameEditText;

  @NonNull
  public final TextInputLayout nameInputLayout;

  @NonNull
  public final TextInputEditText swiftEditText;

  @NonNull
  public final TextInputLayout swiftInputLayout;

  @NonNull
  public final TextView textView;

  private FragmentAccountDeleteBankNumberBinding(@NonNull ScrollView rootView,
      @NonNull Button confirmButton, @NonNull TextInputEditText ibanEditText,
      @NonNull TextInputLayout ibanInputLayout, @NonNull TextInputEditText nameEditText,
      @NonNull TextInputLayout nameInputLayout, @NonNull TextInputEditText swiftEditText,
      @NonNull TextInputLayout swiftInputLayout, @NonNull TextView textView) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.ibanEditText = ibanEditText;
    this.ibanInputLayout = ibanInputLayout;
    this.nameEditText = nameEditText;
    this.nameInputLayout = nameInputLayout;
    this.swiftEditText = swiftEditText;
    this.swiftInputLayout = swiftInputLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountDeleteBankNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountDeleteBankNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true with a null parent, the call fails at addView, not inside the
    // inflater.
    View root = inflater.inflate(R.layout.fragment_account_delete_bank_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountDeleteBankNumberBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Each lookup sets id first, so the break path always knows which view was not found.
    missingId: {
      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.ibanEditText;
      // The result is cast to the declared type on assignment. A view with this id but a different
      // class throws ClassCastException instead of reaching the missing-id path.
      TextInputEditText ibanEditText = ViewBindings.findChildViewById(rootView, id);
      if (ibanEditText == null) {
        break missingId;
      }

      id = R.id.ibanInputLayout;
      TextInputLayout ibanInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (ibanInputLayout == null) {
        break missingId;
      }

      id = R.id.nameEditText;
      TextInputEditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.nameInputLayout;
      TextInputLayout nameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameInputLayout == null) {
        break missingId;
      }

      id = R.id.swiftEditText;
      TextInputEditText swiftEditText = ViewBindings.findChildViewById(rootView, id);
      if (swiftEditText == null) {
        break missingId;
      }

      id = R.id.swiftInputLayout;
      TextInputLayout swiftInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (swiftInputLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // All eight children were found, and the root is cast to ScrollView.
      return new FragmentAccountDeleteBankNumberBinding((ScrollView) rootView, confirmButton,
          ibanEditText, ibanInputLayout, nameEditText, nameInputLayout, swiftEditText,
          swiftInputLayout, textView);
    }
    // If swiftEditText were missing, the first five lookups succeed and id holds
    // R.id.swiftEditText. The exception message names it in package:id/swiftEditText form, and
    // swiftInputLayout and textView are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
