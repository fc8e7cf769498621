/*
 * Binds a small layout whose LinearLayout root holds one ImageView with id imageViewNoRide.
 * inflate loads the layout and defers to bind. bind fails with a NullPointerException naming that
 * id when the view is absent.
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

public final class RestrictionNoRideLayoutZoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewNoRide;

  private RestrictionNoRideLayoutZoneBinding(@NonNull LinearLayout rootView,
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
  public static RestrictionNoRideLayoutZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent true needs a non-null parent, as addView is called on it
   * directly.
   */
  @NonNull
  public static RestrictionNoRideLayoutZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params. The root is attached below, and only when
    // requested.
    View root = inflater.inflate(R.layout.restriction_no_ride_layout_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestrictionNoRideLayoutZoneBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.imageViewNoRide;
      // This is the only lookup, so its failure is the only path to the missing-view throw below.
      ImageView imageViewNoRide = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNoRide == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root. Any other root type fails with ClassCastException
      // rather than the missing-view error.
      return new RestrictionNoRideLayoutZoneBinding((LinearLayout) rootView, imageViewNoRide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
