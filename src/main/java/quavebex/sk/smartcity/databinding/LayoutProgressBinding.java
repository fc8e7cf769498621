/*
 * Binds the progress layout: a ConstraintLayout root, also exposed as progressLayout, with a
 * progress bar and a text view. inflate builds the tree from R.layout.layout_progress and passes
 * the root to bind. bind requires the two child ids and throws a NullPointerException with the
 * resource name of the first one missing.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class LayoutProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Set to the root view itself, not found by id, so it always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final TextView progressTextView;

  private LayoutProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout progressLayout,
      @NonNull TextView progressTextView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.progressTextView = progressTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false and attaching is manual, so a null parent with attachToParent true
    // throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProgressBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // progressBar is checked first; if it is absent the root cast below never runs, so a missing
    // bar is reported even when the root has the wrong type.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Cast without a lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // here, before progressTextView is checked.
      ConstraintLayout progressLayout = (ConstraintLayout) rootView;

      id = R.id.progressTextView;
      TextView progressTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressTextView == null) {
        break missingId;
      }

      return new LayoutProgressBinding((ConstraintLayout) rootView, progressBar, progressLayout,
          progressTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
