/*
 * Binds the fragment_ipsetup layout's views (an EditText, a LinearLayout, a save Button and two
 * TextViews) to typed fields. inflate turns the resource into a detached tree, optionally adds it
 * to a parent, and passes it to bind. bind collects all five views under the root and builds the
 * binding only if every one exists; otherwise it throws with the missing view's resource name.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentIpsetupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field name matches the R.id name used in bind, spelling included, so the two must change
   * together.
   */
  @NonNull
  public final EditText editTextIPAdress;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView titleTextView;

  private FragmentIpsetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editTextIPAdress, @NonNull LinearLayout parentLayout,
      @NonNull Button saveButton, @NonNull TextView textView2, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.editTextIPAdress = editTextIPAdress;
    this.parentLayout = parentLayout;
    this.saveButton = saveButton;
    this.textView2 = textView2;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIpsetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIpsetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout's root for bind. Attachment, when
    // requested, is done with parent.addView, so parent may be null only when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.fragment_ipsetup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIpsetupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Views are looked up in this fixed order, and the first missing one ends the search. For
      // example, with both saveButton and titleTextView absent, the exception names saveButton.
      id = R.id.editTextIPAdress;
      EditText editTextIPAdress = ViewBindings.findChildViewById(rootView, id);
      if (editTextIPAdress == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      LinearLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new FragmentIpsetupBinding((ConstraintLayout) rootView, editTextIPAdress, parentLayout,
          saveButton, textView2, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
