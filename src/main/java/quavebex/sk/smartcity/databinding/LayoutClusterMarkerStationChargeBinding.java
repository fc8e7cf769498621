/*
 * Binds the layout_cluster_marker_station_charge views, in the same shape as the station variant.
 * inflate builds the view tree and bind finds the one required TextView with id amu_text under a
 * LinearLayout root. bind throws when it is missing, so amuText is never null in an instance.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class LayoutClusterMarkerStationChargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amuText;

  private LayoutClusterMarkerStationChargeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amuText) {
    this.rootView = rootView;
    this.amuText = amuText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutClusterMarkerStationChargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutClusterMarkerStationChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed for layout params only; the root is attached below only when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_cluster_marker_station_charge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutClusterMarkerStationChargeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.amu_text;
      TextView amuText = ViewBindings.findChildViewById(rootView, id);
      if (amuText == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new LayoutClusterMarkerStationChargeBinding((LinearLayout) rootView, amuText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With one lookup, reaching this line always means amu_text was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
