/*
 * Gives typed access to the views of the fragment_ride_scooter_active layout, so callers can use
 * fields instead of looking views up by id. Callers either use an inflate overload, which inflates
 * the layout and hands the root to bind, or call bind on a root they inflated themselves. bind
 * looks up each required child by id in a fixed order and stops at the first one it cannot find.
 * If all are found, it passes them to the private constructor, which only stores them. Once built,
 * the object holds these references and exposes the root through getRoot.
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
 * Silences warnings about fields that no caller reads; every field is still filled in, whether or
 * not anything uses it.
 */
@SuppressWarnings("unused")
public final class FragmentRideScooterActiveBinding implements ViewBinding {
  /**
   * Kept private because the ViewBinding interface exposes the root only through getRoot; it is
   * the same view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is final and set once by the constructor. None can be null on a built
   * instance, because bind throws before reaching the constructor if any lookup returns null.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final ImageView batteryImageView;

  @NonNull
  public final ConstraintLayout batteryLayout;

  @NonNull
  public final TextView batteryNameTextView;

  @NonNull
  public final TextView batteryTextView;

  /**
   * Guideline fields point at ConstraintLayout helper views that only position other children and
   * draw nothing. They are bound like the rest, so the layout must contain them or bind fails.
   */
  @NonNull
  public final Guideline bottomGuideLine;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final Button boxButton;

  @NonNull
  public final ConstraintLayout buttonsLayout;

  @NonNull
  public final TextView chargeInfoTextView;

  @NonNull
  public final TextView chargingInfoTextView;

  @NonNull
  public final ImageView distanceImageView;

  @NonNull
  public final ConstraintLayout distanceLayout;

  @NonNull
  public final View dividerView1;

  @NonNull
  public final View dividerView2;

  @NonNull
  public final View dividerView3;

  @NonNull
  public final View dividerView4;

  @NonNull
  public final Button endButton;

  @NonNull
  public final ImageButton fullscreenImageButton;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ConstraintLayout inactiveLayout;

  @NonNull
  public final RelativeLayout interruptLayout;

  @NonNull
  public final TextView interruptTextView;

  @NonNull
  public final ConstraintLayout mainPanelLayout;

  /**
   * Google's MapView draws nothing useful unless its host forwards lifecycle calls such as
   * onCreate and onResume to it. Storing the reference here does not do that.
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
  public final ConstraintLayout priceLayout;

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
  public final ConstraintLayout rideDataLayout;

  @NonNull
  public final ImageView speedImageView;

  @NonNull
  public final RelativeLayout speedZone;

  @NonNull
  public final TextView spzTextView;

  @NonNull
  public final ImageView timeImageView;

  @NonNull
  public final ConstraintLayout timeLayout;

  @NonNull
  public final TextView timeNameTextView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final ConstraintLayout upperLayout;

  @NonNull
  public final Guideline verticalGuideLine;

  @NonNull
  public final Guideline verticalLayoutGuideLine;

  @NonNull
  public final Guideline verticalLayoutGuideLine2;

  @NonNull
  public final View zoneButtonBackground;

  @NonNull
  public final ImageButton zoneImageButton;

  @NonNull
  public final TextView zonePriceTextView;

  /**
   * A RecyclerView shows no rows until a caller sets a layout manager and an adapter on it. This
   * field only gives access to the view.
   */
  @NonNull
  public final RecyclerView zoneRecyclerView;

  @NonNull
  public final TextView zoneTextView;

  @NonNull
  public final TextView zoneTitleTextView;

