/*
 * Binds the zone info window layout: a ConstraintLayout root with nested zone, speed limit and
 * return fee groups and their text views. inflate builds the tree from
 * R.layout.layout_info_window_zone and delegates to bind. bind looks up all eight children by id,
 * breaks out at the first absent one, and throws a NullPointerException carrying that id's
 * resource name. Unlike some other bindings here, no field is filled from the root itself, so the
 * root is reachable only through getRoot.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class LayoutInfoWindowZoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id inside the root, unlike the credit and progress bindings, whose own layout fields
   * are taken from the root.
   */
  @NonNull
  public final ConstraintLayout infoWindow;

  @NonNull
  public final ConstraintLayout returnFeeLayout;

  @NonNull
  public final TextView returnFeeTitleTextView;

  @NonNull
  public final ConstraintLayout speedLimitLayout;

  @NonNull
  public final TextView speedTitleTextView;

  @NonNull
  public final TextView zoneDescTextView;

  @NonNull
  public final ConstraintLayout zoneLayout;

  @NonNull
  public final TextView zoneTextView;

  /**
   * Private, so bind is the only way in; it receives views already checked for null.
   */
  private LayoutInfoWindowZoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout infoWindow, @NonNull ConstraintLayout returnFeeLayout,
      @NonNull TextView returnFeeTitleTextView, @NonNull ConstraintLayout speedLimitLayout,
      @NonNull TextView speedTitleTextView, @NonNull TextView zoneDescTextView,
      @NonNull ConstraintLayout zoneLayout, @NonNull TextView zoneTextView) {
    this.rootView = rootView;
    this.infoWindow = infoWindow;
    this.returnFeeLayout = returnFeeLayout;
    this.returnFeeTitleTextView = returnFeeTitleTextView;
    this.speedLimitLayout = speedLimitLayout;
    this.speedTitleTextView = speedTitleTextView;
    this.zoneDescTextView = zoneDescTextView;
    this.zoneLayout = zoneLayout;
    this.zoneTextView = zoneTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInfoWindowZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInfoWindowZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view by hand, so a null parent with
    // attachToParent true throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_info_window_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInfoWindowZoneBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Checks run infoWindow, returnFeeLayout, returnFeeTitleTextView, speedLimitLayout,
    // speedTitleTextView, zoneDescTextView, zoneLayout, zoneTextView. For example, if only
    // zoneTextView is absent, seven lookups succeed and the error names zoneTextView.
    missingId: {
      id = R.id.infoWindow;
      // The group fields are typed ConstraintLayout, so a view with this id of another class
      // throws ClassCastException at this assignment instead of breaking out.
      ConstraintLayout infoWindow = ViewBindings.findChildViewById(rootView, id);
      if (infoWindow == null) {
        break missingId;
      }

      id = R.id.returnFeeLayout;
      ConstraintLayout returnFeeLayout = ViewBindings.findChildViewById(rootView, id);
      if (returnFeeLayout == null) {
        break missingId;
      }

      id = R.id.returnFeeTitleTextView;
      TextView returnFeeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (returnFeeTitleTextView == null) {
        break missingId;
      }

      id = R.id.speedLimitLayout;
      ConstraintLayout speedLimitLayout = ViewBindings.findChildViewById(rootView, id);
      if (speedLimitLayout == null) {
        break missingId;
      }

      id = R.id.speedTitleTextView;
      TextView speedTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (speedTitleTextView == null) {
        break missingId;
      }

      id = R.id.zoneDescTextView;
      TextView zoneDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (zoneDescTextView == null) {
        break missingId;
      }

      id = R.id.zoneLayout;
      ConstraintLayout zoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoneLayout == null) {
        break missingId;
      }

      id = R.id.zoneTextView;
      TextView zoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (zoneTextView == null) {
        break missingId;
      }

      // The root cast happens only here, after all eight lookups, so a missing child is always
      // reported before a wrong root type.
      return new LayoutInfoWindowZoneBinding((ConstraintLayout) rootView, infoWindow,
          returnFeeLayout, returnFeeTitleTextView, speedLimitLayout, speedTitleTextView,
          zoneDescTextView, zoneLayout, zoneTextView);
    }
    // Converts the id left by the break into its package:id/entry name and throws it as a
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
