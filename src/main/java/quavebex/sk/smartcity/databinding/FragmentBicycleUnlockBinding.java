/*
 * Holds typed references to the views of the fragment_bicycle_unlock layout, so callers reach each
 * view through a field instead of looking it up again. Both inflate methods turn the layout into a
 * view tree and pass its root to bind. bind looks up every required child by resource ID in a
 * fixed order, and only when all lookups succeed does it build the binding through the private
 * constructor. The first child that cannot be found stops the lookups and is named in a
 * NullPointerException. getRoot returns the same view bind received, so the layout's root must be
 * a ConstraintLayout or the final cast fails.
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
 * All fields are final and set once from bind, so one instance describes exactly one inflated
 * tree. A freshly inflated layout needs a new binding.
 */
public final class FragmentBicycleUnlockBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind fills it by casting the view it received
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImageView;

  /**
   * Typed as plain View, so any view class placed at this ID satisfies the lookup in bind.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final ImageView brandImgView;

  @NonNull
  public final Button buyCreditButton;

  @NonNull
  public final Button buyDepositButton;

  @NonNull
  public final TextView creditActualNameTextView;

  @NonNull
  public final TextView creditActualTextView;

  @NonNull
  public final TextView creditRequiredTextView;

  @NonNull
  public final TextView creditRequiredTitleTextView;

  @NonNull
  public final TextView depositActualNameTextView;

  @NonNull
  public final TextView depositActualTextView;

  @NonNull
  public final TextView depositRequiredTextView;

  @NonNull
  public final TextView depositRequiredTitleTextView;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final TextView distanceTitleTextView;

  @NonNull
  public final View dividerView1;

  @NonNull
  public final View dividerView2;

  /**
   * A ConstraintLayout guide rather than a visible widget. It is still looked up and required like
   * the others, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View infoDividerView1;

  @NonNull
  public final TextView intervalTextView;

  /**
   * The binding only stores this reference and makes no lifecycle calls on the map. Whoever owns
   * the binding has to forward those calls.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final View partnerDividerView;

  @NonNull
  public final TextView partnerNameTextView;

  @NonNull
  public final TextView partnerTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView priceTitleTextView;

  @NonNull
  public final Button unlockButton;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument was
   * found. The constructor just stores the arguments in the order they are passed.
   */
  private FragmentBicycleUnlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowImageView, @NonNull View backgroundView,
      @NonNull ImageView brandImgView, @NonNull Button buyCreditButton,
      @NonNull Button buyDepositButton, @NonNull TextView creditActualNameTextView,
      @NonNull TextView creditActualTextView, @NonNull TextView creditRequiredTextView,
      @NonNull TextView creditRequiredTitleTextView, @NonNull TextView depositActualNameTextView,
      @NonNull TextView depositActualTextView, @NonNull TextView depositRequiredTextView,
      @NonNull TextView depositRequiredTitleTextView, @NonNull TextView distanceTextView,
      @NonNull TextView distanceTitleTextView, @NonNull View dividerView1,
      @NonNull View dividerView2, @NonNull Guideline guideLine, @NonNull ImageView iconImageView,
      @NonNull ImageView imageView, @NonNull View infoDividerView1,
      @NonNull TextView intervalTextView, @NonNull MapView mapView, @NonNull TextView nameTextView,
      @NonNull View partnerDividerView, @NonNull TextView partnerNameTextView,
      @NonNull TextView partnerTextView, @NonNull TextView priceTextView,
      @NonNull TextView priceTitleTextView, @NonNull Button unlockButton) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.backgroundView = backgroundView;
    this.brandImgView = brandImgView;
    this.buyCreditButton = buyCreditButton;
    this.buyDepositButton = buyDepositButton;
    this.creditActualNameTextView = creditActualNameTextView;
    this.creditActualTextView = creditActualTextView;
    this.creditRequiredTextView = creditRequiredTextView;
    this.creditRequiredTitleTextView = creditRequiredTitleTextView;
    this.depositActualNameTextView = depositActualNameTextView;
    this.depositActualTextView = depositActualTextView;
    this.depositRequiredTextView = depositRequiredTextView;
    this.depositRequiredTitleTextView = depositRequiredTitleTextView;
    this.distanceTextView = distanceTextView;
    this.distanceTitleTextView = distanceTitleTextView;
    this.dividerView1 = dividerView1;
    this.dividerView2 = dividerView2;
    this.guideLine = guideLine;
    this.iconImageView = iconImageView;
    this.imageView = imageView;
    this.infoDividerView1 = infoDividerView1;
    this.intervalTextView = intervalTextView;
    this.mapView = mapView;
    this.nameTextView = nameTextView;
    this.partnerDividerView = partnerDividerView;
    this.partnerNameTextView = partnerNameTextView;
    this.partnerTextView = partnerTextView;
    this.priceTextView = priceTextView;
    this.priceTitleTextView = priceTitleTextView;
    this.unlockButton = unlockButton;
  }

  /**
   * Returns the exact view that was handed to bind, narrowed to ConstraintLayout by the covariant
   * return type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The root's layout_ attributes then have no
   * container to turn them into LayoutParams, and the tree is left detached.
   */
  @NonNull
  public static FragmentBicycleUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only so it can create fitting LayoutParams for the root.
   * Attachment is always done separately with addView, so the inflater returns the new root rather
   * than the parent.
   */
  @NonNull
  public static FragmentBicycleUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bicycle_unlock, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so the returned fields point at the views that now
    // live inside parent.
    return bind(root);
  }

  /**
   * Works on any root whose tree contains all 30 required IDs, whether the tree came from inflate
   * or elsewhere. Lookups follow field order. For example, if both brandImgView and unlockButton
   * were absent, the exception names brandImgView, because the third lookup breaks out before the
   * last one runs.
   */
  @NonNull
  public static FragmentBicycleUnlockBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the ID that was not found.
    int id;
    // The labelled block gives every failure a single exit. A break skips the construction at the
    // end of the block and falls through to the error code, with id still holding the failing
    // lookup's ID.
    missingId: {
      id = R.id.arrowImageView;
      // findChildViewById returns null when no view carries the ID. Its result is assigned through
      // an unchecked generic cast, so a view of the wrong class at that ID raises
      // ClassCastException here instead of taking the missing-view path.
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

      id = R.id.buyCreditButton;
      Button buyCreditButton = ViewBindings.findChildViewById(rootView, id);
      if (buyCreditButton == null) {
        break missingId;
      }

      id = R.id.buyDepositButton;
      Button buyDepositButton = ViewBindings.findChildViewById(rootView, id);
      if (buyDepositButton == null) {
        break missingId;
      }

      id = R.id.creditActualNameTextView;
      TextView creditActualNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (creditActualNameTextView == null) {
        break missingId;
      }

      id = R.id.creditActualTextView;
      TextView creditActualTextView = ViewBindings.findChildViewById(rootView, id);
      if (creditActualTextView == null) {
        break missingId;
      }

      id = R.id.creditRequiredTextView;
      TextView creditRequiredTextView = ViewBindings.findChildViewById(rootView, id);
      if (creditRequiredTextView == null) {
        break missingId;
      }

      id = R.id.creditRequiredTitleTextView;
      TextView creditRequiredTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (creditRequiredTitleTextView == null) {
        break missingId;
      }

      id = R.id.depositActualNameTextView;
      TextView depositActualNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (depositActualNameTextView == null) {
        break missingId;
      }

      id = R.id.depositActualTextView;
      TextView depositActualTextView = ViewBindings.findChildViewById(rootView, id);
      if (depositActualTextView == null) {
        break missingId;
      }

      id = R.id.depositRequiredTextView;
      TextView depositRequiredTextView = ViewBindings.findChildViewById(rootView, id);
      if (depositRequiredTextView == null) {
        break missingId;
      }

      id = R.id.depositRequiredTitleTextView;
      TextView depositRequiredTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (depositRequiredTitleTextView == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.distanceTitleTextView;
      TextView distanceTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTitleTextView == null) {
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
      // Looked up like any visible child, so the guide must exist in the layout for bind to
      // succeed.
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

      id = R.id.infoDividerView1;
      View infoDividerView1 = ViewBindings.findChildViewById(rootView, id);
      if (infoDividerView1 == null) {
        break missingId;
      }

      id = R.id.intervalTextView;
      TextView intervalTextView = ViewBindings.findChildViewById(rootView, id);
      if (intervalTextView == null) {
        break missingId;
      }

      id = R.id.mapView;
      // The MapView is returned as found. bind does not create or resume it.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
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

      id = R.id.priceTitleTextView;
      TextView priceTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTitleTextView == null) {
        break missingId;
      }

      id = R.id.unlockButton;
      Button unlockButton = ViewBindings.findChildViewById(rootView, id);
      if (unlockButton == null) {
        break missingId;
      }

      // Reached only when all 30 lookups returned non-null. The cast of rootView assumes the
      // layout's top element is a ConstraintLayout and otherwise throws ClassCastException.
      return new FragmentBicycleUnlockBinding((ConstraintLayout) rootView, arrowImageView,
          backgroundView, brandImgView, buyCreditButton, buyDepositButton, creditActualNameTextView,
          creditActualTextView, creditRequiredTextView, creditRequiredTitleTextView,
          depositActualNameTextView, depositActualTextView, depositRequiredTextView,
          depositRequiredTitleTextView, distanceTextView, distanceTitleTextView, dividerView1,
          dividerView2, guideLine, iconImageView, imageView, infoDividerView1, intervalTextView,
          mapView, nameTextView, partnerDividerView, partnerNameTextView, partnerTextView,
          priceTextView, priceTitleTextView, unlockButton);
    }
    // getResourceName turns the numeric id into its package:type/entry form, with id as the type,
    // so the message names the view as written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout that has lost a required view fails at bind time, instead of
    // leaving a null in a field marked NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