  /**
   * Private, so bind is the only way to build an instance, and the non-null guarantee of the
   * fields holds. The arguments are positional, and many share a type such as TextView or
   * ConstraintLayout. If the order here and at the call in bind drifted apart, the code would
   * still compile but would put views in the wrong fields.
   */
  private FragmentRideScooterActiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundView, @NonNull ImageView batteryImageView,
      @NonNull ConstraintLayout batteryLayout, @NonNull TextView batteryNameTextView,
      @NonNull TextView batteryTextView, @NonNull Guideline bottomGuideLine,
      @NonNull ConstraintLayout bottomLayout, @NonNull Button boxButton,
      @NonNull ConstraintLayout buttonsLayout, @NonNull TextView chargeInfoTextView,
      @NonNull TextView chargingInfoTextView, @NonNull ImageView distanceImageView,
      @NonNull ConstraintLayout distanceLayout, @NonNull View dividerView1,
      @NonNull View dividerView2, @NonNull View dividerView3, @NonNull View dividerView4,
      @NonNull Button endButton, @NonNull ImageButton fullscreenImageButton,
      @NonNull Guideline guideLine, @NonNull ImageView iconImageView,
      @NonNull ConstraintLayout inactiveLayout, @NonNull RelativeLayout interruptLayout,
      @NonNull TextView interruptTextView, @NonNull ConstraintLayout mainPanelLayout,
      @NonNull MapView mapView, @NonNull TextView numberTextView, @NonNull Button parkButton,
      @NonNull ImageView parkingArrowImageView, @NonNull ImageView parkingImageView,
      @NonNull View parkingView, @NonNull ImageView priceImageView,
      @NonNull ConstraintLayout priceLayout, @NonNull TextView priceNameTextView,
      @NonNull TextView priceTextView, @NonNull TextView rangeNameTextView,
      @NonNull TextView rangeTextView, @NonNull ImageButton reloadButton,
      @NonNull ConstraintLayout rideDataLayout, @NonNull ImageView speedImageView,
      @NonNull RelativeLayout speedZone, @NonNull TextView spzTextView,
      @NonNull ImageView timeImageView, @NonNull ConstraintLayout timeLayout,
      @NonNull TextView timeNameTextView, @NonNull TextView timeTextView,
      @NonNull ConstraintLayout upperLayout, @NonNull Guideline verticalGuideLine,
      @NonNull Guideline verticalLayoutGuideLine, @NonNull Guideline verticalLayoutGuideLine2,
      @NonNull View zoneButtonBackground, @NonNull ImageButton zoneImageButton,
      @NonNull TextView zonePriceTextView, @NonNull RecyclerView zoneRecyclerView,
      @NonNull TextView zoneTextView, @NonNull TextView zoneTitleTextView) {
    // Each assignment copies a parameter into the field of the same name without any checks. bind
    // has already rejected null views and views of the wrong type.
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.batteryImageView = batteryImageView;
    this.batteryLayout = batteryLayout;
    this.batteryNameTextView = batteryNameTextView;
    this.batteryTextView = batteryTextView;
    this.bottomGuideLine = bottomGuideLine;
    this.bottomLayout = bottomLayout;
    this.boxButton = boxButton;
    this.buttonsLayout = buttonsLayout;
    this.chargeInfoTextView = chargeInfoTextView;
    this.chargingInfoTextView = chargingInfoTextView;
    this.distanceImageView = distanceImageView;
    this.distanceLayout = distanceLayout;
    this.dividerView1 = dividerView1;
    this.dividerView2 = dividerView2;
    this.dividerView3 = dividerView3;
    this.dividerView4 = dividerView4;
    this.endButton = endButton;
    this.fullscreenImageButton = fullscreenImageButton;
    this.guideLine = guideLine;
    this.iconImageView = iconImageView;
    this.inactiveLayout = inactiveLayout;
    this.interruptLayout = interruptLayout;
    this.interruptTextView = interruptTextView;
    this.mainPanelLayout = mainPanelLayout;
    this.mapView = mapView;
    this.numberTextView = numberTextView;
    this.parkButton = parkButton;
    this.parkingArrowImageView = parkingArrowImageView;
    this.parkingImageView = parkingImageView;
    this.parkingView = parkingView;
    this.priceImageView = priceImageView;
    this.priceLayout = priceLayout;
    this.priceNameTextView = priceNameTextView;
    this.priceTextView = priceTextView;
    this.rangeNameTextView = rangeNameTextView;
    this.rangeTextView = rangeTextView;
    this.reloadButton = reloadButton;
    this.rideDataLayout = rideDataLayout;
    this.speedImageView = speedImageView;
    this.speedZone = speedZone;
    this.spzTextView = spzTextView;
    this.timeImageView = timeImageView;
    this.timeLayout = timeLayout;
    this.timeNameTextView = timeNameTextView;
    this.timeTextView = timeTextView;
    this.upperLayout = upperLayout;
    this.verticalGuideLine = verticalGuideLine;
    this.verticalLayoutGuideLine = verticalLayoutGuideLine;
    this.verticalLayoutGuideLine2 = verticalLayoutGuideLine2;
    this.zoneButtonBackground = zoneButtonBackground;
    this.zoneImageButton = zoneImageButton;
    this.zonePriceTextView = zonePriceTextView;
    this.zoneRecyclerView = zoneRecyclerView;
    this.zoneTextView = zoneTextView;
    this.zoneTitleTextView = zoneTitleTextView;
  }

  /**
   * Implements the ViewBinding contract; the return type is narrowed from View to ConstraintLayout
   * because bind casts the root to that type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the outer view of the layout, which is the one to add to a window or return to a
    // host. Each child field lives somewhere beneath it.
    return rootView;
  }

  /**
   * Convenience overload for callers with no parent view.
   */
  @NonNull
  public static FragmentRideScooterActiveBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater cannot build layout params for the root, so the root's
    // layout_width, layout_height and other layout_ attributes from the XML are dropped. Callers
    // that need them should use the three-argument overload with a parent.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step. When attachToParent is true, the caller must pass a non-null
   * parent, because that branch calls addView on it.
   */
  @NonNull
  public static FragmentRideScooterActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, even when a parent is given. With true, LayoutInflater
    // returns the parent rather than the new root, and bind would then look for children of the
    // wrong view. The parent is still passed so the root's layout params can be built from the XML
    // against it.
    View root = inflater.inflate(R.layout.fragment_ride_scooter_active, parent, false);
    // Attaching by hand after inflating keeps root pointing at the inflated view whatever
    // attachToParent is. This gives the same result as attachToRoot=true while leaving bind the
    // right view.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds the fresh root. bind throws if the layout lacks any expected child, so a layout edit
    // that drops an id fails here and not later in use.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds every required id, and whose own class is
   * ConstraintLayout. A root of another class gets through every lookup, then fails on the cast at
   * the constructor call with a ClassCastException.
   */
  @NonNull
  public static FragmentRideScooterActiveBinding bind(@NonNull View rootView) {
    // Leaving the labeled block means the view with the current id was not found.
    int id;
    // Each step writes the id it is about to look up into id before the lookup. If a lookup
    // returns null, the break leaves id holding the id of that view, which the code after the
    // block uses for the error message.
    missingId: {
      // findChildViewById searches the descendants of rootView, not rootView itself. Its result is
      // cast to the declared type of the local variable, so a view of a different class under this
      // id throws ClassCastException here, not a missing-view error.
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

      id = R.id.batteryLayout;
      ConstraintLayout batteryLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryLayout == null) {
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

      // A Guideline is looked up and checked for null like any visible view, so removing one from
      // the layout fails binding too.
      id = R.id.bottomGuideLine;
      Guideline bottomGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideLine == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.boxButton;
      Button boxButton = ViewBindings.findChildViewById(rootView, id);
      if (boxButton == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      ConstraintLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.chargeInfoTextView;
      TextView chargeInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (chargeInfoTextView == null) {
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

      id = R.id.distanceLayout;
      ConstraintLayout distanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (distanceLayout == null) {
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

      id = R.id.dividerView4;
      View dividerView4 = ViewBindings.findChildViewById(rootView, id);
      if (dividerView4 == null) {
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
      ConstraintLayout inactiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (inactiveLayout == null) {
        break missingId;
      }

      // Declared as RelativeLayout, so in the XML this id must belong to a RelativeLayout or a
      // subclass of it. Changing the container type in the layout means changing this declaration
      // and the matching field and parameter.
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

      id = R.id.mainPanelLayout;
      ConstraintLayout mainPanelLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainPanelLayout == null) {
        break missingId;
      }

      // The MapView is found here like a plain view. Lookup neither creates nor starts the map, so
      // a missing map id is reported at bind time, while map setup problems only show up later.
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

      // Declared as ImageButton, not Button. If the XML used a plain Button under this id, the
      // cast would fail even though the view exists.
      id = R.id.reloadButton;
      ImageButton reloadButton = ViewBindings.findChildViewById(rootView, id);
      if (reloadButton == null) {
        break missingId;
      }

      id = R.id.rideDataLayout;
      ConstraintLayout rideDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (rideDataLayout == null) {
        break missingId;
      }

      id = R.id.speedImageView;
      ImageView speedImageView = ViewBindings.findChildViewById(rootView, id);
      if (speedImageView == null) {
        break missingId;
      }

      // The local variable and field names follow the layout ids as written, so renaming an id in
      // the XML means renaming here and in the constructor as well.
      id = R.id.speedZone;
      RelativeLayout speedZone = ViewBindings.findChildViewById(rootView, id);
      if (speedZone == null) {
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

      id = R.id.upperLayout;
      ConstraintLayout upperLayout = ViewBindings.findChildViewById(rootView, id);
      if (upperLayout == null) {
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

      id = R.id.verticalLayoutGuideLine2;
      Guideline verticalLayoutGuideLine2 = ViewBindings.findChildViewById(rootView, id);
      if (verticalLayoutGuideLine2 == null) {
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

      // The RecyclerView comes back empty: it has no adapter or layout manager until a caller sets
      // them.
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

      // Last lookup. Reaching the return below means every earlier check passed, since each
      // failure leaves the block at once and skips the remaining lookups.
      id = R.id.zoneTitleTextView;
      TextView zoneTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (zoneTitleTextView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes the layout's root element is a
      // ConstraintLayout, and the arguments must stay in the constructor's parameter order.
      return new FragmentRideScooterActiveBinding((ConstraintLayout) rootView, backgroundView,
          batteryImageView, batteryLayout, batteryNameTextView, batteryTextView, bottomGuideLine,
          bottomLayout, boxButton, buttonsLayout, chargeInfoTextView, chargingInfoTextView,
          distanceImageView, distanceLayout, dividerView1, dividerView2, dividerView3, dividerView4,
          endButton, fullscreenImageButton, guideLine, iconImageView, inactiveLayout,
          interruptLayout, interruptTextView, mainPanelLayout, mapView, numberTextView, parkButton,
          parkingArrowImageView, parkingImageView, parkingView, priceImageView, priceLayout,
          priceNameTextView, priceTextView, rangeNameTextView, rangeTextView, reloadButton,
          rideDataLayout, speedImageView, speedZone, spzTextView, timeImageView, timeLayout,
          timeNameTextView, timeTextView, upperLayout, verticalGuideLine, verticalLayoutGuideLine,
          verticalLayoutGuideLine2, zoneButtonBackground, zoneImageButton, zonePriceTextView,
          zoneRecyclerView, zoneTextView, zoneTitleTextView);
    }
    // Runs only after a break. It turns the numeric id left in id into its resource name, of the
    // form package:id/entry. If, say, batteryLayout were missing, the name would end in
    // id/batteryLayout, and only that first missing view is reported, even when others are also
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the failure as a NullPointerException that includes the resource name. The layout is
    // inflated and looked up before this point, so a caller sees the exception only after those
    // steps have run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
