/*
 * Binds the views of the power-bank fragment layout to typed, non-null fields, so callers can
 * reach each view without repeated lookups. Callers either inflate the layout through one of the
 * two inflate methods, which both end in bind, or pass an already-inflated root view straight to
 * bind. bind looks up each required child by resource ID in a fixed order. It builds the instance
 * only when every child is found; otherwise it throws a NullPointerException naming the first
 * missing ID. The built object holds only view references and keeps no other state.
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
 * A view binding type for the {@code fragment_power_bank.xml} layout file.
 */
public final class FragmentPowerBankBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot; bind stores the same
   * object here and in parentLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final View availableDividerView;

  @NonNull
  public final TextView availableTextView;

  @NonNull
  public final TextView availableTitleTextView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final ImageView brandImgView;

  @NonNull
  public final View capacityDividerView;

  @NonNull
  public final TextView capacityTextView;

  @NonNull
  public final TextView capacityTitleTextView;

  /**
   * Looked up and null-checked like the visible children, so a layout without this guideline also
   * makes bind fail.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final TextView intervalTextView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final Button navigateBtn;

  /**
   * Same object as rootView: bind casts the root instead of looking it up by ID, so this field can
   * never be the missing one.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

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
  public final Button unlockButton;

  /**
   * Private, so instances come only from bind, which passes in views it has already null-checked;
   * the constructor just stores them.
   */
  private FragmentPowerBankBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addressTextView, @NonNull ImageView arrowImageView,
      @NonNull View availableDividerView, @NonNull TextView availableTextView,
      @NonNull TextView availableTitleTextView, @NonNull View backgroundView,
      @NonNull ImageView brandImgView, @NonNull View capacityDividerView,
      @NonNull TextView capacityTextView, @NonNull TextView capacityTitleTextView,
      @NonNull Guideline guideLine, @NonNull ImageView iconImageView, @NonNull ImageView imageView,
      @NonNull ConstraintLayout infoLayout, @NonNull TextView intervalTextView,
      @NonNull MapView mapView, @NonNull TextView nameTextView, @NonNull Button navigateBtn,
      @NonNull ConstraintLayout parentLayout, @NonNull View partnerDividerView,
      @NonNull TextView partnerNameTextView, @NonNull TextView partnerTextView,
      @NonNull View priceDividerView, @NonNull TextView priceNameTextView,
      @NonNull TextView priceTextView, @NonNull Button unlockButton) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.arrowImageView = arrowImageView;
    this.availableDividerView = availableDividerView;
    this.availableTextView = availableTextView;
    this.availableTitleTextView = availableTitleTextView;
    this.backgroundView = backgroundView;
    this.brandImgView = brandImgView;
    this.capacityDividerView = capacityDividerView;
    this.capacityTextView = capacityTextView;
    this.capacityTitleTextView = capacityTitleTextView;
    this.guideLine = guideLine;
    this.iconImageView = iconImageView;
    this.imageView = imageView;
    this.infoLayout = infoLayout;
    this.intervalTextView = intervalTextView;
    this.mapView = mapView;
    this.nameTextView = nameTextView;
    this.navigateBtn = navigateBtn;
    this.parentLayout = parentLayout;
    this.partnerDividerView = partnerDividerView;
    this.partnerNameTextView = partnerNameTextView;
    this.partnerTextView = partnerTextView;
    this.priceDividerView = priceDividerView;
    this.priceNameTextView = priceNameTextView;
    this.priceTextView = priceTextView;
    this.unlockButton = unlockButton;
  }

  /**
   * Returns the same root view that bind received, cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPowerBankBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller must add it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPowerBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can build layout params for the root, but always with
    // attachToRoot false, so inflate returns the new root view rather than the parent; attaching
    // is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_power_bank, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown while the root
    // is already inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPowerBankBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; when a lookup returns null the labelled block is
    // left with id still set, and the code after the block turns that ID into the error message.
    int id;
    // Each break jumps to the first statement after this block and skips the constructor call; if
    // every lookup succeeds, the method returns from inside the block.
    missingId: {
      id = R.id.addressTextView;
      // findChildViewById searches the descendants of rootView and returns null if none has this
      // ID; the generic result is cast to the declared type on assignment, so a view of another
      // class throws ClassCastException instead of breaking out.
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.arrowImageView;
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.availableDividerView;
      View availableDividerView = ViewBindings.findChildViewById(rootView, id);
      if (availableDividerView == null) {
        break missingId;
      }

      id = R.id.availableTextView;
      TextView availableTextView = ViewBindings.findChildViewById(rootView, id);
      if (availableTextView == null) {
        break missingId;
      }

      id = R.id.availableTitleTextView;
      TextView availableTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (availableTitleTextView == null) {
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

      id = R.id.capacityDividerView;
      View capacityDividerView = ViewBindings.findChildViewById(rootView, id);
      if (capacityDividerView == null) {
        break missingId;
      }

      id = R.id.capacityTextView;
      TextView capacityTextView = ViewBindings.findChildViewById(rootView, id);
      if (capacityTextView == null) {
        break missingId;
      }

      id = R.id.capacityTitleTextView;
      TextView capacityTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (capacityTitleTextView == null) {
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

      id = R.id.infoLayout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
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

      // Not looked up by ID: the root itself is cast, so a root that is not a ConstraintLayout
      // throws ClassCastException here, before the remaining lookups run.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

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

      // Last required view; lookups run in field order, so if both guideLine and unlockButton were
      // absent, only guideLine would be reported.
      id = R.id.unlockButton;
      Button unlockButton = ViewBindings.findChildViewById(rootView, id);
      if (unlockButton == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so rootView and parentLayout refer to
      // one object.
      return new FragmentPowerBankBinding((ConstraintLayout) rootView, addressTextView,
          arrowImageView, availableDividerView, availableTextView, availableTitleTextView,
          backgroundView, brandImgView, capacityDividerView, capacityTextView, capacityTitleTextView,
          guideLine, iconImageView, imageView, infoLayout, intervalTextView, mapView, nameTextView,
          navigateBtn, parentLayout, partnerDividerView, partnerNameTextView, partnerTextView,
          priceDividerView, priceNameTextView, priceTextView, unlockButton);
    }
    // getResourceName turns the int ID into its full resource name of the form package:type/entry;
    // for example, a missing unlockButton yields a name ending in id/unlockButton, which is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so every field of a built binding is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
