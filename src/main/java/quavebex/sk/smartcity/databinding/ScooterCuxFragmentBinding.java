/*
 * Wraps the scooter_cux_fragment layout, whose root is itself a ComposeView that callers fill with
 * Compose content. Both inflate overloads go through bind, which does no child lookup. bind casts
 * the root and stores it in both rootView and composeView.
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

public final class ScooterCuxFragmentBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  private ScooterCuxFragmentBinding(@NonNull ComposeView rootView,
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
  public static ScooterCuxFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScooterCuxFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true with a null parent throws at addView, because attaching is done
    // by hand.
    View root = inflater.inflate(R.layout.scooter_cux_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScooterCuxFragmentBinding bind(@NonNull View rootView) {
    // A cast of null would succeed and store null silently, so this check turns a null root into a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the ComposeView, so getRoot() and composeView return the same object.
    ComposeView composeView = (ComposeView) rootView;

    return new ScooterCuxFragmentBinding((ComposeView) rootView, composeView);
  }
}
