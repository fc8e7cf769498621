/*
 * Holds direct, typed references to the views with IDs in the fragment_ebike_unlock layout, so
 * fragment code can use them as fields instead of repeated findViewById calls. Callers get an
 * instance in one of two ways: inflate builds the view tree from the layout resource and hands its
 * root to bind, or bind is called alone on a tree that already exists. bind looks up each required
 * view under the root in a fixed order and builds the object only after every view has been found.
 * The first view that is absent stops the process with an exception naming its resource ID.
 * getRoot exposes the top view of the tree.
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

public final class FragmentEbikeUnlockBinding implements ViewBinding {
  /**
   * Top of the bound tree. bind casts the view it receives to ConstraintLayout, so the layout's
   * root element must be one, or the cast throws ClassCastException.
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

  @NonNull
  public final ConstraintLayout detailsLayout;

  @NonNull
  public final TextView estimatedRangeNameTextView;

  @NonNull
  public final TextView estimatedRangeTextView;

  @NonNull
  public final View frameDividerView;

  @NonNull
  public final TextView frameSizeTextView;

  @NonNull
  public final TextView frameTextView;

  /**
   * A ConstraintLayout guideline draws nothing and only anchors other views' constraints, so
   * moving it moves every view constrained to it.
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
   * The Maps SDK needs the owning fragment to forward its lifecycle calls (onCreate, onStart,
   * onResume, onPause, onStop, onDestroy, onLowMemory) to this view. Holding the reference here
   * does none of that.
   */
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

  @NonNull
  public final TextView spzTextView;

  @NonNull
  public final Button startButton;

  @NonNull
  public final ImageView warningImageView;

  private FragmentEbikeUnlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowImageView, @NonNull View backgroundView,
      @NonNull View batteryDividerView, @NonNull ImageView batteryImageView,
      @NonNull TextView batteryNameTextView, @NonNull TextView batteryTextView,
      @NonNull ImageView brandImgView, @NonNull ConstraintLayout detailsLayout,
      @NonNull TextView estimatedRangeNameTextView, @NonNull TextView estimatedRangeTextView,
      @NonNull View frameDividerView, @NonNull TextView frameSizeTextView,
      @NonNull TextView frameTextView, @NonNull Guideline guideLine,
      @NonNull ImageView iconImageView, @NonNull ImageView imageView,
      @NonNull TextView intervalTextView, @NonNull MapView mapView, @NonNull Button navigateBtn,
      @NonNull TextView numberTextView, @NonNull View partnerDividerView,
      @NonNull TextView partnerNameTextView, @NonNull TextView partnerTextView,
      @NonNull View priceDividerView, @NonNull TextView priceNameTextView,
      @NonNull TextView priceTextView, @NonNull View rangeDividerView, @NonNull TextView spzTextView,
      @NonNull Button startButton, @NonNull ImageView warningImageView) {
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
    this.frameDividerView = frameDividerView;
    this.frameSizeTextView = frameSizeTextView;
    this.frameTextView = frameTextView;
    this.guideLine = guideLine;
    this.iconImageView = iconImageView;
    this.imageView = imageView;
    this.intervalTextView = intervalTextView;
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
    this.spzTextView = spzTextView;
    this.startButton = startButton;
    this.warningImageView = warningImageView;
  }

  /**
   * Returns the root stored at construction, typed as ConstraintLayout through a covariant
   * override of ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container,
   * and the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentEbikeUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because the attach step calls
   * parent.addView directly.
   */
  @NonNull
  public static FragmentEbikeUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent's type while leaving the root detached. Attaching is done separately below so
    // that bind always gets the layout's own root, not the parent that inflate returns when it
    // attaches.
    View root = inflater.inflate(R.layout.fragment_ebike_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Maps a tree that is already inflated. rootView must be a layout root whose descendants carry
   * every ID checked below.
   */
  @NonNull
  public static FragmentEbikeUnlockBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out of it to the error path below, and success
    // returns from inside it, so the code after the block runs only when a view is missing.
    missingId: {
      // id is assigned before each lookup so that, when a check fails, it still holds the ID of
      // the view that was not found, for use in the error message.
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

      id = R.id.frameDividerView;
      View frameDividerView = ViewBindings.findChildViewById(rootView, id);
      if (frameDividerView == null) {
        break missingId;
      }

      id = R.id.frameSizeTextView;
      TextView frameSizeTextView = ViewBindings.findChildViewById(rootView, id);
      if (frameSizeTextView == null) {
        break missingId;
      }

      id = R.id.frameTextView;
      TextView frameTextView = ViewBindings.findChildViewById(rootView, id);
      if (frameTextView == null) {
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

      // Lookups run in alphabetical order of ID name and stop at the first absent view. For
      // example, if both mapView and startButton were removed from the layout, the exception would
      // name only mapView.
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

      id = R.id.warningImageView;
      ImageView warningImageView = ViewBindings.findChildViewById(rootView, id);
      if (warningImageView == null) {
        break missingId;
      }

      // Reached only when all thirty lookups succeeded. The argument order must match the
      // constructor's parameter order, because many neighbouring parameters share a type (View,
      // TextView, ImageView) and a swap between them would still compile.
      return new FragmentEbikeUnlockBinding((ConstraintLayout) rootView, arrowImageView,
          backgroundView, batteryDividerView, batteryImageView, batteryNameTextView, batteryTextView,
          brandImgView, detailsLayout, estimatedRangeNameTextView, estimatedRangeTextView,
          frameDividerView, frameSizeTextView, frameTextView, guideLine, iconImageView, imageView,
          intervalTextView, mapView, navigateBtn, numberTextView, partnerDividerView,
          partnerNameTextView, partnerTextView, priceDividerView, priceNameTextView, priceTextView,
          rangeDividerView, spzTextView, startButton, warningImageView);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the message names
    // the view instead of an opaque integer. This local variable reuses the label's name; Java
    // keeps labels and variables in separate namespaces, so they do not clash.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here signals a layout that does not match this binding. Nothing in
    // this class catches it, so it reaches whoever called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
