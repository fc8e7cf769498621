/*
 * Binds the widgets of the fragment_canoe_detail layout to typed fields, so callers reach each
 * widget without their own findViewById calls. Callers either inflate the layout through one of
 * the two inflate methods, which both end in bind, or pass a root they already inflated to bind
 * directly. bind looks up every child id once, in a fixed order, and calls the private constructor
 * only when all of them were found; otherwise it throws with the first missing id. The resulting
 * object cannot be changed: it keeps the root and each child in final fields, and getRoot returns
 * the root.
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
 * Implements ViewBinding so code that only knows the interface can still call getRoot; the private
 * constructor means instances come only from bind.
 */
public final class FragmentCanoeDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is final and set once in the constructor, so a binding points at the
   * same widgets for its whole life; inflating the layout again needs a new binding.
   */
  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final View backgroundView;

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
  public final View dividerView1;

  /**
   * A Guideline only anchors constraints and draws nothing, yet it is looked up and required like
   * any visible widget, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView intervalTextView;

  /**
   * Held as a plain reference: a Google Maps MapView needs its owner to forward lifecycle calls
   * such as onCreate and onResume, and nothing in this binding does that.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView numberTextView;

  @NonNull
  public final View paddleCountDividerView;

  @NonNull
  public final TextView paddleCountTextView;

  @NonNull
  public final TextView paddleCountTitleTextView;

  @NonNull
  public final View priceDividerView;

  @NonNull
  public final TextView priceNameTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final View seatCountDividerView;

  @NonNull
  public final TextView seatCountNameTextView;

  @NonNull
  public final TextView seatCountTextView;

  @NonNull
  public final TextView spzTextView;

  @NonNull
  public final Button startButton;

  /**
   * The constructor is private so the only way in is through bind, which has already checked every
   * argument for null. The parameter order must match the call at the end of bind exactly, because
   * many parameters share the type TextView or View and a swap would still compile.
   */
  private FragmentCanoeDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowImageView, @NonNull View backgroundView,
      @NonNull Button buyCreditButton, @NonNull Button buyDepositButton,
      @NonNull TextView creditActualNameTextView, @NonNull TextView creditActualTextView,
      @NonNull TextView creditRequiredTextView, @NonNull TextView creditRequiredTitleTextView,
      @NonNull TextView depositActualNameTextView, @NonNull TextView depositActualTextView,
      @NonNull TextView depositRequiredTextView, @NonNull TextView depositRequiredTitleTextView,
      @NonNull View dividerView1, @NonNull Guideline guideLine, @NonNull ImageView iconImageView,
      @NonNull ImageView imageView, @NonNull TextView intervalTextView, @NonNull MapView mapView,
      @NonNull TextView numberTextView, @NonNull View paddleCountDividerView,
      @NonNull TextView paddleCountTextView, @NonNull TextView paddleCountTitleTextView,
      @NonNull View priceDividerView, @NonNull TextView priceNameTextView,
      @NonNull TextView priceTextView, @NonNull View seatCountDividerView,
      @NonNull TextView seatCountNameTextView, @NonNull TextView seatCountTextView,
      @NonNull TextView spzTextView, @NonNull Button startButton) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.backgroundView = backgroundView;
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
    this.dividerView1 = dividerView1;
    this.guideLine = guideLine;
    this.iconImageView = iconImageView;
    this.imageView = imageView;
    this.intervalTextView = intervalTextView;
    this.mapView = mapView;
    this.numberTextView = numberTextView;
    this.paddleCountDividerView = paddleCountDividerView;
    this.paddleCountTextView = paddleCountTextView;
    this.paddleCountTitleTextView = paddleCountTitleTextView;
    this.priceDividerView = priceDividerView;
    this.priceNameTextView = priceNameTextView;
    this.priceTextView = priceTextView;
    this.seatCountDividerView = seatCountDividerView;
    this.seatCountNameTextView = seatCountNameTextView;
    this.seatCountTextView = seatCountTextView;
    this.spzTextView = spzTextView;
    this.startButton = startButton;
  }

  /**
   * Returns the same ConstraintLayout that bind received, which on the inflate paths is the
   * freshly inflated layout root; the narrower return type saves callers a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params derived from a parent and is not
   * attached anywhere; the caller must add getRoot to a container itself.
   */
  @NonNull
  public static FragmentCanoeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since it is used to add the view.
   */
  @NonNull
  public static FragmentCanoeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attach so the inflater returns the layout root itself and not the
    // parent; a given parent is still used to build matching layout params for that root.
    View root = inflater.inflate(R.layout.fragment_canoe_detail, parent, false);
    // Attaching by hand after inflation keeps root as the layout's own top view whichever way the
    // flag is set.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a required view is missing, the root has already been added
    // to parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Looks up every required child of rootView and builds the binding; it inflates nothing, so it
   * also works on a view inflated elsewhere from the same layout.
   */
  @NonNull
  public static FragmentCanoeDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported in the exception below.
    int id;
    // The labeled block lets any failed lookup skip the constructor call and fall to the error
    // path, with id still holding the id that failed, so no extra flag or nested ifs are needed.
    missingId: {
      id = R.id.arrowImageView;
      // findChildViewById searches rootView's children and their descendants and returns null when
      // nothing matches; its generic result type is inferred from the local variable.
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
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

      // Only the first missing id in this order is reported: if creditRequiredTextView and mapView
      // were both absent, the six earlier lookups pass, id becomes R.id.creditRequiredTextView,
      // the break fires, and mapView is never checked.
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

      id = R.id.dividerView1;
      View dividerView1 = ViewBindings.findChildViewById(rootView, id);
      if (dividerView1 == null) {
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

      id = R.id.numberTextView;
      TextView numberTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberTextView == null) {
        break missingId;
      }

      id = R.id.paddleCountDividerView;
      View paddleCountDividerView = ViewBindings.findChildViewById(rootView, id);
      if (paddleCountDividerView == null) {
        break missingId;
      }

      id = R.id.paddleCountTextView;
      TextView paddleCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (paddleCountTextView == null) {
        break missingId;
      }

      id = R.id.paddleCountTitleTextView;
      TextView paddleCountTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (paddleCountTitleTextView == null) {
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

      id = R.id.seatCountDividerView;
      View seatCountDividerView = ViewBindings.findChildViewById(rootView, id);
      if (seatCountDividerView == null) {
        break missingId;
      }

      id = R.id.seatCountNameTextView;
      TextView seatCountNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (seatCountNameTextView == null) {
        break missingId;
      }

      id = R.id.seatCountTextView;
      TextView seatCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (seatCountTextView == null) {
        break missingId;
      }

      id = R.id.spzTextView;
      TextView spzTextView = ViewBindings.findChildViewById(rootView, id);
      if (spzTextView == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the constructor below means all 30 child views were
      // found.
      id = R.id.startButton;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      // The root's type is first checked here: a rootView that is not a ConstraintLayout passes
      // every lookup and then fails with ClassCastException, not the missing-view error.
      return new FragmentCanoeDetailBinding((ConstraintLayout) rootView, arrowImageView,
          backgroundView, buyCreditButton, buyDepositButton, creditActualNameTextView,
          creditActualTextView, creditRequiredTextView, creditRequiredTitleTextView,
          depositActualNameTextView, depositActualTextView, depositRequiredTextView,
          depositRequiredTitleTextView, dividerView1, guideLine, iconImageView, imageView,
          intervalTextView, mapView, numberTextView, paddleCountDividerView, paddleCountTextView,
          paddleCountTitleTextView, priceDividerView, priceNameTextView, priceTextView,
          seatCountDividerView, seatCountNameTextView, seatCountTextView, spzTextView, startButton);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view and not a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, in line with the non-null fields; a partly filled binding is
    // never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
