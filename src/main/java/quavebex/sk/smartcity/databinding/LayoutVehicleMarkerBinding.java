/*
 * Gives typed access to the vehicle marker layout: a LinearLayout root with battery and charging
 * images, a RecyclerView and a RotationLayout. inflate builds the root and delegates to bind, and
 * bind can also wrap a root created elsewhere. bind requires all four children and throws before
 * construction if any is absent, so the holder's fields are never null.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

import com.google.maps.android.ui.RotationLayout;

public final class LayoutVehicleMarkerBinding implements ViewBinding {
  /**
   * Backs getRoot; it is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView batteryImageView;

  @NonNull
  public final ImageView chargingImageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RotationLayout rotationLayout;

  private LayoutVehicleMarkerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView batteryImageView, @NonNull ImageView chargingImageView,
      @NonNull RecyclerView recyclerView, @NonNull RotationLayout rotationLayout) {
    this.rootView = rootView;
    this.batteryImageView = batteryImageView;
    this.chargingImageView = chargingImageView;
    this.recyclerView = recyclerView;
    this.rotationLayout = rotationLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVehicleMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only to resolve layout parameters, with attachment
   * disabled; the root is added by hand when attachToParent is true, and a null parent in that
   * case fails at addView.
   */
  @NonNull
  public static LayoutVehicleMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_vehicle_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVehicleMarkerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so breaking out leaves id pointing at the missing view.
    // For example, if batteryImageView and chargingImageView are found but recyclerView is absent,
    // the exception names recyclerView and rotationLayout is never searched.
    missingId: {
      id = R.id.batteryImageView;
      ImageView batteryImageView = ViewBindings.findChildViewById(rootView, id);
      if (batteryImageView == null) {
        break missingId;
      }

      id = R.id.chargingImageView;
      ImageView chargingImageView = ViewBindings.findChildViewById(rootView, id);
      if (chargingImageView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rotationLayout;
      RotationLayout rotationLayout = ViewBindings.findChildViewById(rootView, id);
      if (rotationLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new LayoutVehicleMarkerBinding((LinearLayout) rootView, batteryImageView,
          chargingImageView, recyclerView, rotationLayout);
    }
    // Resolves the stored id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
