/*
 * Binds the views of the ride-end layout to typed fields so callers can reach them without
 * repeated lookups. Callers get an instance from either inflate method or from bind on an already
 * inflated root. Both inflate paths end in bind, which looks up all fifteen child views by ID in a
 * fixed order and only then calls the private constructor. If any lookup fails, no instance is
 * made and a NullPointerException names the first missing ID.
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

import quavebex.sk.smartcity.R;

public final class FrogmentMountainBicycleRideEndBinding implements ViewBinding {
  /**
   * The layout's top-level view, exposed only through getRoot. bind casts it to ConstraintLayout
   * after every lookup succeeds, so a layout with another root type fails with ClassCastException
   * at that point.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ImageView chargeIconImageView;

  @NonNull
  public final ImageView chargeImageView;

  @NonNull
  public final TextView chargeSubtitleTextView;

  @NonNull
  public final TextView chargeTitleTextView;

  @NonNull
  public final ConstraintLayout chargingLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView leftSideImageView;

  @NonNull
  public final ImageView photoIconImageView;

  @NonNull
  public final ImageView photoImageView;

  @NonNull
  public final ConstraintLayout photoLayout;

  @NonNull
  public final TextView photoSubtitleTextView;

  @NonNull
  public final TextView photoTitleTextView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FrogmentMountainBicycleRideEndBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull ImageView chargeIconImageView,
      @NonNull ImageView chargeImageView, @NonNull TextView chargeSubtitleTextView,
      @NonNull TextView chargeTitleTextView, @NonNull ConstraintLayout chargingLayout,
      @NonNull View dividerView, @NonNull ImageView leftSideImageView,
      @NonNull ImageView photoIconImageView, @NonNull ImageView photoImageView,
      @NonNull ConstraintLayout photoLayout, @NonNull TextView photoSubtitleTextView,
      @NonNull TextView photoTitleTextView, @NonNull TextView textView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.chargeIconImageView = chargeIconImageView;
    this.chargeImageView = chargeImageView;
    this.chargeSubtitleTextView = chargeSubtitleTextView;
    this.chargeTitleTextView = chargeTitleTextView;
    this.chargingLayout = chargingLayout;
    this.dividerView = dividerView;
    this.leftSideImageView = leftSideImageView;
    this.photoIconImageView = photoIconImageView;
    this.photoImageView = photoImageView;
    this.photoLayout = photoLayout;
    this.photoSubtitleTextView = photoSubtitleTextView;
    this.photoTitleTextView = photoTitleTextView;
    this.textView = textView;
    this.titleTextView = titleTextView;
  }

  /**
   * Returns the root passed to the constructor, so repeated calls return the same object.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater builds no layout params for the root; use the
   * three-argument form when the parent's params matter.
   */
  @NonNull
  public static FrogmentMountainBicycleRideEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params for the root, while the false flag stops
   * it from attaching. Attaching happens here with addView only when attachToParent is true, so
   * that case needs a non-null parent.
   */
  @NonNull
  public static FrogmentMountainBicycleRideEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frogment_mountain_bicycle_ride_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A freshly inflated root goes through the same lookups as a view a caller supplies, so a
    // layout missing an ID fails here as well.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout whose descendants carry all fifteen IDs,
   * normally the root of this layout.
   */
  @NonNull
  public static FrogmentMountainBicycleRideEndBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; it is set before each lookup so that, after a break,
    // it names the view that was not found.
    int id;
    // The labeled block lets a failed lookup jump straight to the error code after it, skipping
    // the remaining lookups and the constructor.
    missingId: {
      // If both bottomLayout and titleTextView are missing, only bottomLayout is reported, because
      // the first break ends the search.
      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.chargeIconImageView;
      ImageView chargeIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (chargeIconImageView == null) {
        break missingId;
      }

      id = R.id.chargeImageView;
      ImageView chargeImageView = ViewBindings.findChildViewById(rootView, id);
      if (chargeImageView == null) {
        break missingId;
      }

      id = R.id.chargeSubtitleTextView;
      TextView chargeSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (chargeSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.chargeTitleTextView;
      TextView chargeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (chargeTitleTextView == null) {
        break missingId;
      }

      id = R.id.chargingLayout;
      ConstraintLayout chargingLayout = ViewBindings.findChildViewById(rootView, id);
      if (chargingLayout == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.leftSideImageView;
      ImageView leftSideImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftSideImageView == null) {
        break missingId;
      }

      id = R.id.photoIconImageView;
      ImageView photoIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoIconImageView == null) {
        break missingId;
      }

      id = R.id.photoImageView;
      ImageView photoImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoImageView == null) {
        break missingId;
      }

      id = R.id.photoLayout;
      ConstraintLayout photoLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoLayout == null) {
        break missingId;
      }

      id = R.id.photoSubtitleTextView;
      TextView photoSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (photoSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.photoTitleTextView;
      TextView photoTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (photoTitleTextView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null views.
      return new FrogmentMountainBicycleRideEndBinding((ConstraintLayout) rootView, bottomLayout,
          chargeIconImageView, chargeImageView, chargeSubtitleTextView, chargeTitleTextView,
          chargingLayout, dividerView, leftSideImageView, photoIconImageView, photoImageView,
          photoLayout, photoSubtitleTextView, photoTitleTextView, textView, titleTextView);
    }
    // getResourceName turns the int ID into its full name, in the form package:id/entry, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that lacks a required view; the exception type is NullPointerException even
    // though no null was dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
