/*
 * Wraps a layout whose root is a single ComposeView, giving typed access to it. bind does no ID
 * lookups: it checks the root for null, casts it, and uses that one object for both the root and
 * composeView.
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

public final class IdFragmentAccountUpgradeCoposeBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  /**
   * Same instance that getRoot returns.
   */
  @NonNull
  public final ComposeView composeView;

  private IdFragmentAccountUpgradeCoposeBinding(@NonNull ComposeView rootView,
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
  public static IdFragmentAccountUpgradeCoposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdFragmentAccountUpgradeCoposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.id_fragment_account_upgrade_copose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdFragmentAccountUpgradeCoposeBinding bind(@NonNull View rootView) {
    // Explicit check, since the cast below would let null through without failing; the exception
    // message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ComposeView.
    ComposeView composeView = (ComposeView) rootView;

    return new IdFragmentAccountUpgradeCoposeBinding((ComposeView) rootView, composeView);
  }
}
