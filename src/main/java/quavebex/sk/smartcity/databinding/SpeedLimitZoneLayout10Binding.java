/*
 * Wraps the speed_limit_zone_layout_10 layout, whose LinearLayout root is the only view it binds.
 * Both inflate overloads route through bind, which just null-checks and casts the root, so getRoot
 * is the only way to reach the view.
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

public final class SpeedLimitZoneLayout10Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SpeedLimitZoneLayout10Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeedLimitZoneLayout10Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeedLimitZoneLayout10Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params here. With attachToParent set to true, a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.speed_limit_zone_layout_10, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeedLimitZoneLayout10Binding bind(@NonNull View rootView) {
    // Without this check, casting null would pass and the binding would hold a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a LinearLayout.
    return new SpeedLimitZoneLayout10Binding((LinearLayout) rootView);
  }
}
