/*
 * Binds the views of the fragment_scooter_cux_detail layout to typed fields: a ConstraintLayout
 * root holding a map, text rows, divider views, images and a button. Both inflate overloads end in
 * bind, which searches rootView for each of the twenty-nine required children in a fixed order.
 * bind builds the binding only if all of them are present; otherwise it throws a
 * NullPointerException naming the first absent id. The instance holds only these final references
 * and the root, and does nothing with the views beyond storing them.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

import com.google.android.gms.maps.MapView;

/**
 * getRoot narrows the interface's View return type to ConstraintLayout, so callers can use
 * constraint-specific methods on the root without a cast.
 */
public final class FragmentScooterCuxDetailBinding implements ViewBinding {
  /**
   * The root is not looked up by id. bind receives it directly and casts it, so a layout whose
   * root is not a ConstraintLayout makes bind throw a ClassCastException after all children were
   * found.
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
  public final TextView batteryTextView;

  @NonNull
  public final ImageView brandImgView;

  @NonNull
  public final View conditionDividerView;

  @NonNull
  public final TextView conditionTextView;

  @NonNull
  public final TextView estimatedRangeTextView;

  /**
   * A Guideline is a ConstraintLayout helper used as a positioning anchor and is not drawn. It is
   * still required, so removing it from the layout makes bind fail.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView intervalTextView;

  /**
   * Holding the MapView does not initialise it. The Maps SDK expects its host to forward lifecycle
   * calls such as onCreate and onResume to this view before the map shows.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final View mileageDividerView;

  @NonNull
  public final TextView mileageTextView;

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

  @NonNull
  public final TextView spzTextView;

  @NonNull
  public final View statusDividerView;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final ImageView warningImageView;

  private FragmentScooterCuxDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowImageView, @NonNull View backgroundView,
      @NonNull View batteryDividerView, @NonNull ImageView batteryImageView,
      @NonNull TextView batteryTextView, @NonNull ImageView brandImgView,
      @NonNull View conditionDividerView, @NonNull TextView conditionTextView,
      @NonNull TextView estimatedRangeTextView, @NonNull Guideline guideLine,
      @NonNull ImageView iconImageView, @NonNull ImageView imageView,
      @NonNull TextView intervalTextView, @NonNull MapView mapView,
      @NonNull View mileageDividerView, @NonNull TextView mileageTextView,
      @NonNull Button navigateBtn, @NonNull TextView numberTextView,
      @NonNull View partnerDividerView, @NonNull TextView partnerNameTextView,
      @NonNull TextView partnerTextView, @NonNull View priceDividerView,
      @NonNull TextView priceNameTextView, @NonNull TextView priceTextView,
      @NonNull View rangeDividerView, @NonNull TextView spzTextView,
      @NonNull View statusDividerView, @NonNull TextView statusTextView,
      @NonNull ImageView warningImageView) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.backgroundView = backgroundView;
    this.batteryDividerView = batteryDividerView;
    this.batteryImageView = batteryImageView;
    this.batteryTextView = batteryTextView;
    this.brandImgView = brandImgView;
    this.conditionDividerView = conditionDividerView;
    this.conditionTextView = conditionTextView;
    this.estimatedRangeTextView = estimatedRangeTextView;
    this.guideLine = guideLine;
    this.iconImageView = iconImageView;
    this.imageView = imageView;
    this.intervalTextView = intervalTextView;
    this.mapView = mapView;
    this.mileageDividerView = mileageDividerView;
    this.mileageTextView = mileageTextView;
    this.navigateBtn = navigateBtn;
    this.numberTextView = numberTextView;
    this.partnerDividerView = partnerDividerView;
    this.partnerNameTextView = partnerNameTextView;
    this.partnerTextView = partnerTextView;
    this.priceDividerView = priceDividerView;
    this.priceNameTextView = priceNameTextView;
    this.priceTextView = priceTextView;
    this.rangeDividerView = rangeDividerView;
    this.spzTextView = spzTextView;
    this.statusDividerView = statusDividerView;
    this.statusTextView = statusTextView;
    this.warningImageView = warningImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload that inflates without a parent, so the root's layout parameters from XML
   * are not resolved against any container.
   */
  @NonNull
  public static FragmentScooterCuxDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses parent only to build the root's LayoutParams, then adds the root itself when
   * attachToParent is true. A true flag with a null parent throws at addView.
   */
  @NonNull
  public static FragmentScooterCuxDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root. With true, the inflater would
    // return parent instead, and bind would cast and search the wrong view.
    View root = inflater.inflate(R.layout.fragment_scooter_cux_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach, so a failed lookup leaves the inflated root already
    // added to parent.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere, as long as it is a ConstraintLayout containing every
   * required id. Lookups run in declaration order, so when several views are missing only the
   * first one met is reported; for example, arrowImageView is reported before warningImageView.
   */
  @NonNull
  public static FragmentScooterCuxDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Each step stores the id before searching, so at a break id names exactly the view that was
      // absent.
      id = R.id.arrowImageView;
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

      id = R.id.conditionDividerView;
      View conditionDividerView = ViewBindings.findChildViewById(rootView, id);
      if (conditionDividerView == null) {
        break missingId;
      }

      id = R.id.conditionTextView;
      TextView conditionTextView = ViewBindings.findChildViewById(rootView, id);
      if (conditionTextView == null) {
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

      // If mapView is missing, the break leaves id set to R.id.mapView and the error message ends
      // in id/mapView.
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.mileageDividerView;
      View mileageDividerView = ViewBindings.findChildViewById(rootView, id);
      if (mileageDividerView == null) {
        break missingId;
      }

      id = R.id.mileageTextView;
      TextView mileageTextView = ViewBindings.findChildViewById(rootView, id);
      if (mileageTextView == null) {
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

      id = R.id.spzTextView;
      TextView spzTextView = ViewBindings.findChildViewById(rootView, id);
      if (spzTextView == null) {
        break missingId;
      }

      id = R.id.statusDividerView;
      View statusDividerView = ViewBindings.findChildViewById(rootView, id);
      if (statusDividerView == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      // Last lookup; passing this check is the only way to reach the constructor call below.
      id = R.id.warningImageView;
      ImageView warningImageView = ViewBindings.findChildViewById(rootView, id);
      if (warningImageView == null) {
        break missingId;
      }

      // The cast is checked only at runtime: a root that is not a ConstraintLayout passes every
      // child lookup and fails here.
      return new FragmentScooterCuxDetailBinding((ConstraintLayout) rootView, arrowImageView,
          backgroundView, batteryDividerView, batteryImageView, batteryTextView, brandImgView,
          conditionDividerView, conditionTextView, estimatedRangeTextView, guideLine, iconImageView,
          imageView, intervalTextView, mapView, mileageDividerView, mileageTextView, navigateBtn,
          numberTextView, partnerDividerView, partnerNameTextView, partnerTextView,
          priceDividerView, priceNameTextView, priceTextView, rangeDividerView, spzTextView,
          statusDividerView, statusTextView, warningImageView);
    }
    // Converts the numeric id back into its package:type/entry resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the @NonNull return contract: callers never get a binding with some fields
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
