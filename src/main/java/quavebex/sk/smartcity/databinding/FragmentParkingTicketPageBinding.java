/*
 * Binds the fragment_parking_ticket_page layout to thirteen final view references under a
 * FrameLayout root. Both inflate methods end in bind, which finds each view by ID in a fixed
 * order. If every view is found, bind builds the instance. If any lookup returns null, bind stops
 * and throws an exception that names that ID. Callers read the public fields afterwards. Nothing
 * is looked up again, so the references belong to the tree that was bound.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentParkingTicketPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buyButton;

  @NonNull
  public final ImageView image;

  /**
   * Typed as plain View, so any kind of view carrying this ID passes the lookup; the same holds
   * for rightCircleView.
   */
  @NonNull
  public final View leftCircleView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView priceTitleTextView;

  @NonNull
  public final TextView remainTextView;

  @NonNull
  public final ConstraintLayout remainTimeLayout;

  @NonNull
  public final TextView remainTitleTextView;

  @NonNull
  public final View rightCircleView;

  /**
   * This field, remainTimeLayout and timeLayout are container layouts that are themselves
   * required. A missing container fails bind even if the views inside it appear elsewhere.
   */
  @NonNull
  public final ConstraintLayout ticketLayout;

  @NonNull
  public final ConstraintLayout timeLayout;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView zoneTextView;

  private FragmentParkingTicketPageBinding(@NonNull FrameLayout rootView,
      @NonNull Button buyButton, @NonNull ImageView image, @NonNull View leftCircleView,
      @NonNull TextView priceTextView, @NonNull TextView priceTitleTextView,
      @NonNull TextView remainTextView, @NonNull ConstraintLayout remainTimeLayout,
      @NonNull TextView remainTitleTextView, @NonNull View rightCircleView,
      @NonNull ConstraintLayout ticketLayout, @NonNull ConstraintLayout timeLayout,
      @NonNull TextView timeTextView, @NonNull TextView zoneTextView) {
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.image = image;
    this.leftCircleView = leftCircleView;
    this.priceTextView = priceTextView;
    this.priceTitleTextView = priceTitleTextView;
    this.remainTextView = remainTextView;
    this.remainTimeLayout = remainTimeLayout;
    this.remainTitleTextView = remainTitleTextView;
    this.rightCircleView = rightCircleView;
    this.ticketLayout = ticketLayout;
    this.timeLayout = timeLayout;
    this.timeTextView = timeTextView;
    this.zoneTextView = zoneTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParkingTicketPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent. The caller must attach getRoot itself if the view is to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParkingTicketPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed for attachToRoot so that inflate returns the page root rather than parent,
    // which bind relies on. The parent still supplies layout parameters. addView then attaches the
    // root by hand, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_parking_ticket_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParkingTicketPageBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit for every failed lookup. Falling out of it skips the
    // return and reaches the throw with id still holding the failing ID.
    missingId: {
      id = R.id.buyButton;
      // ViewBindings.findChildViewById searches the subtree under rootView, so views nested inside
      // ticketLayout or timeLayout are found from the root. It returns null when no view has the
      // ID.
      Button buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.leftCircleView;
      View leftCircleView = ViewBindings.findChildViewById(rootView, id);
      if (leftCircleView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.priceTitleTextView;
      TextView priceTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTitleTextView == null) {
        break missingId;
      }

      id = R.id.remainTextView;
      TextView remainTextView = ViewBindings.findChildViewById(rootView, id);
      if (remainTextView == null) {
        break missingId;
      }

      id = R.id.remainTimeLayout;
      ConstraintLayout remainTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (remainTimeLayout == null) {
        break missingId;
      }

      id = R.id.remainTitleTextView;
      TextView remainTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (remainTitleTextView == null) {
        break missingId;
      }

      id = R.id.rightCircleView;
      View rightCircleView = ViewBindings.findChildViewById(rootView, id);
      if (rightCircleView == null) {
        break missingId;
      }

      id = R.id.ticketLayout;
      ConstraintLayout ticketLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketLayout == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      ConstraintLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.zoneTextView;
      TextView zoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (zoneTextView == null) {
        break missingId;
      }

      // Runs only after all thirteen lookups succeed. Casting rootView to FrameLayout throws
      // ClassCastException if the layout's root has another type.
      return new FragmentParkingTicketPageBinding((FrameLayout) rootView, buyButton, image,
          leftCircleView, priceTextView, priceTitleTextView, remainTextView, remainTimeLayout,
          remainTitleTextView, rightCircleView, ticketLayout, timeLayout, timeTextView, zoneTextView);
    }
    // For example, if buyButton was found but image was not, id still holds R.id.image, so the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
