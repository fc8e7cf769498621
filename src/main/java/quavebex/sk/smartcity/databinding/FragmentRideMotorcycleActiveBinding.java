/*
 * Gives typed, non-null references to the views of the fragment_ride_motorcycle_active layout, so
 * callers reach the map, buttons, labels, zone list and overlay layouts through fields instead of
 * repeated id lookups. Control runs from either inflate method into bind. The layout is inflated
 * and optionally added to a parent, then bind looks up each required id in a fixed order and hands
 * the found views to the private constructor. Since bind is the only way to get an instance, a
 * binding either has all 41 views set or is never created, and the first absent id is reported in
 * a NullPointerException. The object keeps no other state and never reads or changes view
 * contents.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

import com.google.android.gms.maps.MapView;

/**
 * Implements ViewBinding so code that only knows the interface can still reach the top view
 * through getRoot. Every public field is final and set once, so a binding never changes which
 * views it points to after bind returns.
 */
public final class FragmentRideMotorcycleActiveBinding implements ViewBinding {
  /**
   * The top view of the inflated layout, typed as ConstraintLayout because bind casts the view it
   * is given. It stays private and is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Views with no more specific type here, such as the background, dividers, parking view and zone
   * button background, are held as plain View, so only View methods are available on them without
   * a cast.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final ImageView batteryImageView;

  @NonNull
  public final TextView batteryNameTextView;

  @NonNull
  public final TextView batteryTextView;

  /**
   * Guidelines are looked up and required like any other id, so removing one from the layout makes
   * bind throw even if no code reads the field.
   */
  @NonNull
  public final Guideline bottomGuideLine;

  @NonNull
  public final Button boxButton;

  @NonNull
  public final TextView chargingInfoTextView;

  @NonNull
  public final ImageView distanceImageView;

  @NonNull
  public final View dividerView1;

  @NonNull
  public final View dividerView2;

  @NonNull
  public final View dividerView3;

  @NonNull
  public final Button endButton;

  @NonNull
  public final ImageButton fullscreenImageButton;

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

  /**
   * The MapView is only referenced here. No method in this class forwards lifecycle calls to it,
   * which the Maps SDK expects its host to do before the map can draw.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView numberTextView;

  @NonNull
  public final Button parkButton;

  @NonNull
  public final ImageView parkingArrowImageView;

  @NonNull
  public final ImageView parkingImageView;

  @NonNull
  public final View parkingView;

  @NonNull
  public final ImageView priceImageView;

  @NonNull
  public final TextView priceNameTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView rangeNameTextView;

  @NonNull
  public final TextView rangeTextView;

  @NonNull
  public final ImageButton reloadButton;

  @NonNull
  public final TextView spzTextView;

  @NonNull
  public final ImageView timeImageView;

  @NonNull
  public final TextView timeNameTextView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final Guideline verticalGuideLine;

  @NonNull
  public final View zoneButtonBackground;

  @NonNull
  public final ImageButton zoneImageButton;

  @NonNull
  public final TextView zonePriceTextView;

  /**
   * Bound without an adapter or layout manager; nothing in this class sets either.
   */
  @NonNull
  public final RecyclerView zoneRecyclerView;

  @NonNull
  public final TextView zoneTextView;

  @NonNull
  public final TextView zoneTitleTextView;

  private FragmentRideMotorcycleActiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundView, @NonNull ImageView batteryImageView,
      @NonNull TextView batteryNameTextView, @NonNull TextView batteryTextView,
      @NonNull Guideline bottomGuideLine, @NonNull Button boxButton,
      @NonNull TextView chargingInfoTextView, @NonNull ImageView distanceImageView,
      @NonNull View dividerView1, @NonNull View dividerView2, @NonNull View dividerView3,
      @NonNull Button endButton, @NonNull ImageButton fullscreenImageButton,
      @NonNull Guideline guideLine, @NonNull ImageView iconImageView,
      @NonNull RelativeLayout inactiveLayout, @NonNull RelativeLayout interruptLayout,
      @NonNull TextView interruptTextView, @NonNull MapView mapView,
      @NonNull TextView numberTextView, @NonNull Button parkButton,
      @NonNull ImageView parkingArrowImageView, @NonNull ImageView parkingImageView,
      @NonNull View parkingView, @NonNull ImageView priceImageView,
      @NonNull TextView priceNameTextView, @NonNull TextView priceTextView,
      @NonNull TextView rangeNameTextView, @NonNull TextView rangeTextView,
      @NonNull ImageButton reloadButton, @NonNull TextView spzTextView,
      @NonNull ImageView timeImageView, @NonNull TextView timeNameTextView,
      @NonNull TextView timeTextView, @NonNull Guideline verticalGuideLine,
      @NonNull View zoneButtonBackground, @NonNull ImageButton zoneImageButton,
      @NonNull TextView zonePriceTextView, @NonNull RecyclerView zoneRecyclerView,
      @NonNull TextView zoneTextView, @NonNull TextView zoneTitleTextView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.batteryImageView = batteryImageView;
    this.batteryNameTextView = batteryNameTextView;
    this.batteryTextView = batteryTextView;
    this.bottomGuideLine = bottomGuideLine;
    this.boxButton = boxButton;
    this.chargingInfoTextView = chargingInfoTextView;
    this.distanceImageView = distanceImageView;
    this.dividerView1 = dividerView1;
    this.dividerView2 = dividerView2;
    this.dividerView3 = dividerView3;
    this.endButton = endButton;
    this.fullscreenImageButton = fullscreenImageButton;
    this.guideLine = guideLine;
    this.iconImageView = iconImageView;
    this.inactiveLayout = inactiveLayout;
    this.interruptLayout = interruptLayout;
    this.interruptTextView = interruptTextView;
    this.mapView = mapView;
    this.numberTextView = numberTextView;
    this.parkButton = parkButton;
    this.parkingArrowImageView = parkingArrowImageView;
    this.parkingImageView = parkingImageView;
    this.parkingView = parkingView;
    this.priceImageView = priceImageView;
    this.priceNameTextView = priceNameTextView;
    this.priceTextView = priceTextView;
    this.rangeNameTextView = rangeNameTextView;
    this.rangeTextView = rangeTextView;
    this.reloadButton = reloadButton;
    this.spzTextView = spzTextView;
    this.timeImageView = timeImageView;
    this.timeNameTextView = timeNameTextView;
    this.timeTextView = timeTextView;
    this.verticalGuideLine = verticalGuideLine;
    this.zoneButtonBackground = zoneButtonBackground;
    this.zoneImageButton = zoneImageButton;
    this.zonePriceTextView = zonePriceTextView;
    this.zoneRecyclerView = zoneRecyclerView;
    this.zoneTextView = zoneTextView;
    this.zoneTitleTextView = zoneTitleTextView;
  }

  /**
   * Returns the same view that was passed to bind. For the inflate methods that is the freshly
   * inflated layout, which sits in a parent only if attachToParent was true.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container. The caller must place getRoot into a view hierarchy itself, for example by
   * returning it from a fragment's view creation.
   */
  @NonNull
  public static FragmentRideMotorcycleActiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent, the addView
   * call below throws a NullPointerException.
   */
  @NonNull
  public static FragmentRideMotorcycleActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attaching, so the returned View is the layout's own
    // top view rather than the parent. Passing parent still lets the inflater build layout
    // parameters suited to that parent.
    View root = inflater.inflate(R.layout.fragment_ride_motorcycle_active, parent, false);
    // Adding the view by hand after inflation gives the same hierarchy as inflating with
    // attachToRoot true, while keeping root pointing at the layout's top view for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the layout's top view, so its lookups search only the inflated layout and not
    // the parent's other children.
    return bind(root);
  }

  /**
   * Accepts any view, not only one inflated above, as long as it is a ConstraintLayout holding
   * every required id. Nothing is cached, so each call repeats all lookups and returns a new
   * binding over the same views.
   */
  @NonNull
  public static FragmentRideMotorcycleActiveBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The labelled block lets each failed lookup jump straight to the error code after it,
    // skipping the constructor call. Falling out of the block normally cannot happen, because the
    // block ends in a return.
    missingId: {
      // id is reassigned before every lookup so that, when a lookup returns null, id still holds
      // exactly that view's resource id for the message below. The lookups run in field order, so
      // if several views are missing, only the earliest one in this order is named.
      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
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

      id = R.id.bottomGuideLine;
      Guideline bottomGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideLine == null) {
        break missingId;
      }

      id = R.id.boxButton;
      Button boxButton = ViewBindings.findChildViewById(rootView, id);
      if (boxButton == null) {
        break missingId;
      }

      id = R.id.chargingInfoTextView;
      TextView chargingInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (chargingInfoTextView == null) {
        break missingId;
      }

      id = R.id.distanceImageView;
      ImageView distanceImageView = ViewBindings.findChildViewById(rootView, id);
      if (distanceImageView == null) {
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

      id = R.id.endButton;
      Button endButton = ViewBindings.findChildViewById(rootView, id);
      if (endButton == null) {
        break missingId;
      }

      id = R.id.fullscreenImageButton;
      ImageButton fullscreenImageButton = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenImageButton == null) {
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

      // The lookup's generic result is cast to the local variable's type. A view with this id that
      // is not a MapView would therefore fail with ClassCastException here rather than take the
      // null path.
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.numberTextView;
      TextView numberTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberTextView == null) {
        break missingId;
      }

      id = R.id.parkButton;
      Button parkButton = ViewBindings.findChildViewById(rootView, id);
      if (parkButton == null) {
        break missingId;
      }

      id = R.id.parkingArrowImageView;
      ImageView parkingArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (parkingArrowImageView == null) {
        break missingId;
      }

      id = R.id.parkingImageView;
      ImageView parkingImageView = ViewBindings.findChildViewById(rootView, id);
      if (parkingImageView == null) {
        break missingId;
      }

      id = R.id.parkingView;
      View parkingView = ViewBindings.findChildViewById(rootView, id);
      if (parkingView == null) {
        break missingId;
      }

      id = R.id.priceImageView;
      ImageView priceImageView = ViewBindings.findChildViewById(rootView, id);
      if (priceImageView == null) {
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

      id = R.id.rangeNameTextView;
      TextView rangeNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (rangeNameTextView == null) {
        break missingId;
      }

      id = R.id.rangeTextView;
      TextView rangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (rangeTextView == null) {
        break missingId;
      }

      id = R.id.reloadButton;
      ImageButton reloadButton = ViewBindings.findChildViewById(rootView, id);
      if (reloadButton == null) {
        break missingId;
      }

      id = R.id.spzTextView;
      TextView spzTextView = ViewBindings.findChildViewById(rootView, id);
      if (spzTextView == null) {
        break missingId;
      }

      id = R.id.timeImageView;
      ImageView timeImageView = ViewBindings.findChildViewById(rootView, id);
      if (timeImageView == null) {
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

      id = R.id.verticalGuideLine;
      Guideline verticalGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideLine == null) {
        break missingId;
      }

      id = R.id.zoneButtonBackground;
      View zoneButtonBackground = ViewBindings.findChildViewById(rootView, id);
      if (zoneButtonBackground == null) {
        break missingId;
      }

      id = R.id.zoneImageButton;
      ImageButton zoneImageButton = ViewBindings.findChildViewById(rootView, id);
      if (zoneImageButton == null) {
        break missingId;
      }

      id = R.id.zonePriceTextView;
      TextView zonePriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (zonePriceTextView == null) {
        break missingId;
      }

      id = R.id.zoneRecyclerView;
      RecyclerView zoneRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (zoneRecyclerView == null) {
        break missingId;
      }

      id = R.id.zoneTextView;
      TextView zoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (zoneTextView == null) {
        break missingId;
      }

      // This is the last lookup; once it passes, all 41 views have been found and are non-null.
      id = R.id.zoneTitleTextView;
      TextView zoneTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (zoneTitleTextView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only here. A root of another type therefore passes
      // every id check first and then throws ClassCastException instead of the missing-view error.
      return new FragmentRideMotorcycleActiveBinding((ConstraintLayout) rootView, backgroundView,
          batteryImageView, batteryNameTextView, batteryTextView, bottomGuideLine, boxButton,
          chargingInfoTextView, distanceImageView, dividerView1, dividerView2, dividerView3,
          endButton, fullscreenImageButton, guideLine, iconImageView, inactiveLayout,
          interruptLayout, interruptTextView, mapView, numberTextView, parkButton,
          parkingArrowImageView, parkingImageView, parkingView, priceImageView, priceNameTextView,
          priceTextView, rangeNameTextView, rangeTextView, reloadButton, spzTextView,
          timeImageView, timeNameTextView, timeTextView, verticalGuideLine, zoneButtonBackground,
          zoneImageButton, zonePriceTextView, zoneRecyclerView, zoneTextView, zoneTitleTextView);
    }
    // Reached only through a break, with id holding the first missing view's resource id.
    // getResourceName turns it into the package:type/entry form, so a missing zone list is
    // reported with a name ending in id/zoneRecyclerView. If the id is unknown to these resources,
    // getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // concat appends the resource name, so the message names the view rather than a raw integer
    // id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
