/*
 * Wraps a layout whose root is itself a ComposeView and exposes it both as the private root and as
 * the public composeView field. inflate loads the layout and delegates to bind, which only checks
 * for null and casts.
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

public final class PowerbankFragment2Binding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  private PowerbankFragment2Binding(@NonNull ComposeView rootView,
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
  public static PowerbankFragment2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PowerbankFragment2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent without
    // attaching it. If attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.powerbank_fragment_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PowerbankFragment2Binding bind(@NonNull View rootView) {
    // There is no child to search for, so the only checks are this explicit null test and the cast
    // below. The cast throws ClassCastException if the root is not a ComposeView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself, so composeView and rootView refer to the same object.
    ComposeView composeView = (ComposeView) rootView;

    return new PowerbankFragment2Binding((ComposeView) rootView, composeView);
  }
}
