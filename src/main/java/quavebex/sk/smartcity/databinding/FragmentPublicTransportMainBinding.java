/*
 * Exposes the main public-transport layout as typed final fields: two ConstraintLayout sections, a
 * FrameLayout, an ImageView, a RecyclerView and a divider under a ConstraintLayout root. Callers
 * reach it through inflate, which inflates and then delegates to bind, or through bind directly on
 * an existing root. bind checks the six children in a fixed order and builds the instance only if
 * every one is present. Otherwise it throws a NullPointerException carrying the resource name of
 * the first missing id.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentPublicTransportMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field holds a view that bind confirmed to exist under the root, so none of them
   * needs a null check.
   */
  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final RecyclerView menuRecyclerView;

  /**
   * Typed as plain View, so any widget class at this id is accepted. The other fields require
   * their declared class or a subclass.
   */
  @NonNull
  public final View topDividerView;

  @NonNull
  public final ConstraintLayout topLayout;

  /**
   * Only assigns fields. Because it is private, bind's lookups are the only way to obtain an
   * instance.
   */
  private FragmentPublicTransportMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull FrameLayout contentLayout,
      @NonNull ImageView logoImageView, @NonNull RecyclerView menuRecyclerView,
      @NonNull View topDividerView, @NonNull ConstraintLayout topLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.contentLayout = contentLayout;
    this.logoImageView = logoImageView;
    this.menuRecyclerView = menuRecyclerView;
    this.topDividerView = topDividerView;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPublicTransportMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPublicTransportMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching yields LayoutParams from parent but returns the
    // layout's own root. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_public_transport_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPublicTransportMainBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in "id".
    int id;
    missingId: {
      // Checked first, so if bottomLayout and contentLayout are both absent, only bottomLayout is
      // named.
      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.menuRecyclerView;
      RecyclerView menuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuRecyclerView == null) {
        break missingId;
      }

      id = R.id.topDividerView;
      View topDividerView = ViewBindings.findChildViewById(rootView, id);
      if (topDividerView == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new FragmentPublicTransportMainBinding((ConstraintLayout) rootView, bottomLayout,
          contentLayout, logoImageView, menuRecyclerView, topDividerView, topLayout);
    }
    // Runs only after a break, when id names the view that was not found; the message carries its
    // full package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
