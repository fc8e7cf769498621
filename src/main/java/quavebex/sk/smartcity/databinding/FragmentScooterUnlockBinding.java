/*
 * Binds the views of the fragment_scooter_unlock layout to typed fields, including a speed-limit
 * switch, a navigate button and three nested ConstraintLayouts. The inflate overloads build the
 * tree from that layout and hand its root to bind. bind resolves each of 31 required child views
 * by ID, in a fixed order, and throws a NullPointerException naming the first one it cannot find.
 * When every lookup succeeds, the views go to the private constructor. The object then serves only
 * as a holder of these references and keeps no other state.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

import com.google.android.gms.maps.MapView;

/**
 * Because the constructor is private, bind is the only path to an instance. Every field below is
 * therefore guaranteed non-null for as long as the object exists.
 */
public final class FragmentScooterUnlockBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final View batteryDividerView;

  @NonNull
  public final ImageView batteryImageView;

  @NonNull
  public final TextView batteryNameTextView;

  @NonNull
  public final TextView batteryTextView;

  @NonNull
  public final ImageView brandImgView;

  /**
   * detailsLayout, localize and startButtonLayout are all typed as ConstraintLayout. The layout
   * must declare each of these IDs on a ConstraintLayout or a subclass, or bind fails with
   * ClassCastException at the lookup.
   */
  @NonNull
  public final ConstraintLayout detailsLayout;

  @NonNull
  public final TextView estimatedRangeNameTextView;

  @NonNull
  public final TextView estimatedRangeTextView;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView intervalTextView;

  @NonNull
  public final ConstraintLayout localize;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final Button navigateBtn;

  @NonNull
  public final TextView numberTextView;

  @NonNull
  public final View partnerDividerView;

  @NonNull
  public final TextView partnerNameTextView;

  @NonNull
  public final TextView partnerTextView;

  @NonNull
  public final View priceDividerView;

  @NonNull
  public final TextView priceNameTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final View rangeDividerView;

  /**
   * Typed as SwitchCompat, so the view with this ID in the layout must be that class or a subclass
   * of it.
   */
  @NonNull
  public final SwitchCompat speedLimitSwitch;

  @NonNull
  public final TextView speedLimitTextView;

  @NonNull
  public final TextView spzTextView;

  @NonNull
  public final Button startButton;

  @NonNull
  public final ConstraintLayout startButtonLayout;

  @NonNull
  public final ImageView warningImageView;

  private FragmentScooterUnlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowImageView, @NonNull View backgroundView,
      @NonNull View batteryDividerView, @NonNull ImageView batteryImageView,
      @NonNull TextView batteryNameTextView, @NonNull TextView batteryTextView,
      @NonNull ImageView brandImgView, @NonNull ConstraintLayout detailsLayout,
      @NonNull TextView estimatedRangeNameTextView, @NonNull TextView estimatedRangeTextView,
      @NonNull Guideline guideLine, @NonNull ImageView iconImageView, @NonNull ImageView imageView,
      @NonNull TextView intervalTextView, @NonNull ConstraintLayout localize,
      @NonNull MapView mapView, @NonNull Button navigateBtn, @NonNull TextView numberTextView,
      @NonNull View partnerDividerView, @NonNull TextView partnerNameTextView,
      @NonNull TextView partnerTextView, @NonNull View priceDividerView,
      @NonNull TextView priceNameTextView, @NonNull TextView priceTextView,
      @NonNull View rangeDividerView, @NonNull SwitchCompat speedLimitSwitch,
      @NonNull TextView speedLimitTextView, @NonNull TextView spzTextView,
      @NonNull Button startButton, @NonNull ConstraintLayout startButtonLayout,
      @NonNull ImageView warningImageView) {
    // Each argument is stored in the field of the same name. The argument list at the end of bind
    // must follow this same order, since adjacent parameters often share a type (for example,
    // priceNameTextView and priceTextView), and a swap there would compile without error.
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.backgroundView = backgroundView;
    this.batteryDividerView = batteryDividerView;
    this.batteryImageView = batteryImageView;
    this.batteryNameTextView = batteryNameTextView;
    this.batteryTextView = batteryTextView;
    this.brandImgView = brandImgView;
    this.detailsLayout = detailsLayout;
    this.estimatedRangeNameTextView = estimatedRangeNameTextView;
    this.estimatedRangeTextView = estimatedRangeTextView;
    this.guideLine = guideLine;
    this.iconImageView = iconImageView;
    this.imageView = imageView;
    this.intervalTextView = intervalTextView;
    this.localize = localize;
    this.mapView = mapView;
    this.navigateBtn = navigateBtn;
    this.numberTextView = numberTextView;
    this.partnerDividerView = partnerDividerView;
    this.partnerNameTextView = partnerNameTextView;
    this.partnerTextView = partnerTextView;
    this.priceDividerView = priceDividerView;
    this.priceNameTextView = priceNameTextView;
    this.priceTextView = priceTextView;
    this.rangeDividerView = rangeDividerView;
    this.speedLimitSwitch = speedLimitSwitch;
    this.speedLimitTextView = speedLimitTextView;
    this.spzTextView = spzTextView;
    this.startButton = startButton;
    this.startButtonLayout = startButtonLayout;
    this.warningImageView = warningImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view given to bind. If inflate did not attach it, the caller is responsible for
    // placing it in a hierarchy.
    return rootView;
  }

  @NonNull
  public static FragmentScooterUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from one and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScooterUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here regardless of the argument. The parent is used only to build the
    // root's layout params, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.fragment_scooter_unlock, parent, false);
    // If attachToParent is true, parent must not be null. A null parent makes addView throw a
    // NullPointerException once inflation has already finished.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root may already have been added to parent. If a required view is
    // missing, the exception is thrown with the root still attached.
    return bind(root);
  }

  @NonNull
  public static FragmentScooterUnlockBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its ID.
    int id;
    // Every failed lookup breaks out of this labeled block to the error path below, with id left
    // at the ID that was being searched for. The return inside the block runs only when all 31
    // views have been found.
    missingId: {
      // The lookup order decides which ID the error reports. For example, if both navigateBtn and
      // speedLimitSwitch were missing, navigateBtn would be named, because it is searched first.
      id = R.id.arrowImageView;
      // findChildViewById looks through the children of rootView and their subtrees, but never
      // matches rootView itself. The result is cast to the declared type at this assignment, so a
      // view with this ID but a different class throws ClassCastException instead of taking the
      // missing-view path.
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.batteryDividerView;
      View batteryDividerView = ViewBindings.findChildViewById(rootView, id);
      if (batteryDividerView == null) {
        break missingId;
      }

      id = R.id.batteryImageView;
      ImageView batteryImageView = ViewBindings.findChildViewById(rootView, id);
      if (batteryImageView == null) {
        break missingId;
      }

      id = R.id.batteryNameTextView;
      TextView batteryNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (batteryNameTextView == null) {
        break missingId;
      }

      id = R.id.batteryTextView;
      TextView batteryTextView = ViewBindings.findChildViewById(rootView, id);
      if (batteryTextView == null) {
        break missingId;
      }

      id = R.id.brandImgView;
      ImageView brandImgView = ViewBindings.findChildViewById(rootView, id);
      if (brandImgView == null) {
        break missingId;
      }

      id = R.id.detailsLayout;
      ConstraintLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.estimatedRangeNameTextView;
      TextView estimatedRangeNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (estimatedRangeNameTextView == null) {
        break missingId;
      }

      id = R.id.estimatedRangeTextView;
      TextView estimatedRangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (estimatedRangeTextView == null) {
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

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.intervalTextView;
      TextView intervalTextView = ViewBindings.findChildViewById(rootView, id);
      if (intervalTextView == null) {
        break missingId;
      }

      id = R.id.localize;
      ConstraintLayout localize = ViewBindings.findChildViewById(rootView, id);
      if (localize == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.navigateBtn;
      Button navigateBtn = ViewBindings.findChildViewById(rootView, id);
      if (navigateBtn == null) {
        break missingId;
      }

      id = R.id.numberTextView;
      TextView numberTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberTextView == null) {
        break missingId;
      }

      id = R.id.partnerDividerView;
      View partnerDividerView = ViewBindings.findChildViewById(rootView, id);
      if (partnerDividerView == null) {
        break missingId;
      }

      id = R.id.partnerNameTextView;
      TextView partnerNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (partnerNameTextView == null) {
        break missingId;
      }

      id = R.id.partnerTextView;
      TextView partnerTextView = ViewBindings.findChildViewById(rootView, id);
      if (partnerTextView == null) {
        break missingId;
      }

      id = R.id.priceDividerView;
      View priceDividerView = ViewBindings.findChildViewById(rootView, id);
      if (priceDividerView == null) {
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

      id = R.id.rangeDividerView;
      View rangeDividerView = ViewBindings.findChildViewById(rootView, id);
      if (rangeDividerView == null) {
        break missingId;
      }

      id = R.id.speedLimitSwitch;
      SwitchCompat speedLimitSwitch = ViewBindings.findChildViewById(rootView, id);
      if (speedLimitSwitch == null) {
        break missingId;
      }

      id = R.id.speedLimitTextView;
      TextView speedLimitTextView = ViewBindings.findChildViewById(rootView, id);
      if (speedLimitTextView == null) {
        break missingId;
      }

      id = R.id.spzTextView;
      TextView spzTextView = ViewBindings.findChildViewById(rootView, id);
      if (spzTextView == null) {
        break missingId;
      }

      id = R.id.startButton;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.startButtonLayout;
      ConstraintLayout startButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (startButtonLayout == null) {
        break missingId;
      }

      id = R.id.warningImageView;
      ImageView warningImageView = ViewBindings.findChildViewById(rootView, id);
      if (warningImageView == null) {
        break missingId;
      }

      // The root's own type is checked only by this cast. A root that is not a ConstraintLayout
      // gets through all 31 lookups and then throws ClassCastException here.
      return new FragmentScooterUnlockBinding((ConstraintLayout) rootView, arrowImageView,
          backgroundView, batteryDividerView, batteryImageView, batteryNameTextView, batteryTextView,
          brandImgView, detailsLayout, estimatedRangeNameTextView, estimatedRangeTextView,
          guideLine, iconImageView, imageView, intervalTextView, localize, mapView, navigateBtn,
          numberTextView, partnerDividerView, partnerNameTextView, partnerTextView, priceDividerView,
          priceNameTextView, priceTextView, rangeDividerView, speedLimitSwitch, speedLimitTextView,
          spzTextView, startButton, startButtonLayout, warningImageView);
    }
    // Only a break from the block reaches this line, so id is the ID of the first view not found.
    // getResourceName gives its qualified name, of the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception reports a layout that lacks a view this class requires. No partially filled
    // binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
