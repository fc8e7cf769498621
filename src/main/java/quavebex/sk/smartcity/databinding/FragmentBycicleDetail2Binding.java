/*
 * Wraps the fragment_bycicle_detail_2 layout, whose root is itself a ComposeView, so there are no
 * child views to look up. bind only checks the root for null and casts it. rootView and
 * composeView end up as the same object, and either can be used to set composable content.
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

public final class FragmentBycicleDetail2Binding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  private FragmentBycicleDetail2Binding(@NonNull ComposeView rootView,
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
  public static FragmentBycicleDetail2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBycicleDetail2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bycicle_detail_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBycicleDetail2Binding bind(@NonNull View rootView) {
    // Without any child lookups, this null check is the only validation bind performs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ComposeView fails this cast with ClassCastException.
    ComposeView composeView = (ComposeView) rootView;

    return new FragmentBycicleDetail2Binding((ComposeView) rootView, composeView);
  }
}
