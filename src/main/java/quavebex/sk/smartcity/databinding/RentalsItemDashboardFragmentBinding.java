/*
 * Binds a CardView-rooted item layout holding an ImageView and two TextViews, with the ids
 * imageView, nameTextView and text. inflate loads the layout and calls bind. bind resolves the
 * three children in that order and throws naming the first missing id. Passing a parent to inflate
 * without attaching lets each instance take layout params from its container.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class RentalsItemDashboardFragmentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView text;

  private RentalsItemDashboardFragmentBinding(@NonNull CardView rootView,
      @NonNull ImageView imageView, @NonNull TextView nameTextView, @NonNull TextView text) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.nameTextView = nameTextView;
    this.text = text;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RentalsItemDashboardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because addView is
   * called on it unchecked.
   */
  @NonNull
  public static RentalsItemDashboardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the CardView itself is returned, sized by parent's layout params.
    // Attaching happens only in the branch below.
    View root = inflater.inflate(R.layout.rentals_item_dashboard_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all three ids resolve and the root is a CardView. A wrong root
   * type throws ClassCastException at the final cast.
   */
  @NonNull
  public static RentalsItemDashboardFragmentBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // The field takes its name from the id. It is a TextView like nameTextView, and the two
      // differ only by id.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new RentalsItemDashboardFragmentBinding((CardView) rootView, imageView, nameTextView,
          text);
    }
    // The failing id's resource name becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
