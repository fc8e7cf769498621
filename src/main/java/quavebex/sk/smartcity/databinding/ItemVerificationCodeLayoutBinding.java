/*
 * Wraps the item_verification_code_layout views. inflate builds the tree and bind keeps the root
 * LinearLayout together with its one looked-up EditText. The root itself also serves as
 * testLayout, so only numberEditText can be missing.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class ItemVerificationCodeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText numberEditText;

  /**
   * Same object as the value returned by getRoot, since bind assigns the root to both.
   */
  @NonNull
  public final LinearLayout testLayout;

  private ItemVerificationCodeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EditText numberEditText, @NonNull LinearLayout testLayout) {
    this.rootView = rootView;
    this.numberEditText = numberEditText;
    this.testLayout = testLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVerificationCodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVerificationCodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is added to it below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_verification_code_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVerificationCodeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.numberEditText;
      EditText numberEditText = ViewBindings.findChildViewById(rootView, id);
      if (numberEditText == null) {
        break missingId;
      }

      // No lookup is needed because testLayout is the root; the cast throws ClassCastException if
      // the root is another type of view.
      LinearLayout testLayout = (LinearLayout) rootView;

      return new ItemVerificationCodeLayoutBinding((LinearLayout) rootView, numberEditText,
          testLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
