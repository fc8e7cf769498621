/*
 * Holds typed references to the fragment_bus_stop_list layout: a RecyclerView, a TextView and a
 * SwipeRefreshLayout under a RelativeLayout root. inflate builds the tree and passes its root to
 * bind. bind requires each child by ID and throws a NullPointerException naming the first one that
 * is absent, so only a complete set reaches the private constructor. getRoot hands back the same
 * view bind received.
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

public final class FragmentBusStopListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView busStopsRecyclerView;

  @NonNull
  public final TextView noBusStopsTextView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentBusStopListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView busStopsRecyclerView, @NonNull TextView noBusStopsTextView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.busStopsRecyclerView = busStopsRecyclerView;
    this.noBusStopsTextView = noBusStopsTextView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBusStopListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBusStopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is switched off here even when attachToParent is true, so the inflater returns
    // the new root rather than parent. Adding it to parent happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_bus_stop_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run list, text view, refresh container. For example, a layout missing both the text
   * view and the refresh container fails naming noBusStopsTextView.
   */
  @NonNull
  public static FragmentBusStopListBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.busStopsRecyclerView;
      RecyclerView busStopsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (busStopsRecyclerView == null) {
        break missingId;
      }

      id = R.id.noBusStopsTextView;
      TextView noBusStopsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noBusStopsTextView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout and otherwise throws
      // ClassCastException.
      return new FragmentBusStopListBinding((RelativeLayout) rootView, busStopsRecyclerView,
          noBusStopsTextView, swipeRefreshLayout);
    }
    // id still holds the ID of the lookup that broke out, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
