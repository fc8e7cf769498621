/*
 * Binds the views of the fragment_scan layout to typed fields so callers can reach them without
 * their own lookups. Callers either inflate the layout through one of the two inflate methods or
 * hand an already inflated tree to bind. Both paths end in bind, which finds each required child
 * by id in a fixed order and only then calls the private constructor. If any child is absent, bind
 * throws a NullPointerException naming the first missing id, so an instance exists only when all
 * twenty-four child references were found. The object keeps no state beyond these final references
 * and the root.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

import com.journeyapps.barcodescanner.BarcodeView;

/**
 * Implementing ViewBinding lets code written against that interface get the root through getRoot
 * without knowing this concrete layout type.
 */
public final class FragmentScanBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot as a RelativeLayout. bind casts the passed root
   * to that type, so a layout whose top element is something else fails there with a
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout accountUpgradeLayout;

  @NonNull
  public final ImageView quavebexImageView;

  @NonNull
  public final ImageView bicycleImageView;

  @NonNull
  public final View bottomBackground;

  /**
   * The field name differs from its layout id: bind looks this view up under bottom_sheet.
   */
  @NonNull
  public final FrameLayout bottomSheet;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final View leftBackground;

  @NonNull
  public final FrameLayout mainForUserData;

  @NonNull
  public final View rightBackground;

  @NonNull
  public final TextView scanSubTitleTextView;

  @NonNull
  public final TextView scanTitleTextView;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final TextView ticketCarNumberTextView;

  @NonNull
  public final ConstraintLayout ticketLayout;

  @NonNull
  public final TextView ticketNameTextView;

  @NonNull
  public final ConstraintLayout ticketParkingConstraintLayout;

  @NonNull
  public final Button ticketParkingPickerButton;

  @NonNull
  public final Button ticketPickerButton;

  @NonNull
  public final TextView ticketPriceTextView;

  @NonNull
  public final TextView ticketTitleTextView;

  @NonNull
  public final View topBackground;

  @NonNull
  public final TextView vehicleDescriptionTextView;

  @NonNull
  public final TextView vehicleTitleTextView;

  /**
   * Holds the scanner view from the journeyapps barcode scanner library. The binding only keeps
   * the reference and starts or stops nothing on it.
   */
  @NonNull
  public final BarcodeView zxingBarcodeScanner;

  private FragmentScanBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout accountUpgradeLayout, @NonNull ImageView quavebexImageView,
      @NonNull ImageView bicycleImageView, @NonNull View bottomBackground,
      @NonNull FrameLayout bottomSheet, @NonNull FrameLayout contentLayout,
      @NonNull View leftBackground, @NonNull FrameLayout mainForUserData,
      @NonNull View rightBackground, @NonNull TextView scanSubTitleTextView,
      @NonNull TextView scanTitleTextView, @NonNull TextView statusTextView,
      @NonNull TextView ticketCarNumberTextView, @NonNull ConstraintLayout ticketLayout,
      @NonNull TextView ticketNameTextView,
      @NonNull ConstraintLayout ticketParkingConstraintLayout,
      @NonNull Button ticketParkingPickerButton, @NonNull Button ticketPickerButton,
      @NonNull TextView ticketPriceTextView, @NonNull TextView ticketTitleTextView,
      @NonNull View topBackground, @NonNull TextView vehicleDescriptionTextView,
      @NonNull TextView vehicleTitleTextView, @NonNull BarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.accountUpgradeLayout = accountUpgradeLayout;
    this.quavebexImageView = quavebexImageView;
    this.bicycleImageView = bicycleImageView;
    this.bottomBackground = bottomBackground;
    this.bottomSheet = bottomSheet;
    this.contentLayout = contentLayout;
    this.leftBackground = leftBackground;
    this.mainForUserData = mainForUserData;
    this.rightBackground = rightBackground;
    this.scanSubTitleTextView = scanSubTitleTextView;
    this.scanTitleTextView = scanTitleTextView;
    this.statusTextView = statusTextView;
    this.ticketCarNumberTextView = ticketCarNumberTextView;
    this.ticketLayout = ticketLayout;
    this.ticketNameTextView = ticketNameTextView;
    this.ticketParkingConstraintLayout = ticketParkingConstraintLayout;
    this.ticketParkingPickerButton = ticketParkingPickerButton;
    this.ticketPickerButton = ticketPickerButton;
    this.ticketPriceTextView = ticketPriceTextView;
    this.ticketTitleTextView = ticketTitleTextView;
    this.topBackground = topBackground;
    this.vehicleDescriptionTextView = vehicleDescriptionTextView;
    this.vehicleTitleTextView = vehicleTitleTextView;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. Without a parent the inflater has no container to
   * build LayoutParams from, so the root's layout_width and layout_height attributes are not
   * applied until the view is added somewhere.
   */
  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates fragment_scan, using parent only for layout parameters, then attaches the root by
   * hand when asked. Passing attachToParent as true with a null parent fails at parent.addView
   * with a NullPointerException.
   */
  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so that inflate returns the layout's own root rather than
    // parent. With true, the inflater would return parent, and bind would search and cast the
    // wrong view.
    View root = inflater.inflate(R.layout.fragment_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so if a lookup fails the root has already been added
    // to parent.
    return bind(root);
  }

  /**
   * Walks the required ids one by one and stops at the first that is not found under rootView.
   * Because the order is fixed, when several views are missing the error names the earliest one in
   * this sequence. For example, with both bottom_sheet and ticketLayout absent, the message names
   * bottom_sheet.
   */
  @NonNull
  public static FragmentScanBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // id is reassigned before every lookup so that, at any break, it still holds the id that
      // just failed.
      id = R.id.accountUpgradeLayout;
      ConstraintLayout accountUpgradeLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountUpgradeLayout == null) {
        break missingId;
      }

      id = R.id.quavebexImageView;
      ImageView quavebexImageView = ViewBindings.findChildViewById(rootView, id);
      if (quavebexImageView == null) {
        break missingId;
      }

      id = R.id.bicycleImageView;
      ImageView bicycleImageView = ViewBindings.findChildViewById(rootView, id);
      if (bicycleImageView == null) {
        break missingId;
      }

      id = R.id.bottomBackground;
      View bottomBackground = ViewBindings.findChildViewById(rootView, id);
      if (bottomBackground == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.leftBackground;
      View leftBackground = ViewBindings.findChildViewById(rootView, id);
      if (leftBackground == null) {
        break missingId;
      }

      id = R.id.mainForUserData;
      FrameLayout mainForUserData = ViewBindings.findChildViewById(rootView, id);
      if (mainForUserData == null) {
        break missingId;
      }

      id = R.id.rightBackground;
      View rightBackground = ViewBindings.findChildViewById(rootView, id);
      if (rightBackground == null) {
        break missingId;
      }

      id = R.id.scanSubTitleTextView;
      TextView scanSubTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (scanSubTitleTextView == null) {
        break missingId;
      }

      id = R.id.scanTitleTextView;
      TextView scanTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (scanTitleTextView == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.ticketCarNumberTextView;
      TextView ticketCarNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (ticketCarNumberTextView == null) {
        break missingId;
      }

      id = R.id.ticketLayout;
      ConstraintLayout ticketLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketLayout == null) {
        break missingId;
      }

      id = R.id.ticketNameTextView;
      TextView ticketNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (ticketNameTextView == null) {
        break missingId;
      }

      id = R.id.ticketParkingConstraintLayout;
      ConstraintLayout ticketParkingConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketParkingConstraintLayout == null) {
        break missingId;
      }

      id = R.id.ticketParkingPickerButton;
      Button ticketParkingPickerButton = ViewBindings.findChildViewById(rootView, id);
      if (ticketParkingPickerButton == null) {
        break missingId;
      }

      id = R.id.ticketPickerButton;
      Button ticketPickerButton = ViewBindings.findChildViewById(rootView, id);
      if (ticketPickerButton == null) {
        break missingId;
      }

      id = R.id.ticketPriceTextView;
      TextView ticketPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (ticketPriceTextView == null) {
        break missingId;
      }

      id = R.id.ticketTitleTextView;
      TextView ticketTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (ticketTitleTextView == null) {
        break missingId;
      }

      id = R.id.topBackground;
      View topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.vehicleDescriptionTextView;
      TextView vehicleDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.vehicleTitleTextView;
      TextView vehicleTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTitleTextView == null) {
        break missingId;
      }

      id = R.id.zxingBarcodeScanner;
      BarcodeView zxingBarcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (zxingBarcodeScanner == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups returned non-null. The cast requires the passed
      // view to be a RelativeLayout.
      return new FragmentScanBinding((RelativeLayout) rootView, accountUpgradeLayout, quavebexImageView,
          bicycleImageView, bottomBackground, bottomSheet, contentLayout, leftBackground,
          mainForUserData, rightBackground, scanSubTitleTextView, scanTitleTextView, statusTextView,
          ticketCarNumberTextView, ticketLayout, ticketNameTextView, ticketParkingConstraintLayout,
          ticketParkingPickerButton, ticketPickerButton, ticketPriceTextView, ticketTitleTextView,
          topBackground, vehicleDescriptionTextView, vehicleTitleTextView, zxingBarcodeScanner);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name. If
    // scanTitleTextView were missing, the message would end in id/scanTitleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a half-filled binding,
    // matching the @NonNull result of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
