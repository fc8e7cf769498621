/*
 * Wraps the user_id_rear_compose layout, whose only view is a ComposeView root used to host
 * Compose UI. inflate inflates it detached, attaches it on request, and calls bind. bind
 * null-checks the root and keeps that one view under both rootView and composeView.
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

public final class UserIdRearComposeBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  private UserIdRearComposeBinding(@NonNull ComposeView rootView,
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
  public static UserIdRearComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserIdRearComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The manual addView means attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.user_id_rear_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserIdRearComposeBinding bind(@NonNull View rootView) {
    // Needed because the cast below accepts null and would leave both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object backs getRoot() and composeView.
    ComposeView composeView = (ComposeView) rootView;

    return new UserIdRearComposeBinding((ComposeView) rootView, composeView);
  }
}
