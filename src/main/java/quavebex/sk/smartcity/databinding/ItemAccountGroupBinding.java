/*
 * Binds a layout with a LinearLayout root holding an icon and a text. bind looks up iconImageView
 * and then textView by ID, and builds the binding only when both exist. Otherwise it throws a
 * NullPointerException naming the first missing ID. Both inflate methods end in bind.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class ItemAccountGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView textView;

  private ItemAccountGroupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconImageView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the inflater builds no layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_account_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountGroupBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so the error path can name it.
    int id;
    missingId: {
      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups, so a root that is not a LinearLayout
      // surfaces as ClassCastException only once both children exist.
      return new ItemAccountGroupBinding((LinearLayout) rootView, iconImageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If the icon is missing, the message names R.id.iconImageView's resource even when the text
    // view is missing too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
