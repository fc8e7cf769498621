/*
 * Binds the widgets of the fragment_canoe_sail_active layout to typed fields, following the same
 * inflate, then bind, then private constructor path as the other binding. bind looks up 25 child
 * ids in a fixed order and builds the binding only if every one is present; at the first missing
 * id it throws with that id's resource name. Both inflate overloads end in bind, and getRoot
 * returns the ConstraintLayout that bind was given.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
 * Implements ViewBinding so generic helpers can reach the root through getRoot; the private
 * constructor leaves bind as the only way to get an instance.
 */
public final class FragmentCanoeSailActiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final ImageView distanceImageView;

  /**
   * A ConstraintLayout nested inside the root, separate from rootView; views placed inside it are
   * still found by bind, because the lookup walks descendants.
   */
  @NonNull
  public final ConstraintLayout distanceLayout;

  @NonNull
  public final TextView distanceNameTextView;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final View dividerHorizontalView;

  @NonNull
  public final View dividerView2;

  @NonNull
  public final View endBackgroundView;

  @NonNull
  public final TextView endLoanTextView;

  /**
   * There are two separate Guidelines, guideLine and verticalGuideLine, each with its own id and
   * lookup; both must exist in the layout or bind fails.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView iconImageView;

  /**
   * The two RelativeLayouts are held like any other view; nothing here changes their visibility,
   * which stays whatever the layout or the caller sets.
   */
  @NonNull
  public final RelativeLayout inactiveLayout;

  @NonNull
  public final RelativeLayout interruptLayout;

  @NonNull
  public final TextView interruptTextView;

  /**
   * Only the reference is kept here; a MapView needs its owner to forward lifecycle calls, and
   * this class makes none.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ImageView priceImageView;

  @NonNull
  public final TextView priceNameTextView;

  @NonNull
  public final TextView priceTextView;

  /**
   * Typed as ImageButton, so the layout must declare that type or a subclass for the id; another
   * widget type fails with ClassCastException at lookup.
   */
  @NonNull
  public final ImageButton reloadButton;

  @NonNull
  public final ImageView stationImageView;

  @NonNull
  public final ImageView timeImageView;

  @NonNull
  public final TextView timeNameTextView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final Guideline verticalGuideLine;

  /**
   * Parameter order must match the call at the end of bind, since several neighbours share a type,
   * such as the View and TextView runs, and a swap would compile silently.
   */
  private FragmentCanoeSailActiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundView, @NonNull ImageView distanceImageView,
      @NonNull ConstraintLayout distanceLayout, @NonNull TextView distanceNameTextView,
      @NonNull TextView distanceTextView, @NonNull View dividerHorizontalView,
      @NonNull View dividerView2, @NonNull View endBackgroundView, @NonNull TextView endLoanTextView,
      @NonNull Guideline guideLine, @NonNull ImageView iconImageView,
      @NonNull RelativeLayout inactiveLayout, @NonNull RelativeLayout interruptLayout,
      @NonNull TextView interruptTextView, @NonNull MapView mapView, @NonNull TextView nameTextView,
      @NonNull ImageView priceImageView, @NonNull TextView priceNameTextView,
      @NonNull TextView priceTextView, @NonNull ImageButton reloadButton,
      @NonNull ImageView stationImageView, @NonNull ImageView timeImageView,
      @NonNull TextView timeNameTextView, @NonNull TextView timeTextView,
      @NonNull Guideline verticalGuideLine) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.distanceImageView = distanceImageView;
    this.distanceLayout = distanceLayout;
    this.distanceNameTextView = distanceNameTextView;
    this.distanceTextView = distanceTextView;
    this.dividerHorizontalView = dividerHorizontalView;
    this.dividerView2 = dividerView2;
    this.endBackgroundView = endBackgroundView;
    this.endLoanTextView = endLoanTextView;
    this.guideLine = guideLine;
    this.iconImageView = iconImageView;
    this.inactiveLayout = inactiveLayout;
    this.interruptLayout = interruptLayout;
    this.interruptTextView = interruptTextView;
    this.mapView = mapView;
    this.nameTextView = nameTextView;
    this.priceImageView = priceImageView;
    this.priceNameTextView = priceNameTextView;
    this.priceTextView = priceTextView;
    this.reloadButton = reloadButton;
    this.stationImageView = stationImageView;
    this.timeImageView = timeImageView;
    this.timeNameTextView = timeNameTextView;
    this.timeTextView = timeTextView;
    this.verticalGuideLine = verticalGuideLine;
  }

  /**
   * Returns the root exactly as bind received it; for the inflate paths this is the newly inflated
   * layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent means no parent-derived layout params and no attaching; the caller places getRoot in
   * a container.
   */
  @NonNull
  public static FragmentCanoeSailActiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true with a null parent fails when the view is added, so a parent is
   * required in that case.
   */
  @NonNull
  public static FragmentCanoeSailActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the call returns the layout root and not the parent; the
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_canoe_sail_active, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView, so a missing view throws while the root is already in parent.
    return bind(root);
  }

  /**
   * Works on any view inflated from this layout, not only on those from the inflate methods, since
   * it only looks up ids.
   */
  @NonNull
  public static FragmentCanoeSailActiveBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported in the exception below.
    int id;
    // The break jumps past the constructor call with id left at the failed lookup, which the code
    // after the block uses for the message.
    missingId: {
      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.distanceImageView;
      ImageView distanceImageView = ViewBindings.findChildViewById(rootView, id);
      if (distanceImageView == null) {
        break missingId;
      }

      // The lookup's result type comes from the local variable, so a layout entry of another class
      // fails here with ClassCastException, not with a null.
      id = R.id.distanceLayout;
      ConstraintLayout distanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (distanceLayout == null) {
        break missingId;
      }

      id = R.id.distanceNameTextView;
      TextView distanceNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceNameTextView == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.dividerHorizontalView;
      View dividerHorizontalView = ViewBindings.findChildViewById(rootView, id);
      if (dividerHorizontalView == null) {
        break missingId;
      }

      id = R.id.dividerView2;
      View dividerView2 = ViewBindings.findChildViewById(rootView, id);
      if (dividerView2 == null) {
        break missingId;
      }

      id = R.id.endBackgroundView;
      View endBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (endBackgroundView == null) {
        break missingId;
      }

      id = R.id.endLoanTextView;
      TextView endLoanTextView = ViewBindings.findChildViewById(rootView, id);
      if (endLoanTextView == null) {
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

      id = R.id.stationImageView;
      ImageView stationImageView = ViewBindings.findChildViewById(rootView, id);
      if (stationImageView == null) {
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

      // The last of the 25 lookups; passing it means the constructor below gets no null argument.
      id = R.id.verticalGuideLine;
      Guideline verticalGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideLine == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only now, after every lookup has passed, so a wrong
      // root type fails here and not earlier.
      return new FragmentCanoeSailActiveBinding((ConstraintLayout) rootView, backgroundView,
          distanceImageView, distanceLayout, distanceNameTextView, distanceTextView,
          dividerHorizontalView, dividerView2, endBackgroundView, endLoanTextView, guideLine,
          iconImageView, inactiveLayout, interruptLayout, interruptTextView, mapView, nameTextView,
          priceImageView, priceNameTextView, priceTextView, reloadButton, stationImageView,
          timeImageView, timeNameTextView, timeTextView, verticalGuideLine);
    }
    // Converts id into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view never yields a binding; callers see this exception instead of null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
