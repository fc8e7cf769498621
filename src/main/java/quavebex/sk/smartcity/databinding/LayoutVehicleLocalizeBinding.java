/*
 * Gives typed access to the vehicle localize layout, whose ConstraintLayout root holds an image
 * button and two text views. inflate creates the root and hands it to bind, while bind alone wraps
 * a root that already exists. The root is exposed twice, once through getRoot and once as
 * localizeLayout, because in this layout both names refer to the same view.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class LayoutVehicleLocalizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton localizeImageButton;

  /**
   * The same object as rootView, not a separate child.
   */
  @NonNull
  public final ConstraintLayout localizeLayout;

  @NonNull
  public final TextView localizeTextView;

  @NonNull
  public final TextView titleTextView;

  private LayoutVehicleLocalizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton localizeImageButton, @NonNull ConstraintLayout localizeLayout,
      @NonNull TextView localizeTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.localizeImageButton = localizeImageButton;
    this.localizeLayout = localizeLayout;
    this.localizeTextView = localizeTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVehicleLocalizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly; the parent is used only for layout parameters, and addView
   * runs afterwards when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static LayoutVehicleLocalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_vehicle_localize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVehicleLocalizeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and each one records its id first, so the exception names the
    // earliest view that is absent.
    missingId: {
      id = R.id.localizeImageButton;
      ImageButton localizeImageButton = ViewBindings.findChildViewById(rootView, id);
      if (localizeImageButton == null) {
        break missingId;
      }

      // Taken from the root itself rather than looked up, so it cannot be missing; a root that is
      // not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout localizeLayout = (ConstraintLayout) rootView;

      id = R.id.localizeTextView;
      TextView localizeTextView = ViewBindings.findChildViewById(rootView, id);
      if (localizeTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new LayoutVehicleLocalizeBinding((ConstraintLayout) rootView, localizeImageButton,
          localizeLayout, localizeTextView, titleTextView);
    }
    // Only reached through a break, and at that point id holds the id of the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
