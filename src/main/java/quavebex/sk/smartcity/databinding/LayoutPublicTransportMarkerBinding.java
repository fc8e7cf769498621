/*
 * Binds the public transport marker layout, exposing its LinearLayout root and a single text view
 * stored as amuText. inflate builds the tree from R.layout.layout_public_transport_marker and
 * delegates to bind.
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

public final class LayoutPublicTransportMarkerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.amu_text; the field name and the id spelling differ, so searching for one will
   * not find the other.
   */
  @NonNull
  public final TextView amuText;

  private LayoutPublicTransportMarkerBinding(@NonNull LinearLayout rootView,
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
  public static LayoutPublicTransportMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPublicTransportMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_public_transport_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPublicTransportMarkerBinding bind(@NonNull View rootView) {
    // With only one view to check, bind tests it directly instead of breaking out of a labelled
    // block; if it is absent, the NullPointerException names amu_text's full resource name.
    int id = R.id.amu_text;
    TextView amuText = ViewBindings.findChildViewById(rootView, id);
    if (amuText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Cast to LinearLayout after the lookup, so a missing text view is reported before a wrong
    // root type.
    return new LayoutPublicTransportMarkerBinding((LinearLayout) rootView, amuText);
  }
}
