/*
 * Gives typed access to three child views of the fragment_rides layout under a RelativeLayout
 * root. inflate builds the tree and calls bind. bind checks the three ids in field order and
 * either constructs the binding or throws a NullPointerException naming the first one missing.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

/**
 * A view binding class for the layout file {@code /fragment_rides.xml}.
 */
@SuppressWarnings("all")
public final class FragmentRidesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView noRidesTextView;

  @NonNull
  public final RecyclerView ridesRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Only bind calls this, after each of the three lookups has returned non-null.
   */
  private FragmentRidesBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView noRidesTextView, @NonNull RecyclerView ridesRecyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.noRidesTextView = noRidesTextView;
    this.ridesRecyclerView = ridesRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRidesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so the layout root is returned. attachToParent true then
   * needs a non-null parent for addView.
   */
  @NonNull
  public static FragmentRidesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rides, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRidesBinding bind(@NonNull View rootView) {
    // If noRidesTextView is found but ridesRecyclerView is not, id still equals
    // R.id.ridesRecyclerView when the block is left, and swipeRefreshLayout is never searched.
    int id;
    missingId: {
      id = R.id.noRidesTextView;
      TextView noRidesTextView = ViewBindings.findChildViewById(rootView, id);
      if (noRidesTextView == null) {
        break missingId;
      }

      id = R.id.ridesRecyclerView;
      RecyclerView ridesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ridesRecyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new FragmentRidesBinding((RelativeLayout) rootView, noRidesTextView, ridesRecyclerView,
          swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
