/*
 * Gives typed, non-null references to the views of the fragment_active_ride layout, whose root is
 * a CoordinatorLayout. Callers can use either inflate method, which builds the view tree and then
 * hands it to bind. They can also call bind directly on a tree they already have. bind resolves
 * each required id under the root in a fixed order and throws at the first id it cannot find;
 * otherwise it passes every view to the private constructor. A binding holds no other state: its
 * fields are final and set once, so it stays tied to the one view tree it was made from.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

import com.google.android.gms.maps.MapView;

/**
 * Instances come only from bind, because the constructor is private, so every public field refers
 * to a view that bind has already found non-null.
 */
public final class FragmentActiveRideBinding implements ViewBinding {
  /**
   * Top of the tree, handed back by getRoot. bind casts the view it receives to CoordinatorLayout,
   * so a root of any other type fails with a ClassCastException instead of the missing-view error.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View backgroundView;

  /**
   * Looked up by the id bottom_sheet2, so this field's name and the layout id are spelled
   * differently; renaming either one does not rename the other.
   */
  @NonNull
  public final NestedScrollView bottomSheet2;

  @NonNull
  public final TextView chargeInfoTextView;

  @NonNull
  public final View dividerView1;

  @NonNull
  public final View dividerView2;

  @NonNull
  public final View dividerView3;

  @NonNull
  public final TextView endRideTextView;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final RelativeLayout inactiveLayout;

  @NonNull
  public final RelativeLayout interruptLayout;

  @NonNull
  public final TextView interruptTextView;

  @NonNull
  public final TextView limitDescriptionTextView;

  @NonNull
  public final ProgressBar limitProgressBar;

  @NonNull
  public final TextView limitTextView;

  @NonNull
  public final View lockBackgroundView;

  @NonNull
  public final ImageView lockImageView;

