/*
 * Binds the speed zone marker layout, which exposes no child views. bind only checks that a root
 * was given and wraps it as a LinearLayout. inflate builds the tree from
 * R.layout.layout_speed_zone_marker and delegates to bind.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import quavebex.sk.smartcity.R;

public final class LayoutSpeedZoneMarkerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutSpeedZoneMarkerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpeedZoneMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpeedZoneMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false and attaching is done below, so a null parent with attachToParent true
    // throws at addView.
    View root = inflater.inflate(R.layout.layout_speed_zone_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpeedZoneMarkerBinding bind(@NonNull View rootView) {
    // This is the only check bind makes, since there are no ids to look up. A null root throws a
    // NullPointerException with message rootView, because the @NonNull annotation is not enforced
    // at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than LinearLayout throws ClassCastException here.
    return new LayoutSpeedZoneMarkerBinding((LinearLayout) rootView);
  }
}
