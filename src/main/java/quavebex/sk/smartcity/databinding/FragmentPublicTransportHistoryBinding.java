/*
 * Exposes the history layout, a text view, a RecyclerView and a SwipeRefreshLayout under a
 * RelativeLayout root, as typed final fields. Inflating goes through inflate, and binding an
 * existing root goes through bind. bind checks the three ids in order and throws a
 * NullPointerException naming the first one it cannot find, so no field of a returned instance is
 * null.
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

public final class FragmentPublicTransportHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView noRidesTextView;

  @NonNull
  public final RecyclerView ridesRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Private; reached only from bind after all three lookups succeeded.
   */
  private FragmentPublicTransportHistoryBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentPublicTransportHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPublicTransportHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the returned view is the layout root that bind needs, not
    // parent. A true attachParent then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_public_transport_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPublicTransportHistoryBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in "id".
    int id;
    missingId: {
      // The lookup order fixes which id is reported: with noRidesTextView and ridesRecyclerView
      // both absent, the message names noRidesTextView.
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

      // The root here is a RelativeLayout, so this cast and getRoot use that type; any other root
      // class throws ClassCastException at this point.
      return new FragmentPublicTransportHistoryBinding((RelativeLayout) rootView, noRidesTextView,
          ridesRecyclerView, swipeRefreshLayout);
    }
    // The id still holds the first absent view's id, and getResourceName turns it into the
    // package:id/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
