/*
 * Binds a dialog layout rooted in a RelativeLayout holding a Button and two TextViews, found by
 * the ids button, textView and titleTextView. inflate loads the layout and calls bind. bind checks
 * the three ids in that order and throws for the first one it cannot find, so callers never
 * receive a binding with a null field.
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

public final class RegistrationStateDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView titleTextView;

  private RegistrationStateDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button button,
      @NonNull TextView textView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.button = button;
    this.textView = textView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationStateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent true needs a non-null parent, because addView is invoked on it
   * directly.
   */
  @NonNull
  public static RegistrationStateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take that container's layout params
    // while this method still returns the dialog's own root.
    View root = inflater.inflate(R.layout.registration_state_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a RelativeLayout and whose descendants have the three ids. For
   * example, if the layout has button and textView but no titleTextView, the first two lookups
   * pass and the message names titleTextView.
   */
  @NonNull
  public static RegistrationStateDialogBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast fails with ClassCastException if
      // the root is not a RelativeLayout.
      return new RegistrationStateDialogBinding((RelativeLayout) rootView, button, textView,
          titleTextView);
    }
    // id still holds the value whose lookup failed, because each assignment precedes its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
