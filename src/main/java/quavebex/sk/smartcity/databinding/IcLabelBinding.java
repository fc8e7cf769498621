/*
 * Binds the label layout's button and text to typed fields. bind looks up btnOpenCart and text by
 * ID and reuses the root itself as layoutforprofileimage. A missing ID stops construction with a
 * NullPointerException that names it. The inflate methods create the view tree and hand it to
 * bind.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class IcLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnOpenCart;

  /**
   * Same object as the root returned by getRoot, since bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout layoutforprofileimage;

  @NonNull
  public final TextView text;

  private IcLabelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnOpenCart,
      @NonNull ConstraintLayout layoutforprofileimage, @NonNull TextView text) {
    this.rootView = rootView;
    this.btnOpenCart = btnOpenCart;
    this.layoutforprofileimage = layoutforprofileimage;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IcLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IcLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true requires a non-null parent, because the view is added with addView after
    // inflating.
    View root = inflater.inflate(R.layout.ic_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IcLabelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnOpenCart;
      ImageButton btnOpenCart = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenCart == null) {
        break missingId;
      }

      // No lookup here: the root stands in for this field, so id still holds R.id.btnOpenCart,
      // which has already been found.
      ConstraintLayout layoutforprofileimage = (ConstraintLayout) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new IcLabelBinding((ConstraintLayout) rootView, btnOpenCart, layoutforprofileimage,
          text);
    }
    // id is whichever lookup failed, btnOpenCart or text, and getResourceName gives its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
