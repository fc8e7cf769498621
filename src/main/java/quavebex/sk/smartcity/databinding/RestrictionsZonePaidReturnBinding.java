/*
 * Wraps the restrictions_zone_paid_return layout, a LinearLayout root with one required ImageView
 * stored as imageViewNoRide. Either inflate overload inflates the layout and passes its root to
 * bind. bind returns the wrapper only when the image is found under that root; otherwise it throws
 * a NullPointerException carrying the view's resource name.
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

public final class RestrictionsZonePaidReturnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewNoRide;

  private RestrictionsZonePaidReturnBinding(@NonNull LinearLayout rootView,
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
  public static RestrictionsZonePaidReturnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestrictionsZonePaidReturnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while still using parent for layout params.
    // The manual addView then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.restrictions_zone_paid_return, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestrictionsZonePaidReturnBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      ImageView imageViewNoRide = ViewBindings.findChildViewById(rootView, R.id.imageViewNoRide);
      if (imageViewNoRide == null) {
        id = R.id.imageViewNoRide;
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout variant with a different root type fails
      // here with ClassCastException.
      return new RestrictionsZonePaidReturnBinding((LinearLayout) rootView, imageViewNoRide);
    }
    // Reached only through the break above, with id still holding R.id.imageViewNoRide.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
