/*
 * Exposes twelve views of the fragment_ride_stop_photo layout, plus its ConstraintLayout root, as
 * final fields. inflate creates the tree and passes it to bind. bind resolves every id in the
 * order the fields are declared and builds the object only once all are present. Otherwise it
 * throws a NullPointerException that names the first id not found. The leftSide and rightSide
 * fields form two groups of five with matching suffixes, alongside continueButton and
 * titleTextView.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

/**
 * A view binding class for the layout file {@code /fragment_ride_stop_photo.xml}.
 */
@SuppressWarnings("all")
public final class FragmentRideStopPhotoBinding implements ViewBinding {
  /**
   * The root of this layout, returned by getRoot. Its ConstraintLayout type relies on the cast in
   * bind succeeding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final ImageView leftSideBackgroundImageView;

  @NonNull
  public final ImageView leftSideCameraImageView;

  @NonNull
  public final ImageView leftSideImageView;

  /**
   * leftSideLayout and rightSideLayout are themselves ConstraintLayouts, found by id under the
   * root like any other child.
   */
  @NonNull
  public final ConstraintLayout leftSideLayout;

  @NonNull
  public final ImageView leftSideOutlineImageView;

  @NonNull
  public final ImageView rightSideBackgroundImageView;

  @NonNull
  public final ImageView rightSideCameraImageView;

  @NonNull
  public final ImageView rightSideImageView;

  @NonNull
  public final ConstraintLayout rightSideLayout;

  @NonNull
  public final ImageView rightSideOutlineImageView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Takes the root and the twelve views in declaration order. Only bind invokes it, and only with
   * non-null arguments.
   */
  private FragmentRideStopPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button continueButton, @NonNull ImageView leftSideBackgroundImageView,
      @NonNull ImageView leftSideCameraImageView, @NonNull ImageView leftSideImageView,
      @NonNull ConstraintLayout leftSideLayout, @NonNull ImageView leftSideOutlineImageView,
      @NonNull ImageView rightSideBackgroundImageView, @NonNull ImageView rightSideCameraImageView,
      @NonNull ImageView rightSideImageView, @NonNull ConstraintLayout rightSideLayout,
      @NonNull ImageView rightSideOutlineImageView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.leftSideBackgroundImageView = leftSideBackgroundImageView;
    this.leftSideCameraImageView = leftSideCameraImageView;
    this.leftSideImageView = leftSideImageView;
    this.leftSideLayout = leftSideLayout;
    this.leftSideOutlineImageView = leftSideOutlineImageView;
    this.rightSideBackgroundImageView = rightSideBackgroundImageView;
    this.rightSideCameraImageView = rightSideCameraImageView;
    this.rightSideImageView = rightSideImageView;
    this.rightSideLayout = rightSideLayout;
    this.rightSideOutlineImageView = rightSideOutlineImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent supplies layout parameters and the root is
   * left detached.
   */
  @NonNull
  public static FragmentRideStopPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRideStopPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so this call returns the layout root itself. Passing parent
    // still lets the inflater build matching layout parameters for it.
    View root = inflater.inflate(R.layout.fragment_ride_stop_photo, parent, false);
    // Attaching happens after inflation, so a true flag with a null parent fails with a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRideStopPhotoBinding bind(@NonNull View rootView) {
    // Updated before each of the twelve lookups so the error path after the labeled block knows
    // which one failed. Example: if the layout lacks rightSideCameraImageView, the first seven
    // lookups succeed and the eighth breaks out. The message then names rightSideCameraImageView,
    // and titleTextView and the other ids after it are not checked.
    int id;
    missingId: {
      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.leftSideBackgroundImageView;
      ImageView leftSideBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftSideBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.leftSideCameraImageView;
      ImageView leftSideCameraImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftSideCameraImageView == null) {
        break missingId;
      }

      id = R.id.leftSideImageView;
      ImageView leftSideImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftSideImageView == null) {
        break missingId;
      }

      id = R.id.leftSideLayout;
      ConstraintLayout leftSideLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftSideLayout == null) {
        break missingId;
      }

      id = R.id.leftSideOutlineImageView;
      ImageView leftSideOutlineImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftSideOutlineImageView == null) {
        break missingId;
      }

      id = R.id.rightSideBackgroundImageView;
      ImageView rightSideBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightSideBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.rightSideCameraImageView;
      ImageView rightSideCameraImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightSideCameraImageView == null) {
        break missingId;
      }

      id = R.id.rightSideImageView;
      ImageView rightSideImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightSideImageView == null) {
        break missingId;
      }

      id = R.id.rightSideLayout;
      ConstraintLayout rightSideLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightSideLayout == null) {
        break missingId;
      }

      id = R.id.rightSideOutlineImageView;
      ImageView rightSideOutlineImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightSideOutlineImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only if all twelve lookups returned views. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new FragmentRideStopPhotoBinding((ConstraintLayout) rootView, continueButton,
          leftSideBackgroundImageView, leftSideCameraImageView, leftSideImageView, leftSideLayout,
          leftSideOutlineImageView, rightSideBackgroundImageView, rightSideCameraImageView,
          rightSideImageView, rightSideLayout, rightSideOutlineImageView, titleTextView);
    }
    // Converts the failing id to its resource name, so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
