/*
 * Wraps the view of the active_scooter_ride_compose layout, a lone ComposeView, for typed access.
 * inflate turns the resource into a view and delegates to bind, which checks it for null, casts it
 * and fills both fields.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import quavebex.sk.smartcity.R;

/**
 * The layout's root is the ComposeView, so getRoot() and composeView return one instance.
 */
public final class ActiveScooterRideComposeBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  private ActiveScooterRideComposeBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveScooterRideComposeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActiveScooterRideComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.active_scooter_ride_compose, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiveScooterRideComposeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // A cast of null would pass, so this check is what keeps null out of the binding.
      throw new NullPointerException("rootView");
    }

    ComposeView composeView = (ComposeView) rootView;

    return new ActiveScooterRideComposeBinding((ComposeView) rootView, composeView);
  }
}