  /**
   * Held exactly as found in the layout; nothing in this class forwards lifecycle calls to it.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ImageView priceImageView;

  @NonNull
  public final ConstraintLayout priceLayout;

  @NonNull
  public final TextView priceNameTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final ImageButton reloadButton;

  @NonNull
  public final ImageView rideCenterImageView;

  @NonNull
  public final ConstraintLayout rideDataLayout;

  @NonNull
  public final ImageView timeImageView;

  @NonNull
  public final ConstraintLayout timeLayout;

  @NonNull
  public final TextView timeNameTextView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView usedTimeTextView;

  @NonNull
  public final Guideline verticalGuideLine;

  @NonNull
  public final Guideline verticalLayoutGuideLine;

  /**
   * Only stores its arguments. bind has already checked each one for null. The parameters follow
   * the same order as the lookups in bind, so adding or removing a view means changing the field,
   * this list, the assignment and the call in bind together.
   */
  private FragmentActiveRideBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View backgroundView, @NonNull NestedScrollView bottomSheet2,
      @NonNull TextView chargeInfoTextView, @NonNull View dividerView1,
      @NonNull View dividerView2, @NonNull View dividerView3, @NonNull TextView endRideTextView,
      @NonNull Guideline guideLine, @NonNull ImageView iconImageView,
      @NonNull RelativeLayout inactiveLayout, @NonNull RelativeLayout interruptLayout,
      @NonNull TextView interruptTextView, @NonNull TextView limitDescriptionTextView,
      @NonNull ProgressBar limitProgressBar, @NonNull TextView limitTextView,
      @NonNull View lockBackgroundView, @NonNull ImageView lockImageView, @NonNull MapView mapView,
      @NonNull TextView nameTextView, @NonNull ImageView priceImageView,
      @NonNull ConstraintLayout priceLayout, @NonNull TextView priceNameTextView,
      @NonNull TextView priceTextView, @NonNull ImageButton reloadButton,
      @NonNull ImageView rideCenterImageView, @NonNull ConstraintLayout rideDataLayout,
      @NonNull ImageView timeImageView, @NonNull ConstraintLayout timeLayout,
      @NonNull TextView timeNameTextView, @NonNull TextView timeTextView,
      @NonNull TextView usedTimeTextView, @NonNull Guideline verticalGuideLine,
      @NonNull Guideline verticalLayoutGuideLine) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.bottomSheet2 = bottomSheet2;
    this.chargeInfoTextView = chargeInfoTextView;
    this.dividerView1 = dividerView1;
    this.dividerView2 = dividerView2;
    this.dividerView3 = dividerView3;
    this.endRideTextView = endRideTextView;
    this.guideLine = guideLine;
    this.iconImageView = iconImageView;
    this.inactiveLayout = inactiveLayout;
    this.interruptLayout = interruptLayout;
    this.interruptTextView = interruptTextView;
    this.limitDescriptionTextView = limitDescriptionTextView;
    this.limitProgressBar = limitProgressBar;
    this.limitTextView = limitTextView;
    this.lockBackgroundView = lockBackgroundView;
    this.lockImageView = lockImageView;
    this.mapView = mapView;
    this.nameTextView = nameTextView;
    this.priceImageView = priceImageView;
    this.priceLayout = priceLayout;
    this.priceNameTextView = priceNameTextView;
    this.priceTextView = priceTextView;
    this.reloadButton = reloadButton;
    this.rideCenterImageView = rideCenterImageView;
    this.rideDataLayout = rideDataLayout;
    this.timeImageView = timeImageView;
    this.timeLayout = timeLayout;
    this.timeNameTextView = timeNameTextView;
    this.timeTextView = timeTextView;
    this.usedTimeTextView = usedTimeTextView;
    this.verticalGuideLine = verticalGuideLine;
    this.verticalLayoutGuideLine = verticalLayoutGuideLine;
  }

  /**
   * Returns the same CoordinatorLayout that bind received, typed more narrowly than the View that
   * ViewBinding declares.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching, so the root gets no LayoutParams generated from a
   * container.
   */
  @NonNull
  public static FragmentActiveRideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lets LayoutInflater build LayoutParams for the root; attaching happens
   * separately through addView. When attachToParent is true, parent must be non-null, because
   * addView is called on it.
   */
  @NonNull
  public static FragmentActiveRideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the layout's own root. With true, inflate would
    // return parent, and bind would then cast and search the wrong view.
    View root = inflater.inflate(R.layout.fragment_active_ride, parent, false);
    if (attachToParent) {
      // Adding comes before bind, so if a required view is missing the exception is thrown after
      // the root is already inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree already inflated from this layout. Each id is searched among rootView's
   * descendants with ViewBindings.findChildViewById, and the lookups run in the fixed order below.
   * For example, if both mapView and reloadButton are absent, mapView is checked first. The
   * exception then names mapView's id, and reloadButton is never searched.
   */
  @NonNull
  public static FragmentActiveRideBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still holds the id that just
      // failed, and the code after the block reads it from there.
      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.bottom_sheet2;
      NestedScrollView bottomSheet2 = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet2 == null) {
        break missingId;
      }

      id = R.id.chargeInfoTextView;
      TextView chargeInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (chargeInfoTextView == null) {
        break missingId;
      }

      id = R.id.dividerView1;
      View dividerView1 = ViewBindings.findChildViewById(rootView, id);
      if (dividerView1 == null) {
        break missingId;
      }

      id = R.id.dividerView2;
      View dividerView2 = ViewBindings.findChildViewById(rootView, id);
      if (dividerView2 == null) {
        break missingId;
      }

      id = R.id.dividerView3;
      View dividerView3 = ViewBindings.findChildViewById(rootView, id);
      if (dividerView3 == null) {
        break missingId;
      }

      id = R.id.endRideTextView;
      TextView endRideTextView = ViewBindings.findChildViewById(rootView, id);
      if (endRideTextView == null) {
        break missingId;
      }

      id = R.id.guideLine;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.inactiveLayout;
      RelativeLayout inactiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (inactiveLayout == null) {
        break missingId;
      }

      id = R.id.interruptLayout;
      RelativeLayout interruptLayout = ViewBindings.findChildViewById(rootView, id);
      if (interruptLayout == null) {
        break missingId;
      }

      id = R.id.interruptTextView;
      TextView interruptTextView = ViewBindings.findChildViewById(rootView, id);
      if (interruptTextView == null) {
        break missingId;
      }

      id = R.id.limitDescriptionTextView;
      TextView limitDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (limitDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.limitProgressBar;
      ProgressBar limitProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (limitProgressBar == null) {
        break missingId;
      }

      id = R.id.limitTextView;
      TextView limitTextView = ViewBindings.findChildViewById(rootView, id);
      if (limitTextView == null) {
        break missingId;
      }

      id = R.id.lockBackgroundView;
      View lockBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (lockBackgroundView == null) {
        break missingId;
      }

      id = R.id.lockImageView;
      ImageView lockImageView = ViewBindings.findChildViewById(rootView, id);
      if (lockImageView == null) {
        break missingId;
      }

      // The lookup is typed by its assignment, so the view found under this id is returned as a
      // MapView without a separate cast here.
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.priceImageView;
      ImageView priceImageView = ViewBindings.findChildViewById(rootView, id);
      if (priceImageView == null) {
        break missingId;
      }

      id = R.id.priceLayout;
      ConstraintLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.priceNameTextView;
      TextView priceNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceNameTextView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.reloadButton;
      ImageButton reloadButton = ViewBindings.findChildViewById(rootView, id);
      if (reloadButton == null) {
        break missingId;
      }

      id = R.id.rideCenterImageView;
      ImageView rideCenterImageView = ViewBindings.findChildViewById(rootView, id);
      if (rideCenterImageView == null) {
        break missingId;
      }

      id = R.id.rideDataLayout;
      ConstraintLayout rideDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (rideDataLayout == null) {
        break missingId;
      }

      id = R.id.timeImageView;
      ImageView timeImageView = ViewBindings.findChildViewById(rootView, id);
      if (timeImageView == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      ConstraintLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.timeNameTextView;
      TextView timeNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeNameTextView == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.usedTimeTextView;
      TextView usedTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (usedTimeTextView == null) {
        break missingId;
      }

      id = R.id.verticalGuideLine;
      Guideline verticalGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideLine == null) {
        break missingId;
      }

      id = R.id.verticalLayoutGuideLine;
      Guideline verticalLayoutGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalLayoutGuideLine == null) {
        break missingId;
      }

      // Reached only when all 33 lookups succeed. The cast of rootView is the one step that can
      // still fail, and it does so when the layout root is not a CoordinatorLayout.
      return new FragmentActiveRideBinding((CoordinatorLayout) rootView, backgroundView,
          bottomSheet2, chargeInfoTextView, dividerView1, dividerView2, dividerView3,
          endRideTextView, guideLine, iconImageView, inactiveLayout, interruptLayout,
          interruptTextView, limitDescriptionTextView, limitProgressBar, limitTextView,
          lockBackgroundView, lockImageView, mapView, nameTextView, priceImageView, priceLayout,
          priceNameTextView, priceTextView, reloadButton, rideCenterImageView, rideDataLayout,
          timeImageView, timeLayout, timeNameTextView, timeTextView, usedTimeTextView,
          verticalGuideLine, verticalLayoutGuideLine);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view rather than a bare number. It throws Resources.NotFoundException if the id is
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: any absent required view ends bind with this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
