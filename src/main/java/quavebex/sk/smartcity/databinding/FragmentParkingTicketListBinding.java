/*
 * Holds typed references to the views of the fragment_parking_ticket_list layout. The two inflate
 * methods build the view tree and pass it to bind, or a caller can hand an existing tree straight
 * to bind. bind looks up all five views by ID and builds the instance from them, or throws with
 * the name of the first ID it could not find.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import quavebex.sk.smartcity.R;

public final class FragmentParkingTicketListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView validityTextView;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentParkingTicketListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyTextView, @NonNull ImageView image, @NonNull TextView titleTextView,
      @NonNull TextView validityTextView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.emptyTextView = emptyTextView;
    this.image = image;
    this.titleTextView = titleTextView;
    this.validityTextView = validityTextView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParkingTicketListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParkingTicketListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because LayoutInflater would otherwise return the parent
    // rather than the inflated root that bind needs. Passing parent still gives the root its
    // layout parameters. When attachToParent is true, parent must not be null, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.fragment_parking_ticket_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParkingTicketListBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the search, so a break leaves id naming the missing
    // view. The checks run in field order, so only the first missing ID is reported.
    missingId: {
      id = R.id.emptyTextView;
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.validityTextView;
      TextView validityTextView = ViewBindings.findChildViewById(rootView, id);
      if (validityTextView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast is unchecked, so a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      return new FragmentParkingTicketListBinding((ConstraintLayout) rootView, emptyTextView, image,
          titleTextView, validityTextView, viewPager);
    }
    // getResourceName turns the numeric ID into its resource name, such as one ending in
    // id/viewPager, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
