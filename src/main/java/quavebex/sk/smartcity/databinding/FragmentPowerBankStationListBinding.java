/*
 * Binds the three children of the power-bank station list layout, a text view, a RecyclerView and
 * a SwipeRefreshLayout, to non-null fields. Both inflate overloads end in bind, which looks up
 * each child by ID in a fixed order and throws a NullPointerException naming the first one it
 * cannot find.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

/**
 * A view binding type for the {@code fragment_power_bank_station_list.xml} layout file.
 */
public final class FragmentPowerBankStationListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView noDeviceTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentPowerBankStationListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView noDeviceTextView, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.noDeviceTextView = noDeviceTextView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPowerBankStationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPowerBankStationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the list layout's own root; when
    // attachToParent is true the view is added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.fragment_power_bank_station_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPowerBankStationListBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id holding that view's ID; for example, if only
    // swipeRefreshLayout is absent, the two earlier lookups succeed and its ID reaches the error
    // below.
    missingId: {
      id = R.id.noDeviceTextView;
      TextView noDeviceTextView = ViewBindings.findChildViewById(rootView, id);
      if (noDeviceTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after the lookups, so a root of another
      // type throws ClassCastException only once all three children have been found.
      return new FragmentPowerBankStationListBinding((ConstraintLayout) rootView, noDeviceTextView,
          recyclerView, swipeRefreshLayout);
    }
    // getResourceName converts the int ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
