/*
 * Builds typed references to the views of the fragment_account_credit layout so callers need no
 * repeated id lookups. inflate turns the layout resource into a view tree and passes its root to
 * bind. bind looks up each required child by id, stops at the first one that is absent and throws
 * a NullPointerException naming it, and otherwise hands all the found views to the private
 * constructor. The resulting object keeps them in final fields and returns the RelativeLayout root
 * through getRoot, so a binding stays tied to the one view tree it was built from.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

/**
 * Implementing ViewBinding lets code that accepts any binding call getRoot. Because the
 * constructor is private, instances come only from bind, so each field was checked to be non-null
 * before it was stored.
 */
public final class FragmentAccountCreditBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it is given to RelativeLayout before storing it,
   * so a layout whose top element is another class fails with ClassCastException at that cast, and
   * only after all child lookups have passed.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The bicycle section has a bonus text, a constraint layout, two LinearLayouts named image view
   * and layout, and a deposit text. The ebike, mountain bicycle, scooter and powerbank sections
   * repeat this five-part pattern. The cux, MHD and parking sections have no bonus text view.
   */
  @NonNull
  public final TextView bicycleBonusTextView;

  @NonNull
  public final ConstraintLayout bicycleConstraintLayout;

  /**
   * Declared as LinearLayout even though it is named as an image view. The declared type decides
   * what callers can call on it, so it offers LinearLayout methods and not ImageView ones. The
   * layout must hold a LinearLayout, or a subclass, under this id.
   */
  @NonNull
  public final LinearLayout bicycleImageView;

  @NonNull
  public final LinearLayout bicycleLayout;

  /**
   * The prefix is bike, while the other bicycle fields use bicycle, so the exact name matters when
   * searching for or renaming the bicycle views.
   */
  @NonNull
  public final TextView bikeDepositTextView;

  @NonNull
  public final TextView bonusTimeTextView;

  /**
   * One of the two FrameLayout fields, alongside mainForUserData. In the layout it is found under
   * the id bottom_sheet, not under the field's own spelling.
   */
  @NonNull
  public final FrameLayout bottomSheet;

  @NonNull
  public final Button buyCreditButton;

  @NonNull
  public final LinearLayout creditLayout;

  @NonNull
  public final TextView creditTextView;

  /**
   * The cux section has the constraint, deposit, image and layout parts that the other sections
   * have, but no bonus text view. Its info icon is infoImageViewCux and its inactive view is
   * notActiveCuxLayout.
   */
  @NonNull
  public final ConstraintLayout cuxConstraintLayout;

  @NonNull
  public final TextView cuxDepositTextView;

  @NonNull
  public final LinearLayout cuxImageView;

  @NonNull
  public final LinearLayout cuxLayout;

  /**
   * A deposit text view with no section prefix, separate from the per-section ones such as
   * bikeDepositTextView and scooterDepositTextView. Setting one does not affect the others.
   */
  @NonNull
  public final TextView depositTextView;

  @NonNull
  public final TextView eBikeBonusTextView;

  @NonNull
  public final ConstraintLayout eBikeConstraintLayout;

  @NonNull
  public final TextView eBikeDepositTextView;

  @NonNull
  public final LinearLayout eBikeImageView;

  @NonNull
  public final LinearLayout eBikeLayout;

  /**
   * The info fields are declared ImageView, unlike the LinearLayout fields named image view. This
   * one has no suffix. The suffixed ones are named for cux, ebike, MHD, mountain bicycle, parking,
   * power bank and scooter, so eight info views are bound in all.
   */
  @NonNull
  public final ImageView infoImageView;

  @NonNull
  public final ImageView infoImageViewCux;

  @NonNull
  public final ImageView infoImageViewEbike;

  @NonNull
  public final ImageView infoImageViewMHD;

  @NonNull
  public final ImageView infoImageViewMountainBicycle;

  @NonNull
  public final ImageView infoImageViewParking;

  @NonNull
  public final ImageView infoImageViewPowerBank;

  @NonNull
  public final ImageView infoImageViewScooter;

  @NonNull
  public final FrameLayout mainForUserData;

  /**
   * Like parking, the MHD section has a field named recycler view that is really a LinearLayout.
   * Neither section has a bonus text view.
   */
  @NonNull
  public final ConstraintLayout mhdConstraintLayout;

  @NonNull
  public final TextView mhdDepositTextView;

  @NonNull
  public final LinearLayout mhdImageView;

  @NonNull
  public final LinearLayout mhdLayout;

  /**
   * Typed LinearLayout despite its name, so it has no setAdapter. The only RecyclerView fields are
   * recyclerView and recyclerViewParking further down, and list adapters can be attached only to
   * those two.
   */
  @NonNull
  public final LinearLayout mhdRecyclerView;

  /**
   * The only field with the moped prefix. There is no moped constraint, deposit, image or layout
   * view alongside it.
   */
  @NonNull
  public final TextView mopedBonusTextView;

  @NonNull
  public final TextView mountainBicycleBonusTextView;

  @NonNull
  public final ConstraintLayout mountainBicycleConstraintLayout;

  @NonNull
  public final LinearLayout mountainBicycleImageView;

  @NonNull
  public final LinearLayout mountainBicycleLayout;

  @NonNull
  public final TextView mountainBikeDepositTextView;

  /**
   * Eight notActive constraint layouts follow, named for bicycle, cux, ebike, MHD, mountain
   * bicycle, parking, power bank and scooter. Each is a separate view from that section's own
   * constraint layout.
   */
  @NonNull
  public final ConstraintLayout notActiveBicycleLayout;

  @NonNull
  public final ConstraintLayout notActiveCuxLayout;

  @NonNull
  public final ConstraintLayout notActiveEbikeLayout;

  @NonNull
  public final ConstraintLayout notActiveMHDLayout;

  @NonNull
  public final ConstraintLayout notActiveMountainBicycleLayout;

  @NonNull
  public final ConstraintLayout notActiveParkingLayout;

  @NonNull
  public final ConstraintLayout notActivePowerBankLayout;

  @NonNull
  public final ConstraintLayout notActiveScooterLayout;

  @NonNull
  public final ConstraintLayout parkingConstraintLayout;

  @NonNull
  public final TextView parkingDepositTextView;

  @NonNull
  public final LinearLayout parkingImageView;

  @NonNull
  public final LinearLayout parkingLayout;

  @NonNull
  public final LinearLayout parkingRecyclerView;

  @NonNull
  public final TextView powerBankDepositTextView;

  @NonNull
  public final LinearLayout powerBankImageView;

  @NonNull
  public final LinearLayout powerBankLayout;

  /**
   * Spelled powerbank with a lowercase b, as is powerbankConstraintLayout. The deposit, image and
   * layout fields of the same section use powerBank.
   */
  @NonNull
  public final TextView powerbankBonusTextView;

  @NonNull
  public final ConstraintLayout powerbankConstraintLayout;

  /**
   * One of exactly two RecyclerView fields. It carries no section prefix, while
   * recyclerViewParking carries the parking suffix.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewParking;

  @NonNull
  public final TextView scooterBonusTextView;

  @NonNull
  public final ConstraintLayout scooterConstraintLayout;

  @NonNull
  public final TextView scooterDepositTextView;

  @NonNull
  public final LinearLayout scooterImageView;

  @NonNull
  public final LinearLayout scooterLayout;

  /**
   * Takes its arguments in the same order as the field declarations. Many arguments share a type,
   * so swapping two TextView or two LinearLayout arguments would still compile but would wire the
   * wrong view to a field.
   */
  private FragmentAccountCreditBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bicycleBonusTextView, @NonNull ConstraintLayout bicycleConstraintLayout,
      @NonNull LinearLayout bicycleImageView, @NonNull LinearLayout bicycleLayout,
      @NonNull TextView bikeDepositTextView, @NonNull TextView bonusTimeTextView,
      @NonNull FrameLayout bottomSheet, @NonNull Button buyCreditButton,
      @NonNull LinearLayout creditLayout, @NonNull TextView creditTextView,
      @NonNull ConstraintLayout cuxConstraintLayout, @NonNull TextView cuxDepositTextView,
      @NonNull LinearLayout cuxImageView, @NonNull LinearLayout cuxLayout,
      @NonNull TextView depositTextView, @NonNull TextView eBikeBonusTextView,
      @NonNull ConstraintLayout eBikeConstraintLayout, @NonNull TextView eBikeDepositTextView,
      @NonNull LinearLayout eBikeImageView, @NonNull LinearLayout eBikeLayout,
      @NonNull ImageView infoImageView, @NonNull ImageView infoImageViewCux,
      @NonNull ImageView infoImageViewEbike, @NonNull ImageView infoImageViewMHD,
      @NonNull ImageView infoImageViewMountainBicycle, @NonNull ImageView infoImageViewParking,
      @NonNull ImageView infoImageViewPowerBank, @NonNull ImageView infoImageViewScooter,
      @NonNull FrameLayout mainForUserData, @NonNull ConstraintLayout mhdConstraintLayout,
      @NonNull TextView mhdDepositTextView, @NonNull LinearLayout mhdImageView,
      @NonNull LinearLayout mhdLayout, @NonNull LinearLayout mhdRecyclerView,
      @NonNull TextView mopedBonusTextView, @NonNull TextView mountainBicycleBonusTextView,
      @NonNull ConstraintLayout mountainBicycleConstraintLayout,
      @NonNull LinearLayout mountainBicycleImageView, @NonNull LinearLayout mountainBicycleLayout,
      @NonNull TextView mountainBikeDepositTextView,
      @NonNull ConstraintLayout notActiveBicycleLayout,
      @NonNull ConstraintLayout notActiveCuxLayout,
      @NonNull ConstraintLayout notActiveEbikeLayout,
      @NonNull ConstraintLayout notActiveMHDLayout,
      @NonNull ConstraintLayout notActiveMountainBicycleLayout,
      @NonNull ConstraintLayout notActiveParkingLayout,
      @NonNull ConstraintLayout notActivePowerBankLayout,
      @NonNull ConstraintLayout notActiveScooterLayout,
      @NonNull ConstraintLayout parkingConstraintLayout,
      @NonNull TextView parkingDepositTextView, @NonNull LinearLayout parkingImageView,
      @NonNull LinearLayout parkingLayout, @NonNull LinearLayout parkingRecyclerView,
      @NonNull TextView powerBankDepositTextView, @NonNull LinearLayout powerBankImageView,
      @NonNull LinearLayout powerBankLayout, @NonNull TextView powerbankBonusTextView,
      @NonNull ConstraintLayout powerbankConstraintLayout, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerViewParking, @NonNull TextView scooterBonusTextView,
      @NonNull ConstraintLayout scooterConstraintLayout, @NonNull TextView scooterDepositTextView,
      @NonNull LinearLayout scooterImageView, @NonNull LinearLayout scooterLayout) {
    // Plain assignments with no checks, because bind has already rejected every null lookup before
    // it calls this constructor.
    this.rootView = rootView;
    this.bicycleBonusTextView = bicycleBonusTextView;
    this.bicycleConstraintLayout = bicycleConstraintLayout;
    this.bicycleImageView = bicycleImageView;
    this.bicycleLayout = bicycleLayout;
    this.bikeDepositTextView = bikeDepositTextView;
    this.bonusTimeTextView = bonusTimeTextView;
    this.bottomSheet = bottomSheet;
    this.buyCreditButton = buyCreditButton;
    this.creditLayout = creditLayout;
    this.creditTextView = creditTextView;
    this.cuxConstraintLayout = cuxConstraintLayout;
    this.cuxDepositTextView = cuxDepositTextView;
    this.cuxImageView = cuxImageView;
    this.cuxLayout = cuxLayout;
    this.depositTextView = depositTextView;
    this.eBikeBonusTextView = eBikeBonusTextView;
    this.eBikeConstraintLayout = eBikeConstraintLayout;
    this.eBikeDepositTextView = eBikeDepositTextView;
    this.eBikeImageView = eBikeImageView;
    this.eBikeLayout = eBikeLayout;
    this.infoImageView = infoImageView;
    this.infoImageViewCux = infoImageViewCux;
    this.infoImageViewEbike = infoImageViewEbike;
    this.infoImageViewMHD = infoImageViewMHD;
    this.infoImageViewMountainBicycle = infoImageViewMountainBicycle;
    this.infoImageViewParking = infoImageViewParking;
    this.infoImageViewPowerBank = infoImageViewPowerBank;
    this.infoImageViewScooter = infoImageViewScooter;
    this.mainForUserData = mainForUserData;
    this.mhdConstraintLayout = mhdConstraintLayout;
    this.mhdDepositTextView = mhdDepositTextView;
    this.mhdImageView = mhdImageView;
    this.mhdLayout = mhdLayout;
    this.mhdRecyclerView = mhdRecyclerView;
    this.mopedBonusTextView = mopedBonusTextView;
    this.mountainBicycleBonusTextView = mountainBicycleBonusTextView;
    this.mountainBicycleConstraintLayout = mountainBicycleConstraintLayout;
    this.mountainBicycleImageView = mountainBicycleImageView;
    this.mountainBicycleLayout = mountainBicycleLayout;
    this.mountainBikeDepositTextView = mountainBikeDepositTextView;
    this.notActiveBicycleLayout = notActiveBicycleLayout;
    this.notActiveCuxLayout = notActiveCuxLayout;
    this.notActiveEbikeLayout = notActiveEbikeLayout;
    this.notActiveMHDLayout = notActiveMHDLayout;
    this.notActiveMountainBicycleLayout = notActiveMountainBicycleLayout;
    this.notActiveParkingLayout = notActiveParkingLayout;
    this.notActivePowerBankLayout = notActivePowerBankLayout;
    this.notActiveScooterLayout = notActiveScooterLayout;
    this.parkingConstraintLayout = parkingConstraintLayout;
    this.parkingDepositTextView = parkingDepositTextView;
    this.parkingImageView = parkingImageView;
    this.parkingLayout = parkingLayout;
    this.parkingRecyclerView = parkingRecyclerView;
    this.powerBankDepositTextView = powerBankDepositTextView;
    this.powerBankImageView = powerBankImageView;
    this.powerBankLayout = powerBankLayout;
    this.powerbankBonusTextView = powerbankBonusTextView;
    this.powerbankConstraintLayout = powerbankConstraintLayout;
    this.recyclerView = recyclerView;
    this.recyclerViewParking = recyclerViewParking;
    this.scooterBonusTextView = scooterBonusTextView;
    this.scooterConstraintLayout = scooterConstraintLayout;
    this.scooterDepositTextView = scooterDepositTextView;
    this.scooterImageView = scooterImageView;
    this.scooterLayout = scooterLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout stored at construction. This narrows the View return type of
    // ViewBinding, so callers get RelativeLayout methods without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentAccountCreditBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no container to build layout params for the root. Use
    // the three-argument form when the destination parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so inflate returns the layout's own root rather
    // than parent, which is the view bind needs. Passing parent still lets the inflater build
    // layout params for that root from it.
    View root = inflater.inflate(R.layout.fragment_account_credit, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly. A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching. If a required child is missing, the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAccountCreditBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The label names a plain block, not a loop. break missingId jumps to the first statement
    // after the block's closing brace, skipping the constructor call and the return inside it.
    missingId: {
      // Lookups run in the same order as the fields. For example, if both bicycleBonusTextView and
      // scooterLayout are absent, the exception reports bicycleBonusTextView's id, and the
      // scooterLayout error appears only once that one is fixed.
      id = R.id.bicycleBonusTextView;
      // findChildViewById takes its return type from the variable it is assigned to. So this
      // assignment to TextView is where a view of an unrelated class under this id would raise
      // ClassCastException instead of the missing-view error.
      TextView bicycleBonusTextView = ViewBindings.findChildViewById(rootView, id);
      if (bicycleBonusTextView == null) {
        break missingId;
      }

      id = R.id.bicycleConstraintLayout;
      ConstraintLayout bicycleConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (bicycleConstraintLayout == null) {
        break missingId;
      }

      id = R.id.bicycleImageView;
      LinearLayout bicycleImageView = ViewBindings.findChildViewById(rootView, id);
      if (bicycleImageView == null) {
        break missingId;
      }

      id = R.id.bicycleLayout;
      LinearLayout bicycleLayout = ViewBindings.findChildViewById(rootView, id);
      if (bicycleLayout == null) {
        break missingId;
      }

      id = R.id.bikeDepositTextView;
      TextView bikeDepositTextView = ViewBindings.findChildViewById(rootView, id);
      if (bikeDepositTextView == null) {
        break missingId;
      }

      id = R.id.bonusTimeTextView;
      TextView bonusTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (bonusTimeTextView == null) {
        break missingId;
      }

      // The only lookup whose R.id name differs from its variable name. A failure here reports
      // bottom_sheet, so search the layout for that id and not for bottomSheet.
      id = R.id.bottom_sheet;
      FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.buyCreditButton;
      Button buyCreditButton = ViewBindings.findChildViewById(rootView, id);
      if (buyCreditButton == null) {
        break missingId;
      }

      id = R.id.creditLayout;
      LinearLayout creditLayout = ViewBindings.findChildViewById(rootView, id);
      if (creditLayout == null) {
        break missingId;
      }

      id = R.id.creditTextView;
      TextView creditTextView = ViewBindings.findChildViewById(rootView, id);
      if (creditTextView == null) {
        break missingId;
      }

      id = R.id.cuxConstraintLayout;
      ConstraintLayout cuxConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (cuxConstraintLayout == null) {
        break missingId;
      }

      id = R.id.cuxDepositTextView;
      TextView cuxDepositTextView = ViewBindings.findChildViewById(rootView, id);
      if (cuxDepositTextView == null) {
        break missingId;
      }

      id = R.id.cuxImageView;
      LinearLayout cuxImageView = ViewBindings.findChildViewById(rootView, id);
      if (cuxImageView == null) {
        break missingId;
      }

      id = R.id.cuxLayout;
      LinearLayout cuxLayout = ViewBindings.findChildViewById(rootView, id);
      if (cuxLayout == null) {
        break missingId;
      }

      id = R.id.depositTextView;
      TextView depositTextView = ViewBindings.findChildViewById(rootView, id);
      if (depositTextView == null) {
        break missingId;
      }

      id = R.id.eBikeBonusTextView;
      TextView eBikeBonusTextView = ViewBindings.findChildViewById(rootView, id);
      if (eBikeBonusTextView == null) {
        break missingId;
      }

      id = R.id.eBikeConstraintLayout;
      ConstraintLayout eBikeConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (eBikeConstraintLayout == null) {
        break missingId;
      }

      id = R.id.eBikeDepositTextView;
      TextView eBikeDepositTextView = ViewBindings.findChildViewById(rootView, id);
      if (eBikeDepositTextView == null) {
        break missingId;
      }

      id = R.id.eBikeImageView;
      LinearLayout eBikeImageView = ViewBindings.findChildViewById(rootView, id);
      if (eBikeImageView == null) {
        break missingId;
      }

      id = R.id.eBikeLayout;
      LinearLayout eBikeLayout = ViewBindings.findChildViewById(rootView, id);
      if (eBikeLayout == null) {
        break missingId;
      }

      id = R.id.infoImageView;
      ImageView infoImageView = ViewBindings.findChildViewById(rootView, id);
      if (infoImageView == null) {
        break missingId;
      }

      id = R.id.infoImageViewCux;
      ImageView infoImageViewCux = ViewBindings.findChildViewById(rootView, id);
      if (infoImageViewCux == null) {
        break missingId;
      }

      id = R.id.infoImageViewEbike;
      ImageView infoImageViewEbike = ViewBindings.findChildViewById(rootView, id);
      if (infoImageViewEbike == null) {
        break missingId;
      }

      id = R.id.infoImageViewMHD;
      ImageView infoImageViewMHD = ViewBindings.findChildViewById(rootView, id);
      if (infoImageViewMHD == null) {
        break missingId;
      }

      id = R.id.infoImageViewMountainBicycle;
      ImageView infoImageViewMountainBicycle = ViewBindings.findChildViewById(rootView, id);
      if (infoImageViewMountainBicycle == null) {
        break missingId;
      }

      id = R.id.infoImageViewParking;
      ImageView infoImageViewParking = ViewBindings.findChildViewById(rootView, id);
      if (infoImageViewParking == null) {
        break missingId;
      }

      id = R.id.infoImageViewPowerBank;
      ImageView infoImageViewPowerBank = ViewBindings.findChildViewById(rootView, id);
      if (infoImageViewPowerBank == null) {
        break missingId;
      }

      id = R.id.infoImageViewScooter;
      ImageView infoImageViewScooter = ViewBindings.findChildViewById(rootView, id);
      if (infoImageViewScooter == null) {
        break missingId;
      }

      id = R.id.mainForUserData;
      FrameLayout mainForUserData = ViewBindings.findChildViewById(rootView, id);
      if (mainForUserData == null) {
        break missingId;
      }

      id = R.id.mhdConstraintLayout;
      ConstraintLayout mhdConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (mhdConstraintLayout == null) {
        break missingId;
      }

      id = R.id.mhdDepositTextView;
      TextView mhdDepositTextView = ViewBindings.findChildViewById(rootView, id);
      if (mhdDepositTextView == null) {
        break missingId;
      }

      id = R.id.mhdImageView;
      LinearLayout mhdImageView = ViewBindings.findChildViewById(rootView, id);
      if (mhdImageView == null) {
        break missingId;
      }

      id = R.id.mhdLayout;
      LinearLayout mhdLayout = ViewBindings.findChildViewById(rootView, id);
      if (mhdLayout == null) {
        break missingId;
      }

      // Assigned to LinearLayout, so the layout must hold a LinearLayout under mhdRecyclerView. A
      // RecyclerView under that id would make this assignment throw ClassCastException.
      id = R.id.mhdRecyclerView;
      LinearLayout mhdRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mhdRecyclerView == null) {
        break missingId;
      }

      id = R.id.mopedBonusTextView;
      TextView mopedBonusTextView = ViewBindings.findChildViewById(rootView, id);
      if (mopedBonusTextView == null) {
        break missingId;
      }

      id = R.id.mountainBicycleBonusTextView;
      TextView mountainBicycleBonusTextView = ViewBindings.findChildViewById(rootView, id);
      if (mountainBicycleBonusTextView == null) {
        break missingId;
      }

      id = R.id.mountainBicycleConstraintLayout;
      ConstraintLayout mountainBicycleConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (mountainBicycleConstraintLayout == null) {
        break missingId;
      }

      id = R.id.mountainBicycleImageView;
      LinearLayout mountainBicycleImageView = ViewBindings.findChildViewById(rootView, id);
      if (mountainBicycleImageView == null) {
        break missingId;
      }

      id = R.id.mountainBicycleLayout;
      LinearLayout mountainBicycleLayout = ViewBindings.findChildViewById(rootView, id);
      if (mountainBicycleLayout == null) {
        break missingId;
      }

      id = R.id.mountainBikeDepositTextView;
      TextView mountainBikeDepositTextView = ViewBindings.findChildViewById(rootView, id);
      if (mountainBikeDepositTextView == null) {
        break missingId;
      }

      // The notActive layouts are required like every other view here, since bind has no optional
      // lookups. A layout variant that omits any one of them cannot be bound by this class.
      id = R.id.notActiveBicycleLayout;
      ConstraintLayout notActiveBicycleLayout = ViewBindings.findChildViewById(rootView, id);
      if (notActiveBicycleLayout == null) {
        break missingId;
      }

      id = R.id.notActiveCuxLayout;
      ConstraintLayout notActiveCuxLayout = ViewBindings.findChildViewById(rootView, id);
      if (notActiveCuxLayout == null) {
        break missingId;
      }

      id = R.id.notActiveEbikeLayout;
      ConstraintLayout notActiveEbikeLayout = ViewBindings.findChildViewById(rootView, id);
      if (notActiveEbikeLayout == null) {
        break missingId;
      }

      id = R.id.notActiveMHDLayout;
      ConstraintLayout notActiveMHDLayout = ViewBindings.findChildViewById(rootView, id);
      if (notActiveMHDLayout == null) {
        break missingId;
      }

      id = R.id.notActiveMountainBicycleLayout;
      ConstraintLayout notActiveMountainBicycleLayout = ViewBindings.findChildViewById(rootView, id);
      if (notActiveMountainBicycleLayout == null) {
        break missingId;
      }

      id = R.id.notActiveParkingLayout;
      ConstraintLayout notActiveParkingLayout = ViewBindings.findChildViewById(rootView, id);
      if (notActiveParkingLayout == null) {
        break missingId;
      }

      id = R.id.notActivePowerBankLayout;
      ConstraintLayout notActivePowerBankLayout = ViewBindings.findChildViewById(rootView, id);
      if (notActivePowerBankLayout == null) {
        break missingId;
      }

      id = R.id.notActiveScooterLayout;
      ConstraintLayout notActiveScooterLayout = ViewBindings.findChildViewById(rootView, id);
      if (notActiveScooterLayout == null) {
        break missingId;
      }

      id = R.id.parkingConstraintLayout;
      ConstraintLayout parkingConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (parkingConstraintLayout == null) {
        break missingId;
      }

      id = R.id.parkingDepositTextView;
      TextView parkingDepositTextView = ViewBindings.findChildViewById(rootView, id);
      if (parkingDepositTextView == null) {
        break missingId;
      }

      id = R.id.parkingImageView;
      LinearLayout parkingImageView = ViewBindings.findChildViewById(rootView, id);
      if (parkingImageView == null) {
        break missingId;
      }

      id = R.id.parkingLayout;
      LinearLayout parkingLayout = ViewBindings.findChildViewById(rootView, id);
      if (parkingLayout == null) {
        break missingId;
      }

      id = R.id.parkingRecyclerView;
      LinearLayout parkingRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (parkingRecyclerView == null) {
        break missingId;
      }

      id = R.id.powerBankDepositTextView;
      TextView powerBankDepositTextView = ViewBindings.findChildViewById(rootView, id);
      if (powerBankDepositTextView == null) {
        break missingId;
      }

      id = R.id.powerBankImageView;
      LinearLayout powerBankImageView = ViewBindings.findChildViewById(rootView, id);
      if (powerBankImageView == null) {
        break missingId;
      }

      id = R.id.powerBankLayout;
      LinearLayout powerBankLayout = ViewBindings.findChildViewById(rootView, id);
      if (powerBankLayout == null) {
        break missingId;
      }

      id = R.id.powerbankBonusTextView;
      TextView powerbankBonusTextView = ViewBindings.findChildViewById(rootView, id);
      if (powerbankBonusTextView == null) {
        break missingId;
      }

      id = R.id.powerbankConstraintLayout;
      ConstraintLayout powerbankConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (powerbankConstraintLayout == null) {
        break missingId;
      }

      // These two lookups are the only ones assigned to RecyclerView. A LinearLayout under either
      // id would fail at the assignment rather than being reported as missing.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewParking;
      RecyclerView recyclerViewParking = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewParking == null) {
        break missingId;
      }

      id = R.id.scooterBonusTextView;
      TextView scooterBonusTextView = ViewBindings.findChildViewById(rootView, id);
      if (scooterBonusTextView == null) {
        break missingId;
      }

      id = R.id.scooterConstraintLayout;
      ConstraintLayout scooterConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (scooterConstraintLayout == null) {
        break missingId;
      }

      id = R.id.scooterDepositTextView;
      TextView scooterDepositTextView = ViewBindings.findChildViewById(rootView, id);
      if (scooterDepositTextView == null) {
        break missingId;
      }

      id = R.id.scooterImageView;
      LinearLayout scooterImageView = ViewBindings.findChildViewById(rootView, id);
      if (scooterImageView == null) {
        break missingId;
      }

      id = R.id.scooterLayout;
      LinearLayout scooterLayout = ViewBindings.findChildViewById(rootView, id);
      if (scooterLayout == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. The root is passed on itself, not a
      // child of it. Its cast to RelativeLayout comes last, so a wrong root class is detected only
      // once all the children exist.
      return new FragmentAccountCreditBinding((RelativeLayout) rootView, bicycleBonusTextView,
          bicycleConstraintLayout, bicycleImageView, bicycleLayout, bikeDepositTextView,
          bonusTimeTextView, bottomSheet, buyCreditButton, creditLayout, creditTextView,
          cuxConstraintLayout, cuxDepositTextView, cuxImageView, cuxLayout, depositTextView,
          eBikeBonusTextView, eBikeConstraintLayout, eBikeDepositTextView, eBikeImageView,
          eBikeLayout, infoImageView, infoImageViewCux, infoImageViewEbike, infoImageViewMHD,
          infoImageViewMountainBicycle, infoImageViewParking, infoImageViewPowerBank,
          infoImageViewScooter, mainForUserData, mhdConstraintLayout, mhdDepositTextView,
          mhdImageView, mhdLayout, mhdRecyclerView, mopedBonusTextView, mountainBicycleBonusTextView,
          mountainBicycleConstraintLayout, mountainBicycleImageView, mountainBicycleLayout,
          mountainBikeDepositTextView, notActiveBicycleLayout, notActiveCuxLayout,
          notActiveEbikeLayout, notActiveMHDLayout, notActiveMountainBicycleLayout,
          notActiveParkingLayout, notActivePowerBankLayout, notActiveScooterLayout,
          parkingConstraintLayout, parkingDepositTextView, parkingImageView, parkingLayout,
          parkingRecyclerView, powerBankDepositTextView, powerBankImageView, powerBankLayout,
          powerbankBonusTextView, powerbankConstraintLayout, recyclerView, recyclerViewParking,
          scooterBonusTextView, scooterConstraintLayout, scooterDepositTextView, scooterImageView,
          scooterLayout);
    }
    // This is reached only through a break, so id holds the first lookup that failed.
    // getResourceName gives the full name, for example "quavebex.sk.smartcity:id/bottom_sheet", so
    // the message names the XML id rather than the Java field.
    String missingId = rootView.getResources().getResourceName(id);
    // The local variable missingId shares the label's name, which Java allows because labels and
    // variables live in separate namespaces. concat puts the fixed prefix before the full resource
    // name. Throwing means bind never returns a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
