/*
 * Gives typed access to the package history layout. inflate creates the tree from its layout
 * resource and passes the root to bind. bind looks up four child views by id and wraps them with
 * the RelativeLayout root in final fields. A binding exists only when all four are found;
 * otherwise bind throws a NullPointerException naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentUserPackageHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A RelativeLayout below the root, distinct from rootView. bind finds it by id among the root's
   * descendants, so it cannot be the root element itself.
   */
  @NonNull
  public final RelativeLayout actualPackageLayout;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final RecyclerView historyRecyclerView;

  @NonNull
  public final TextView titleTextView;

  private FragmentUserPackageHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actualPackageLayout, @NonNull TextView emptyTextView,
      @NonNull RecyclerView historyRecyclerView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.actualPackageLayout = actualPackageLayout;
    this.emptyTextView = emptyTextView;
    this.historyRecyclerView = historyRecyclerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserPackageHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserPackageHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. The root is attached afterwards only when
    // attachToParent is true, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_user_package_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserPackageHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, and the first null stops the chain. For example, if
    // emptyTextView and titleTextView are both missing, only emptyTextView is reported.
    missingId: {
      id = R.id.actualPackageLayout;
      RelativeLayout actualPackageLayout = ViewBindings.findChildViewById(rootView, id);
      if (actualPackageLayout == null) {
        break missingId;
      }

      id = R.id.emptyTextView;
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.historyRecyclerView;
      RecyclerView historyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (historyRecyclerView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast of the root to RelativeLayout comes after every lookup. A root of another type
      // therefore throws ClassCastException here rather than the missing-view message.
      return new FragmentUserPackageHistoryBinding((RelativeLayout) rootView,
          actualPackageLayout, emptyTextView, historyRecyclerView, titleTextView);
    }
    // Only reached via break. The message ends with the resource name of the first missing id,
    // such as "quavebex.sk.smartcity:id/historyRecyclerView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
