/*
 * Binds a layout whose LinearLayoutCompat root is exposed twice: as the private rootView and as
 * the public rentalsDashboardFragment. Beneath the root, a RecyclerView and a title TextView are
 * found by id. inflate loads the layout and hands the root to bind. bind casts the root first,
 * then resolves the two children in order, throwing on the first one missing.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class RentalsDashboardFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Same object as rootView. bind takes it from the root by cast rather than by lookup, so it is
   * never null when an instance exists.
   */
  @NonNull
  public final LinearLayoutCompat rentalsDashboardFragment;

  @NonNull
  public final RecyclerView rentalsDashboardRecycler;

  @NonNull
  public final TextView rentalsTitleTextView;

  private RentalsDashboardFragmentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat rentalsDashboardFragment,
      @NonNull RecyclerView rentalsDashboardRecycler, @NonNull TextView rentalsTitleTextView) {
    this.rootView = rootView;
    this.rentalsDashboardFragment = rentalsDashboardFragment;
    this.rentalsDashboardRecycler = rentalsDashboardRecycler;
    this.rentalsTitleTextView = rentalsTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RentalsDashboardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, since addView is called on
   * it.
   */
  @NonNull
  public static RentalsDashboardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching is left to the explicit addView so the
    // returned root is always this layout's own.
    View root = inflater.inflate(R.layout.rentals_dashboard_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RentalsDashboardFragmentBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error message.
    int id;
    missingId: {
      // Done first and outside the id checks, because the root needs no lookup. The cast fails
      // with ClassCastException before any search if the root is not a LinearLayoutCompat. id is
      // still unassigned here, which compiles because no break can occur before the first lookup
      // sets it.
      LinearLayoutCompat rentalsDashboardFragment = (LinearLayoutCompat) rootView;

      id = R.id.rentalsDashboardRecycler;
      // Lookups run recycler first, then title. If both are missing, only the recycler's id is
      // reported.
      RecyclerView rentalsDashboardRecycler = ViewBindings.findChildViewById(rootView, id);
      if (rentalsDashboardRecycler == null) {
        break missingId;
      }

      id = R.id.rentalsTitleTextView;
      TextView rentalsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (rentalsTitleTextView == null) {
        break missingId;
      }

      // The root is passed twice, once for rootView and once for rentalsDashboardFragment.
      return new RentalsDashboardFragmentBinding((LinearLayoutCompat) rootView,
          rentalsDashboardFragment, rentalsDashboardRecycler, rentalsTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
