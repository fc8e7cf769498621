/*
 * Gives typed, non-null references to the views of the fragment_bicycle_detail layout, whose root
 * is a ConstraintLayout. It follows the same path as the active-ride binding. inflate creates the
 * tree without attaching, optionally adds it to a parent, and then calls bind. bind resolves each
 * required id under the root and either builds the binding or throws, naming the first absent id.
 * Fields are final and set once in the private constructor, so a binding is tied to one view tree.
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

public final class FragmentBicycleDetailBinding implements ViewBinding {
  /**
   * bind casts the view it is given to this type, so the layout root must be a ConstraintLayout,
   * otherwise a ClassCastException is thrown.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final ImageView brandImgView;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final View dividerView1;

  @NonNull
  public final View dividerView2;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView intervalTextView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final Button navigateBtn;

  @NonNull
  public final View partnerDividerView;

  @NonNull
  public final TextView partnerNameTextView;

  @NonNull
  public final TextView partnerTextView;

  @NonNull
  public final TextView priceTextView;

  /**
   * Stores the 17 views in the same order that bind looks them up. A new view needs a field, a
   * parameter, an assignment and a lookup added together.
   */
  private FragmentBicycleDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowImageView, @NonNull View backgroundView, @NonNull ImageView brandImgView,
      @NonNull TextView distanceTextView, @NonNull View dividerView1, @NonNull View dividerView2,
      @NonNull Guideline guideLine, @NonNull ImageView iconImageView, @NonNull ImageView imageView,
      @NonNull TextView intervalTextView, @NonNull MapView mapView, @NonNull TextView nameTextView,
      @NonNull Button navigateBtn, @NonNull View partnerDividerView,
      @NonNull TextView partnerNameTextView, @NonNull TextView partnerTextView,
      @NonNull TextView priceTextView) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.backgroundView = backgroundView;
    this.brandImgView = brandImgView;
    this.distanceTextView = distanceTextView;
    this.dividerView1 = dividerView1;
    this.dividerView2 = dividerView2;
    this.guideLine = guideLine;
    this.iconImageView = iconImageView;
    this.imageView = imageView;
    this.intervalTextView = intervalTextView;
    this.mapView = mapView;
    this.nameTextView = nameTextView;
    this.navigateBtn = navigateBtn;
    this.partnerDividerView = partnerDividerView;
    this.partnerNameTextView = partnerNameTextView;
    this.partnerTextView = partnerTextView;
    this.priceTextView = priceTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBicycleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflate is called with attach false so it returns the layout root rather than parent; parent
   * then only supplies LayoutParams. When attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static FragmentBicycleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bicycle_detail, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so a missing view still leaves it attached to parent
      // when the exception is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView's descendants for each id with ViewBindings.findChildViewById, in the order
   * below. For example, if navigateBtn and priceTextView are both absent, navigateBtn is checked
   * first and named in the exception, and priceTextView is never looked up.
   */
  @NonNull
  public static FragmentBicycleDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      // Setting id before each lookup keeps the failing id available after a break, for the error
      // message below the block.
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

      id = R.id.brandImgView;
      ImageView brandImgView = ViewBindings.findChildViewById(rootView, id);
      if (brandImgView == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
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

      id = R.id.navigateBtn;
      Button navigateBtn = ViewBindings.findChildViewById(rootView, id);
      if (navigateBtn == null) {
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

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      // Reached only when all 17 lookups succeed; the cast of rootView is the last step that can
      // fail.
      return new FragmentBicycleDetailBinding((ConstraintLayout) rootView, arrowImageView,
          backgroundView, brandImgView, distanceTextView, dividerView1, dividerView2, guideLine,
          iconImageView, imageView, intervalTextView, mapView, nameTextView, navigateBtn,
          partnerDividerView, partnerNameTextView, partnerTextView, priceTextView);
    }
    // Converts the failing numeric id into its full resource name for the message, and throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
