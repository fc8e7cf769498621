/*
 * Binds the layout_cluster_marker_station views. inflate builds the tree and bind looks up the
 * single required TextView, amu_text, under the LinearLayout root. If it is absent bind throws, so
 * a returned instance always holds it.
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

public final class LayoutClusterMarkerStationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field for the view with id amu_text; the underscore id is exposed under this camelCase name.
   */
  @NonNull
  public final TextView amuText;

  private LayoutClusterMarkerStationBinding(@NonNull LinearLayout rootView,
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
  public static LayoutClusterMarkerStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutClusterMarkerStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; attaching happens next and only on request, requiring
    // a non-null parent then.
    View root = inflater.inflate(R.layout.layout_cluster_marker_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutClusterMarkerStationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.amu_text;
      TextView amuText = ViewBindings.findChildViewById(rootView, id);
      if (amuText == null) {
        break missingId;
      }

      return new LayoutClusterMarkerStationBinding((LinearLayout) rootView, amuText);
    }
    // Only reachable when amu_text is not found, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
