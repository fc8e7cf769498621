/*
 * Binds the fragment_vehicle_list layout. inflate builds the tree from that resource and passes
 * the root to bind. bind looks up a RecyclerView, a TextView and a SwipeRefreshLayout by id and
 * stores them with the RelativeLayout root. The fields are set once in the constructor, and a
 * missing view stops binding with a NullPointerException naming it.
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

public final class FragmentVehicleListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView bikesRecyclerView;

  @NonNull
  public final TextView noBicycleTextView;

  /**
   * Found by id among the root's descendants, like the other two fields. bind does not check how
   * this view nests with bikesRecyclerView or noBicycleTextView.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentVehicleListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView bikesRecyclerView, @NonNull TextView noBicycleTextView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.bikesRecyclerView = bikesRecyclerView;
    this.noBicycleTextView = noBicycleTextView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. Attachment happens in the next step and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_vehicle_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow field order and stop at the first null. If bikesRecyclerView and
    // noBicycleTextView are both missing, the error names bikesRecyclerView and the second lookup
    // never runs.
    missingId: {
      id = R.id.bikesRecyclerView;
      RecyclerView bikesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bikesRecyclerView == null) {
        break missingId;
      }

      id = R.id.noBicycleTextView;
      TextView noBicycleTextView = ViewBindings.findChildViewById(rootView, id);
      if (noBicycleTextView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only when all three lookups have returned views. The RelativeLayout cast of the
      // root happens here, after the searches, so a root of another type fails with
      // ClassCastException.
      return new FragmentVehicleListBinding((RelativeLayout) rootView, bikesRecyclerView,
          noBicycleTextView, swipeRefreshLayout);
    }
    // Only reached via break. For example, a layout without the refresh view yields "Missing
    // required view with ID: quavebex.sk.smartcity:id/swipeRefreshLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
