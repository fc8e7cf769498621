/*
 * Wraps the scooter_fragment_compose layout, whose single root view is a ComposeView for hosting
 * Compose UI. inflate inflates the layout without attaching it, optionally adds it to the parent,
 * and then calls bind. bind null-checks the root and casts it.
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

public final class ScooterFragmentComposeBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  private ScooterFragmentComposeBinding(@NonNull ComposeView rootView,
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
  public static ScooterFragmentComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScooterFragmentComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params. If attachToParent is true, parent must be non-null,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.scooter_fragment_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScooterFragmentComposeBinding bind(@NonNull View rootView) {
    // Checked explicitly because casting null to ComposeView would not fail on its own.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No search happens: composeView is the root itself, so getRoot() and composeView return the
    // same object.
    ComposeView composeView = (ComposeView) rootView;

    return new ScooterFragmentComposeBinding((ComposeView) rootView, composeView);
  }
}
