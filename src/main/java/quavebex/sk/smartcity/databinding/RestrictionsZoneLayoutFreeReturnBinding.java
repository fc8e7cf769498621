/*
 * Binds a layout rooted in a LinearLayout with a single ImageView. The view is looked up by
 * R.id.imageViewNoRide and exposed under that same field name, matching the no-ride binding's id
 * and field. The two remain separate classes whose only shared type is ViewBinding. inflate loads
 * the layout and calls bind, which throws naming the id when the view is missing.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class RestrictionsZoneLayoutFreeReturnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewNoRide;

  private RestrictionsZoneLayoutFreeReturnBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewNoRide) {
    this.rootView = rootView;
    this.imageViewNoRide = imageViewNoRide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RestrictionsZoneLayoutFreeReturnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null if attachToParent is true, because addView is invoked on
   * it directly.
   */
  @NonNull
  public static RestrictionsZoneLayoutFreeReturnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Loads the free-return layout without attaching, so the returned root is this layout's own
    // LinearLayout with layout params from parent.
    View root = inflater.inflate(R.layout.restrictions_zone_layout_free_return, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestrictionsZoneLayoutFreeReturnBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.imageViewNoRide;
      // Returns null when no descendant carries the id. The block then breaks with id still set,
      // so the message names imageViewNoRide.
      ImageView imageViewNoRide = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNoRide == null) {
        break missingId;
      }

      // Reached only when the lookup succeeded. The cast requires the root to be a LinearLayout.
      return new RestrictionsZoneLayoutFreeReturnBinding((LinearLayout) rootView, imageViewNoRide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
