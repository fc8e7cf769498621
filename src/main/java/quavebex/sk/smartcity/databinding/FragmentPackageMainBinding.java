/*
 * Binds a layout whose single required child is a FrameLayout, contentLayout, under a FrameLayout
 * root. Because there is only one lookup, bind checks it directly instead of using a labelled
 * block. If the child is absent, it throws NullPointerException with the child's resource name.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentPackageMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  private FragmentPackageMainBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPackageMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPackageMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView; parent is passed so the root gets
    // matching layout params.
    View root = inflater.inflate(R.layout.fragment_package_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackageMainBinding bind(@NonNull View rootView) {
    FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.contentLayout);
    if (contentLayout == null) {
      String missingId = rootView.getResources().getResourceName(R.id.contentLayout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast assumes the layout's root is a FrameLayout; any other root type throws
    // ClassCastException.
    return new FragmentPackageMainBinding((FrameLayout) rootView, contentLayout);
  }
}
