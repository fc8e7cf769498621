/*
 * Holds the inflated detail_fragment_compose layout, a single ComposeView, behind ViewBinding.
 * inflate creates the view from the resource and delegates to bind; bind rejects null, casts the
 * root and keeps it as both root and composeView.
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
public final class DetailFragmentComposeBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  private DetailFragmentComposeBinding(@NonNull ComposeView rootView,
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
  public static DetailFragmentComposeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached and without a parent, so no parent layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailFragmentComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_fragment_compose, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which needs parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailFragmentComposeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any other view type throws ClassCastException.
    ComposeView composeView = (ComposeView) rootView;

    return new DetailFragmentComposeBinding((ComposeView) rootView, composeView);
  }
}
