/*
 * Wraps the restrictions_zone_layout_no_return layout, a LinearLayout root with one required
 * ImageView, so callers can reach that image without looking it up themselves. Both inflate
 * overloads end in bind. bind finds the image by id and throws a NullPointerException naming that
 * id if the layout lacks it.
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

public final class RestrictionsZoneLayoutNoReturnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewNoRide;

  private RestrictionsZoneLayoutNoReturnBinding(@NonNull LinearLayout rootView,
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
  public static RestrictionsZoneLayoutNoReturnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestrictionsZoneLayoutNoReturnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching
    // happens by hand below, so attachToParent set to true needs a non-null parent, or addView
    // throws.
    View root = inflater.inflate(R.layout.restrictions_zone_layout_no_return, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestrictionsZoneLayoutNoReturnBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      ImageView imageViewNoRide = ViewBindings.findChildViewById(rootView, R.id.imageViewNoRide);
      if (imageViewNoRide == null) {
        id = R.id.imageViewNoRide;
        break missingId;
      }

      // The cast assumes this layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new RestrictionsZoneLayoutNoReturnBinding((LinearLayout) rootView, imageViewNoRide);
    }
    // getResourceName turns the int id into its full resource name, for example
    // quavebex.sk.smartcity:id/imageViewNoRide, so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
