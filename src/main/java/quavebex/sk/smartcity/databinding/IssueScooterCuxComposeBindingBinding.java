/*
 * Wraps a layout whose root is a single ComposeView. There are no child lookups: bind rejects a
 * null root, casts it, and uses it for both the root and composeView, so getRoot and composeView
 * return the same object.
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

public final class IssueScooterCuxComposeBindingBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  private IssueScooterCuxComposeBindingBinding(@NonNull ComposeView rootView,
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
  public static IssueScooterCuxComposeBindingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IssueScooterCuxComposeBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here; attaching is done with addView below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.issue_scooter_cux_compose_binding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IssueScooterCuxComposeBindingBinding bind(@NonNull View rootView) {
    // The message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a ComposeView.
    ComposeView composeView = (ComposeView) rootView;

    return new IssueScooterCuxComposeBindingBinding((ComposeView) rootView, composeView);
  }
}
