/*
 * Wraps the inflated zone-filter screen: a ScrollView root plus 23 child views whose names group
 * them into four zone rows (no-return, no-ride, paid-return, free-return), each with an icon, a
 * title, a container and a SwitchCompat, along with pricing and heading text views. You get an
 * instance from inflate, which loads the layout and passes its root to bind. You can also call
 * bind directly on a view tree you already have. bind looks up every child by id in a fixed order.
 * It either returns a fully populated object or throws on the first view it cannot find. All
 * fields are final, so each instance is a fixed snapshot of one view tree.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

/**
 * Every public view field is non-null once an instance exists, because bind refuses to construct
 * one while any looked-up view is missing.
 */
public final class ParkngZoneFilterLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts the view it receives to ScrollView, so
   * a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView deviceImageView;

  @NonNull
  public final LinearLayout listOfZones;

  @NonNull
  public final ImageView noReturnIcon;

  @NonNull
  public final TextView noReturnTitle;

  @NonNull
  public final ConstraintLayout noReturnZones;

  @NonNull
  public final ImageView noRideIcon;

  @NonNull
  public final TextView noRideTitle;

  @NonNull
  public final ConstraintLayout noRideZones;

  @NonNull
  public final ImageView paidReturnIcon;

  @NonNull
  public final TextView paidReturnTitle;

  @NonNull
  public final ConstraintLayout paidReturnZones;

  /**
   * Same object as rootView. bind fills it by casting the root itself rather than by an id lookup,
   * so it has no null check of its own.
   */
  @NonNull
  public final ScrollView parent;

  @NonNull
  public final TextView priceInZoneTextView;

  @NonNull
  public final TextView pricingSubtitleTextView;

  @NonNull
  public final TextView pricingTitleTextView;

  @NonNull
  public final ImageView returnFreeIcon;

  @NonNull
  public final TextView returnFreeTitle;

  @NonNull
  public final ConstraintLayout returnFreeZones;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final SwitchCompat switchFreeReturnZone;

  @NonNull
  public final SwitchCompat switchNoReturnZone;

  @NonNull
  public final SwitchCompat switchNoRideZone;

  @NonNull
  public final SwitchCompat switchPaidReturnZone;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so instances come only from bind, which has already checked each looked-up argument
   * for null. Arguments follow the field order, and both rootView and parent receive the root.
   */
  private ParkngZoneFilterLayoutBinding(@NonNull ScrollView rootView,
      @NonNull ImageView deviceImageView, @NonNull LinearLayout listOfZones,
      @NonNull ImageView noReturnIcon, @NonNull TextView noReturnTitle,
      @NonNull ConstraintLayout noReturnZones, @NonNull ImageView noRideIcon,
      @NonNull TextView noRideTitle, @NonNull ConstraintLayout noRideZones,
      @NonNull ImageView paidReturnIcon, @NonNull TextView paidReturnTitle,
      @NonNull ConstraintLayout paidReturnZones, @NonNull ScrollView parent,
      @NonNull TextView priceInZoneTextView, @NonNull TextView pricingSubtitleTextView,
      @NonNull TextView pricingTitleTextView, @NonNull ImageView returnFreeIcon,
      @NonNull TextView returnFreeTitle, @NonNull ConstraintLayout returnFreeZones,
      @NonNull TextView subtitleTextView, @NonNull SwitchCompat switchFreeReturnZone,
      @NonNull SwitchCompat switchNoReturnZone, @NonNull SwitchCompat switchNoRideZone,
      @NonNull SwitchCompat switchPaidReturnZone, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.deviceImageView = deviceImageView;
    this.listOfZones = listOfZones;
    this.noReturnIcon = noReturnIcon;
    this.noReturnTitle = noReturnTitle;
    this.noReturnZones = noReturnZones;
    this.noRideIcon = noRideIcon;
    this.noRideTitle = noRideTitle;
    this.noRideZones = noRideZones;
    this.paidReturnIcon = paidReturnIcon;
    this.paidReturnTitle = paidReturnTitle;
    this.paidReturnZones = paidReturnZones;
    this.parent = parent;
    this.priceInZoneTextView = priceInZoneTextView;
    this.pricingSubtitleTextView = pricingSubtitleTextView;
    this.pricingTitleTextView = pricingTitleTextView;
    this.returnFreeIcon = returnFreeIcon;
    this.returnFreeTitle = returnFreeTitle;
    this.returnFreeZones = returnFreeZones;
    this.subtitleTextView = subtitleTextView;
    this.switchFreeReturnZone = switchFreeReturnZone;
    this.switchNoReturnZone = switchNoReturnZone;
    this.switchNoRideZone = switchNoRideZone;
    this.switchPaidReturnZone = switchPaidReturnZone;
    this.titleTextView = titleTextView;
  }

  /**
   * The narrowed ScrollView return type saves callers a cast when they add the root to their own
   * hierarchy.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * unattached. This is the same as calling inflate(inflater, null, false).
   */
  @NonNull
  public static ParkngZoneFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because addView is called
   * on it directly.
   */
  @NonNull
  public static ParkngZoneFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToRoot false so the inflater can build layout params suited to
    // that container without attaching the root. This makes the call always return the layout's
    // own root rather than the parent. Attaching is then done explicitly below.
    View root = inflater.inflate(R.layout.parkng_zone_filter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown after the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Assumes rootView is a ScrollView whose descendants carry all 23 ids below. The labeled block
   * lets a failed lookup jump straight to the throw with id still holding the failing id. For
   * example, if noRideTitle is absent, the first six lookups pass, id equals R.id.noRideTitle, and
   * every later lookup is skipped.
   */
  @NonNull
  public static ParkngZoneFilterLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.deviceImageView;
      // findChildViewById returns null rather than throwing when no descendant has the id, and the
      // null checks rely on that. Its generic result is cast to the variable's type, so a view
      // with the right id but the wrong class fails with ClassCastException.
      ImageView deviceImageView = ViewBindings.findChildViewById(rootView, id);
      if (deviceImageView == null) {
        break missingId;
      }

      id = R.id.listOfZones;
      LinearLayout listOfZones = ViewBindings.findChildViewById(rootView, id);
      if (listOfZones == null) {
        break missingId;
      }

      id = R.id.noReturnIcon;
      ImageView noReturnIcon = ViewBindings.findChildViewById(rootView, id);
      if (noReturnIcon == null) {
        break missingId;
      }

      id = R.id.noReturnTitle;
      TextView noReturnTitle = ViewBindings.findChildViewById(rootView, id);
      if (noReturnTitle == null) {
        break missingId;
      }

      id = R.id.noReturnZones;
      ConstraintLayout noReturnZones = ViewBindings.findChildViewById(rootView, id);
      if (noReturnZones == null) {
        break missingId;
      }

      id = R.id.noRideIcon;
      ImageView noRideIcon = ViewBindings.findChildViewById(rootView, id);
      if (noRideIcon == null) {
        break missingId;
      }

      id = R.id.noRideTitle;
      TextView noRideTitle = ViewBindings.findChildViewById(rootView, id);
      if (noRideTitle == null) {
        break missingId;
      }

      id = R.id.noRideZones;
      ConstraintLayout noRideZones = ViewBindings.findChildViewById(rootView, id);
      if (noRideZones == null) {
        break missingId;
      }

      id = R.id.paidReturnIcon;
      ImageView paidReturnIcon = ViewBindings.findChildViewById(rootView, id);
      if (paidReturnIcon == null) {
        break missingId;
      }

      id = R.id.paidReturnTitle;
      TextView paidReturnTitle = ViewBindings.findChildViewById(rootView, id);
      if (paidReturnTitle == null) {
        break missingId;
      }

      id = R.id.paidReturnZones;
      ConstraintLayout paidReturnZones = ViewBindings.findChildViewById(rootView, id);
      if (paidReturnZones == null) {
        break missingId;
      }

      // Taken from the root itself between two lookups, so it needs no null check. A
      // non-ScrollView root fails here with ClassCastException, and the remaining lookups never
      // run.
      ScrollView parent = (ScrollView) rootView;

      id = R.id.priceInZoneTextView;
      TextView priceInZoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceInZoneTextView == null) {
        break missingId;
      }

      id = R.id.pricingSubtitleTextView;
      TextView pricingSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (pricingSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.pricingTitleTextView;
      TextView pricingTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (pricingTitleTextView == null) {
        break missingId;
      }

      id = R.id.returnFreeIcon;
      ImageView returnFreeIcon = ViewBindings.findChildViewById(rootView, id);
      if (returnFreeIcon == null) {
        break missingId;
      }

      id = R.id.returnFreeTitle;
      TextView returnFreeTitle = ViewBindings.findChildViewById(rootView, id);
      if (returnFreeTitle == null) {
        break missingId;
      }

      id = R.id.returnFreeZones;
      ConstraintLayout returnFreeZones = ViewBindings.findChildViewById(rootView, id);
      if (returnFreeZones == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.switchFreeReturnZone;
      SwitchCompat switchFreeReturnZone = ViewBindings.findChildViewById(rootView, id);
      if (switchFreeReturnZone == null) {
        break missingId;
      }

      id = R.id.switchNoReturnZone;
      SwitchCompat switchNoReturnZone = ViewBindings.findChildViewById(rootView, id);
      if (switchNoReturnZone == null) {
        break missingId;
      }

      id = R.id.switchNoRideZone;
      SwitchCompat switchNoRideZone = ViewBindings.findChildViewById(rootView, id);
      if (switchNoRideZone == null) {
        break missingId;
      }

      id = R.id.switchPaidReturnZone;
      SwitchCompat switchPaidReturnZone = ViewBindings.findChildViewById(rootView, id);
      if (switchPaidReturnZone == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeeded. rootView is cast again for the rootView field,
      // so rootView and parent end up as the same object.
      return new ParkngZoneFilterLayoutBinding((ScrollView) rootView, deviceImageView, listOfZones,
          noReturnIcon, noReturnTitle, noReturnZones, noRideIcon, noRideTitle, noRideZones,
          paidReturnIcon, paidReturnTitle, paidReturnZones, parent, priceInZoneTextView,
          pricingSubtitleTextView, pricingTitleTextView, returnFreeIcon, returnFreeTitle,
          returnFreeZones, subtitleTextView, switchFreeReturnZone, switchNoReturnZone,
          switchNoRideZone, switchPaidReturnZone, titleTextView);
    }
    // Each assignment to id comes right before its lookup, so id names exactly the view whose
    // lookup returned null. getResourceName turns it into the package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // When the layout and this class disagree on ids, callers see a NullPointerException carrying
    // the readable id name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
