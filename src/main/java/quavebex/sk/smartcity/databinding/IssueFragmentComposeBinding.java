/*
 * Gives typed access to a layout made of one ComposeView. bind checks the root for null, casts it
 * to ComposeView and stores that same object as both root and composeView. The inflate methods
 * inflate the layout and pass its root to bind.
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

public final class IssueFragmentComposeBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  private IssueFragmentComposeBinding(@NonNull ComposeView rootView,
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
  public static IssueFragmentComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IssueFragmentComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; with attachToParent true the root is added to parent afterwards, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.issue_fragment_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IssueFragmentComposeBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds, so without this check a null root would yield a
    // binding holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ComposeView composeView = (ComposeView) rootView;

    return new IssueFragmentComposeBinding((ComposeView) rootView, composeView);
  }
}
