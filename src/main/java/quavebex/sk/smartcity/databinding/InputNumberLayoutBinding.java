/*
 * Binds the phone-number input layout: a dial code spinner, a phone icon, an edit text with a
 * hint, a constraint container and a Group, all inside a LinearLayout root. bind looks up six
 * children by ID in a fixed order and reuses the root as testLayout. It stops at the first missing
 * ID with a NullPointerException that names it. The inflate methods create the view tree and hand
 * it to bind, so every route to an instance passes the same checks.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class InputNumberLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner dialCodeSpinner;

  @NonNull
  public final ImageView imagePhoneBlack;

  @NonNull
  public final ConstraintLayout inputNumberLayoutConstraint;

  /**
   * A ConstraintLayout helper that applies visibility to the views it references; it still needs
   * its own ID in the layout for bind to succeed.
   */
  @NonNull
  public final Group inputNumberLayoutConstraintWithSpinner;

  @NonNull
  public final EditText numberEditText;

  @NonNull
  public final TextView phoneHint;

  /**
   * Same object as the root from getRoot, since bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout testLayout;

  /**
   * Private, so instances come only from bind after all six lookups succeed.
   */
  private InputNumberLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner dialCodeSpinner, @NonNull ImageView imagePhoneBlack,
      @NonNull ConstraintLayout inputNumberLayoutConstraint,
      @NonNull Group inputNumberLayoutConstraintWithSpinner, @NonNull EditText numberEditText,
      @NonNull TextView phoneHint, @NonNull LinearLayout testLayout) {
    this.rootView = rootView;
    this.dialCodeSpinner = dialCodeSpinner;
    this.imagePhoneBlack = imagePhoneBlack;
    this.inputNumberLayoutConstraint = inputNumberLayoutConstraint;
    this.inputNumberLayoutConstraintWithSpinner = inputNumberLayoutConstraintWithSpinner;
    this.numberEditText = numberEditText;
    this.phoneHint = phoneHint;
    this.testLayout = testLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputNumberLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputNumberLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the root is inflated detached and added
    // with addView afterwards.
    View root = inflater.inflate(R.layout.input_number_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputNumberLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error path knows which ID failed.
    int id;
    missingId: {
      id = R.id.dialCodeSpinner;
      Spinner dialCodeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dialCodeSpinner == null) {
        break missingId;
      }

      id = R.id.imagePhoneBlack;
      ImageView imagePhoneBlack = ViewBindings.findChildViewById(rootView, id);
      if (imagePhoneBlack == null) {
        break missingId;
      }

      id = R.id.inputNumberLayoutConstraint;
      ConstraintLayout inputNumberLayoutConstraint = ViewBindings.findChildViewById(rootView, id);
      if (inputNumberLayoutConstraint == null) {
        break missingId;
      }

      id = R.id.inputNumberLayoutConstraintWithSpinner;
      // The lookup only checks that a view with this ID exists below the root. The cast to Group
      // comes from the generic return type, so a view of another type here gives
      // ClassCastException.
      Group inputNumberLayoutConstraintWithSpinner = ViewBindings.findChildViewById(rootView, id);
      if (inputNumberLayoutConstraintWithSpinner == null) {
        break missingId;
      }

      id = R.id.numberEditText;
      EditText numberEditText = ViewBindings.findChildViewById(rootView, id);
      if (numberEditText == null) {
        break missingId;
      }

      id = R.id.phoneHint;
      TextView phoneHint = ViewBindings.findChildViewById(rootView, id);
      if (phoneHint == null) {
        break missingId;
      }

      // The root gets no lookup, so a missing view among the six is always reported before the
      // root's type is checked.
      LinearLayout testLayout = (LinearLayout) rootView;

      return new InputNumberLayoutBinding((LinearLayout) rootView, dialCodeSpinner, imagePhoneBlack,
          inputNumberLayoutConstraint, inputNumberLayoutConstraintWithSpinner, numberEditText,
          phoneHint, testLayout);
    }
    // With phoneHint missing and the others present, id is R.id.phoneHint here and its full name
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
