/*
 * Provides typed fields for sixteen views of the fragment_ride_stop_scooter layout below a
 * ConstraintLayout root. Both inflate overloads produce the tree and end in bind. bind looks up
 * each id in alphabetical field order and stops at the first one it cannot find, throwing a
 * NullPointerException that names it. Otherwise it constructs the instance. The fields fall into
 * five charge/charging views, five leftSide views, and standalone views such as endButton and
 * titleTextView.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

/**
 * A view binding class for the layout file {@code /fragment_ride_stop_scooter.xml}.
 */
@SuppressWarnings("all")
public final class FragmentRideStopScooterBinding implements ViewBinding {
  /**
   * Root returned by getRoot. It is the same View passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chargeIconImageView;

  @NonNull
  public final ImageView chargeImageView;

  @NonNull
  public final TextView chargeSubtitleTextView;

  @NonNull
  public final TextView chargeTitleTextView;

  @NonNull
  public final ConstraintLayout chargingLayout;

  @NonNull
  public final FrameLayout contentLayout;

  /**
   * Typed as plain View, so bind accepts whatever widget carries this id. Widget-specific methods
   * are not reachable through this field without a cast.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final Button endButton;

  @NonNull
  public final ImageView leftSideBackgroundImageView;

  @NonNull
  public final ImageView leftSideCameraImageView;

  @NonNull
  public final ImageView leftSideImageView;

  @NonNull
  public final ConstraintLayout leftSideLayout;

  @NonNull
  public final ImageView leftSideOutlineImageView;

  @NonNull
  public final TextView mtbTextView;

  @NonNull
  public final TextView photoTitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Stores the root and sixteen views once. bind is the only caller and passes them in field order
   * after confirming none is null.
   */
  private FragmentRideStopScooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView chargeIconImageView, @NonNull ImageView chargeImageView,
      @NonNull TextView chargeSubtitleTextView, @NonNull TextView chargeTitleTextView,
      @NonNull ConstraintLayout chargingLayout, @NonNull FrameLayout contentLayout,
      @NonNull View dividerView, @NonNull Button endButton,
      @NonNull ImageView leftSideBackgroundImageView, @NonNull ImageView leftSideCameraImageView,
      @NonNull ImageView leftSideImageView, @NonNull ConstraintLayout leftSideLayout,
      @NonNull ImageView leftSideOutlineImageView, @NonNull TextView mtbTextView,
      @NonNull TextView photoTitleTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.chargeIconImageView = chargeIconImageView;
    this.chargeImageView = chargeImageView;
    this.chargeSubtitleTextView = chargeSubtitleTextView;
    this.chargeTitleTextView = chargeTitleTextView;
    this.chargingLayout = chargingLayout;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
    this.endButton = endButton;
    this.leftSideBackgroundImageView = leftSideBackgroundImageView;
    this.leftSideCameraImageView = leftSideCameraImageView;
    this.leftSideImageView = leftSideImageView;
    this.leftSideLayout = leftSideLayout;
    this.leftSideOutlineImageView = leftSideOutlineImageView;
    this.mtbTextView = mtbTextView;
    this.photoTitleTextView = photoTitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent and without attaching. The caller attaches getRoot()
   * elsewhere if needed.
   */
  @NonNull
  public static FragmentRideStopScooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRideStopScooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than parent because attachToRoot is false. When parent is
    // given, it only supplies the root's layout parameters here.
    View root = inflater.inflate(R.layout.fragment_ride_stop_scooter, parent, false);
    // Manual attach: a true flag requires a non-null parent, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRideStopScooterBinding bind(@NonNull View rootView) {
    // Tracks the id being searched so the code after the labeled block can report it. Worked case:
    // with every view present except photoTitleTextView, fourteen lookups succeed and the
    // fifteenth breaks out. The message names photoTitleTextView, and titleTextView is never
    // searched.
    int id;
    missingId: {
      id = R.id.chargeIconImageView;
      ImageView chargeIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (chargeIconImageView == null) {
        break missingId;
      }

      id = R.id.chargeImageView;
      ImageView chargeImageView = ViewBindings.findChildViewById(rootView, id);
      if (chargeImageView == null) {
        break missingId;
      }

      id = R.id.chargeSubtitleTextView;
      TextView chargeSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (chargeSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.chargeTitleTextView;
      TextView chargeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (chargeTitleTextView == null) {
        break missingId;
      }

      id = R.id.chargingLayout;
      ConstraintLayout chargingLayout = ViewBindings.findChildViewById(rootView, id);
      if (chargingLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.dividerView;
      // Assigning the generic result to View needs no cast, so any widget with this id passes.
      // Assigning to Button or TextView elsewhere inserts a cast, so a view of another type with
      // such an id throws ClassCastException instead of reaching the missing-view path.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.endButton;
      Button endButton = ViewBindings.findChildViewById(rootView, id);
      if (endButton == null) {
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

      id = R.id.mtbTextView;
      TextView mtbTextView = ViewBindings.findChildViewById(rootView, id);
      if (mtbTextView == null) {
        break missingId;
      }

      id = R.id.photoTitleTextView;
      TextView photoTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (photoTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // All sixteen lookups passed. A root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new FragmentRideStopScooterBinding((ConstraintLayout) rootView, chargeIconImageView,
          chargeImageView, chargeSubtitleTextView, chargeTitleTextView, chargingLayout,
          contentLayout, dividerView, endButton, leftSideBackgroundImageView,
          leftSideCameraImageView, leftSideImageView, leftSideLayout, leftSideOutlineImageView,
          mtbTextView, photoTitleTextView, titleTextView);
    }
    // Resolves the failing id's name, so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
