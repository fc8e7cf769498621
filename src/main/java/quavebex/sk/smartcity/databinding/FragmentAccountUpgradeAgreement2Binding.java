/*
 * Binds the fragment_account_upgrade_agreement2 layout, whose root is itself a ComposeView. bind
 * does no child lookup: it casts the root and stores that same object in both fields.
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

public final class FragmentAccountUpgradeAgreement2Binding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  /**
   * Both arguments are the same object when called from bind.
   */
  private FragmentAccountUpgradeAgreement2Binding(@NonNull ComposeView rootView,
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
  public static FragmentAccountUpgradeAgreement2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountUpgradeAgreement2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the ComposeView itself as the return value so bind can cast it.
    View root = inflater.inflate(R.layout.fragment_account_upgrade_agreement2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountUpgradeAgreement2Binding bind(@NonNull View rootView) {
    // A null argument fails here with a message rather than at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a ComposeView.
    ComposeView composeView = (ComposeView) rootView;

    // getRoot and composeView therefore return the same instance.
    return new FragmentAccountUpgradeAgreement2Binding((ComposeView) rootView, composeView);
  }
}
