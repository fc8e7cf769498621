/*
 * Wraps the fragment_account_main layout, a RelativeLayout root holding two FrameLayout containers
 * and a RecyclerView. inflate creates the tree and calls bind. bind looks up the three children in
 * order and throws a NullPointerException naming the first missing id, so a returned binding has
 * all three children set.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentAccountMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout cameraContainer;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final RecyclerView groupRecyclerView;

  private FragmentAccountMainBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout cameraContainer, @NonNull FrameLayout contentLayout,
      @NonNull RecyclerView groupRecyclerView) {
    this.rootView = rootView;
    this.cameraContainer = cameraContainer;
    this.contentLayout = contentLayout;
    this.groupRecyclerView = groupRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false leaves attaching to this class, through the addView
    // below.
    View root = inflater.inflate(R.layout.fragment_account_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountMainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Breaking out skips the constructor call and lands on the error path, with id naming the
    // missing view.
    missingId: {
      id = R.id.cameraContainer;
      FrameLayout cameraContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraContainer == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.groupRecyclerView;
      RecyclerView groupRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (groupRecyclerView == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The root must be a RelativeLayout for this
      // cast.
      return new FragmentAccountMainBinding((RelativeLayout) rootView, cameraContainer,
          contentLayout, groupRecyclerView);
    }
    // For a layout without groupRecyclerView, both FrameLayout lookups pass and the message ends
    // with the id/groupRecyclerView resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
