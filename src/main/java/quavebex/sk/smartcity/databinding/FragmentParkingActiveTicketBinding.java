/*
 * Turns the active parking ticket layout into one object holding typed references to its views.
 * inflate loads the layout resource, optionally adds the result to a parent, and passes the root
 * to bind. bind looks up every required child by ID in a fixed order. It returns a binding only
 * when all of them exist; otherwise it throws an exception naming the first ID it could not find.
 * Every field is final and set once by the private constructor, so a binding always holds the full
 * set of views and never changes afterwards.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

/**
 * Holds one reference per required view, plus the root passed to bind. Instances come only from
 * bind, directly or through inflate, because the constructor is private.
 */
public final class FragmentParkingActiveTicketBinding implements ViewBinding {
  /**
   * The root given to bind, cast to FrameLayout. getRoot returns it unchanged, so the binding and
   * its caller share the same view tree rather than a copy.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Every public view field can be marked non-null because bind constructs the binding only after
   * each lookup has returned a view.
   */
  @NonNull
  public final TextView bandTextView;

  @NonNull
  public final TextView bandTitle;

  @NonNull
  public final LinearLayout bonusLayout;

  @NonNull
  public final ConstraintLayout buyBtnLayout;

  @NonNull
  public final TextView buyButtonTextView;

  @NonNull
  public final TextView buyTimeTextView;

  @NonNull
  public final TextView buyTimeTitleTextView;

  @NonNull
  public final TextView carNumberTextView;

  @NonNull
  public final TextView carNumberTitle;

  @NonNull
  public final TextView cityTextView;

  @NonNull
  public final TextView cityTitleTextView;

  @NonNull
  public final TextView dateTitleTextView;

  @NonNull
  public final TextView dateValueTextView;

  @NonNull
  public final TextView delayTextView;

  @NonNull
  public final ConstraintLayout delayTimeLayout;

  @NonNull
  public final TextView delayTitleTextView;

  /**
   * The divider and circle fields are typed as plain View, so their lookups accept any view class
   * found under that ID.
   */
  @NonNull
  public final View divider0View;

  @NonNull
  public final View divider2View;

  @NonNull
  public final View divider3View;

  @NonNull
  public final View divider4View;

  @NonNull
  public final View divider5View;

  @NonNull
  public final View dividerBandLayout;

  @NonNull
  public final View dividerCarNumberLayout;

  @NonNull
  public final View dividerCityLayout;

  @NonNull
  public final View dividerProviderLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView idTicketTextView;

  @NonNull
  public final TextView idTicketTitleTextView;

  @NonNull
  public final View leftCircleView;

  @NonNull
  public final LinearLayout linearLayoutBand;

  @NonNull
  public final LinearLayout linearLayoutCarNumber;

  @NonNull
  public final LinearLayout linearLayoutCity;

  @NonNull
  public final LinearLayout linearLayoutProvider;

  @NonNull
  public final TextView placeTextView;

  @NonNull
  public final TextView placeTitleTextView;

  @NonNull
  public final TextView providerTextView;

  @NonNull
  public final TextView providerTitleTextView;

  /**
   * Typed as ImageView, so the view under this ID must be an ImageView or a subclass for bind to
   * succeed.
   */
  @NonNull
  public final ImageView qrImageView;

  @NonNull
  public final ConstraintLayout qrLayout;

  @NonNull
  public final TextView qrTitleTextView;

  @NonNull
  public final TextView remainTextView;

  @NonNull
  public final LinearLayout remainTimeLayout;

  @NonNull
  public final TextView remainTitleTextView;

  @NonNull
  public final View rightCircleView;

  /**
   * A ScrollView found as a descendant of the root, not the root itself. The root must be a
   * FrameLayout for the cast in bind to hold.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ConstraintLayout ticketLayout;

  @NonNull
  public final TextView validToTextView;

  @NonNull
  public final TextView validToTitleTextView;

  /**
   * Many parameters share the same type, mostly TextView. The order here must match the argument
   * order in bind exactly: a swapped pair would still compile but would wire the wrong widget to a
   * field.
   */
  private FragmentParkingActiveTicketBinding(@NonNull FrameLayout rootView,
      @NonNull TextView bandTextView, @NonNull TextView bandTitle,
      @NonNull LinearLayout bonusLayout, @NonNull ConstraintLayout buyBtnLayout,
      @NonNull TextView buyButtonTextView, @NonNull TextView buyTimeTextView,
      @NonNull TextView buyTimeTitleTextView, @NonNull TextView carNumberTextView,
      @NonNull TextView carNumberTitle, @NonNull TextView cityTextView,
      @NonNull TextView cityTitleTextView, @NonNull TextView dateTitleTextView,
      @NonNull TextView dateValueTextView, @NonNull TextView delayTextView,
      @NonNull ConstraintLayout delayTimeLayout, @NonNull TextView delayTitleTextView,
      @NonNull View divider0View, @NonNull View divider2View, @NonNull View divider3View,
      @NonNull View divider4View, @NonNull View divider5View, @NonNull View dividerBandLayout,
      @NonNull View dividerCarNumberLayout, @NonNull View dividerCityLayout,
      @NonNull View dividerProviderLayout, @NonNull View dividerView,
      @NonNull TextView idTicketTextView, @NonNull TextView idTicketTitleTextView,
      @NonNull View leftCircleView, @NonNull LinearLayout linearLayoutBand,
      @NonNull LinearLayout linearLayoutCarNumber, @NonNull LinearLayout linearLayoutCity,
      @NonNull LinearLayout linearLayoutProvider, @NonNull TextView placeTextView,
      @NonNull TextView placeTitleTextView, @NonNull TextView providerTextView,
      @NonNull TextView providerTitleTextView, @NonNull ImageView qrImageView,
      @NonNull ConstraintLayout qrLayout, @NonNull TextView qrTitleTextView,
      @NonNull TextView remainTextView, @NonNull LinearLayout remainTimeLayout,
      @NonNull TextView remainTitleTextView, @NonNull View rightCircleView,
      @NonNull ScrollView scrollView, @NonNull ConstraintLayout ticketLayout,
      @NonNull TextView validToTextView, @NonNull TextView validToTitleTextView) {
    // Each assignment copies the reference, so later changes made through a field show up in the
    // inflated hierarchy itself.
    this.rootView = rootView;
    this.bandTextView = bandTextView;
    this.bandTitle = bandTitle;
    this.bonusLayout = bonusLayout;
    this.buyBtnLayout = buyBtnLayout;
    this.buyButtonTextView = buyButtonTextView;
    this.buyTimeTextView = buyTimeTextView;
    this.buyTimeTitleTextView = buyTimeTitleTextView;
    this.carNumberTextView = carNumberTextView;
    this.carNumberTitle = carNumberTitle;
    this.cityTextView = cityTextView;
    this.cityTitleTextView = cityTitleTextView;
    this.dateTitleTextView = dateTitleTextView;
    this.dateValueTextView = dateValueTextView;
    this.delayTextView = delayTextView;
    this.delayTimeLayout = delayTimeLayout;
    this.delayTitleTextView = delayTitleTextView;
    this.divider0View = divider0View;
    this.divider2View = divider2View;
    this.divider3View = divider3View;
    this.divider4View = divider4View;
    this.divider5View = divider5View;
    this.dividerBandLayout = dividerBandLayout;
    this.dividerCarNumberLayout = dividerCarNumberLayout;
    this.dividerCityLayout = dividerCityLayout;
    this.dividerProviderLayout = dividerProviderLayout;
    this.dividerView = dividerView;
    this.idTicketTextView = idTicketTextView;
    this.idTicketTitleTextView = idTicketTitleTextView;
    this.leftCircleView = leftCircleView;
    this.linearLayoutBand = linearLayoutBand;
    this.linearLayoutCarNumber = linearLayoutCarNumber;
    this.linearLayoutCity = linearLayoutCity;
    this.linearLayoutProvider = linearLayoutProvider;
    this.placeTextView = placeTextView;
    this.placeTitleTextView = placeTitleTextView;
    this.providerTextView = providerTextView;
    this.providerTitleTextView = providerTitleTextView;
    this.qrImageView = qrImageView;
    this.qrLayout = qrLayout;
    this.qrTitleTextView = qrTitleTextView;
    this.remainTextView = remainTextView;
    this.remainTimeLayout = remainTimeLayout;
    this.remainTitleTextView = remainTitleTextView;
    this.rightCircleView = rightCircleView;
    this.scrollView = scrollView;
    this.ticketLayout = ticketLayout;
    this.validToTextView = validToTextView;
    this.validToTitleTextView = validToTitleTextView;
  }

  /**
   * Narrows the ViewBinding return type from View to FrameLayout, so callers can use
   * frame-specific methods without casting. Each call returns the same instance.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attachment. With a null parent the inflater has no container
   * to build the root's layout parameters from, so the root's layout_* attributes are not applied
   * until someone adds it to a parent.
   */
  @NonNull
  public static FragmentParkingActiveTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A parent may be passed for layout-parameter resolution alone (attachToParent false), or to
   * have the new root added as its last child (true). A caller passing true must also pass a
   * non-null parent.
   */
  @NonNull
  public static FragmentParkingActiveTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true. Inflating with attach
    // true would return the parent rather than the inflated root, and bind needs the root itself
    // to find children and cast it to FrameLayout.
    View root = inflater.inflate(R.layout.fragment_parking_active_ticket, parent, false);
    // The root is added before bind runs. If a required view is missing, the exception is raised
    // while the root is already a child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups, and the failure report for a missing view, happen in bind.
    return bind(root);
  }

  /**
   * Works on any already-inflated view whose descendants carry the required IDs, not only on roots
   * produced by inflate. The root itself must be a FrameLayout, or the cast at construction fails
   * with ClassCastException once every lookup has passed.
   */
  @NonNull
  public static FragmentParkingActiveTicketBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // The labeled block gives a single exit for failure. Any break jumps past the block with id
    // still holding the ID that failed. Completing every lookup reaches the return inside the
    // block, so the code after the block runs only on failure. For example, if the layout has no
    // qrImageView, the lookups up to providerTitleTextView succeed, id becomes R.id.qrImageView,
    // the null check breaks out, and the exception names that resource.
    missingId: {
      id = R.id.bandTextView;
      // findChildViewById searches within rootView and returns null when no view carries the ID.
      // The result's type is inferred from the local variable, so a view of the wrong class
      // surfaces as a ClassCastException here, not through the missing-ID path.
      TextView bandTextView = ViewBindings.findChildViewById(rootView, id);
      if (bandTextView == null) {
        break missingId;
      }

      // Lookups run in the same order as the fields. Because the first null stops the search, only
      // the earliest missing ID in this order is reported, even if several are absent.
      id = R.id.bandTitle;
      TextView bandTitle = ViewBindings.findChildViewById(rootView, id);
      if (bandTitle == null) {
        break missingId;
      }

      id = R.id.bonusLayout;
      LinearLayout bonusLayout = ViewBindings.findChildViewById(rootView, id);
      if (bonusLayout == null) {
        break missingId;
      }

      id = R.id.buyBtnLayout;
      ConstraintLayout buyBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyBtnLayout == null) {
        break missingId;
      }

      id = R.id.buyButtonTextView;
      TextView buyButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (buyButtonTextView == null) {
        break missingId;
      }

      id = R.id.buyTimeTextView;
      TextView buyTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (buyTimeTextView == null) {
        break missingId;
      }

      id = R.id.buyTimeTitleTextView;
      TextView buyTimeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (buyTimeTitleTextView == null) {
        break missingId;
      }

      id = R.id.carNumberTextView;
      TextView carNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (carNumberTextView == null) {
        break missingId;
      }

      id = R.id.carNumberTitle;
      TextView carNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (carNumberTitle == null) {
        break missingId;
      }

      id = R.id.cityTextView;
      TextView cityTextView = ViewBindings.findChildViewById(rootView, id);
      if (cityTextView == null) {
        break missingId;
      }

      id = R.id.cityTitleTextView;
      TextView cityTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (cityTitleTextView == null) {
        break missingId;
      }

      id = R.id.dateTitleTextView;
      TextView dateTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTitleTextView == null) {
        break missingId;
      }

      id = R.id.dateValueTextView;
      TextView dateValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateValueTextView == null) {
        break missingId;
      }

      id = R.id.delayTextView;
      TextView delayTextView = ViewBindings.findChildViewById(rootView, id);
      if (delayTextView == null) {
        break missingId;
      }

      id = R.id.delayTimeLayout;
      ConstraintLayout delayTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (delayTimeLayout == null) {
        break missingId;
      }

      id = R.id.delayTitleTextView;
      TextView delayTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (delayTitleTextView == null) {
        break missingId;
      }

      // Accepts any view class, since the variable is a plain View. For divider and circle IDs, a
      // missing view is the only failure this code reports.
      id = R.id.divider0View;
      View divider0View = ViewBindings.findChildViewById(rootView, id);
      if (divider0View == null) {
        break missingId;
      }

      id = R.id.divider2View;
      View divider2View = ViewBindings.findChildViewById(rootView, id);
      if (divider2View == null) {
        break missingId;
      }

      id = R.id.divider3View;
      View divider3View = ViewBindings.findChildViewById(rootView, id);
      if (divider3View == null) {
        break missingId;
      }

      id = R.id.divider4View;
      View divider4View = ViewBindings.findChildViewById(rootView, id);
      if (divider4View == null) {
        break missingId;
      }

      id = R.id.divider5View;
      View divider5View = ViewBindings.findChildViewById(rootView, id);
      if (divider5View == null) {
        break missingId;
      }

      id = R.id.dividerBandLayout;
      View dividerBandLayout = ViewBindings.findChildViewById(rootView, id);
      if (dividerBandLayout == null) {
        break missingId;
      }

      id = R.id.dividerCarNumberLayout;
      View dividerCarNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (dividerCarNumberLayout == null) {
        break missingId;
      }

      id = R.id.dividerCityLayout;
      View dividerCityLayout = ViewBindings.findChildViewById(rootView, id);
      if (dividerCityLayout == null) {
        break missingId;
      }

      id = R.id.dividerProviderLayout;
      View dividerProviderLayout = ViewBindings.findChildViewById(rootView, id);
      if (dividerProviderLayout == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.idTicketTextView;
      TextView idTicketTextView = ViewBindings.findChildViewById(rootView, id);
      if (idTicketTextView == null) {
        break missingId;
      }

      id = R.id.idTicketTitleTextView;
      TextView idTicketTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (idTicketTitleTextView == null) {
        break missingId;
      }

      id = R.id.leftCircleView;
      View leftCircleView = ViewBindings.findChildViewById(rootView, id);
      if (leftCircleView == null) {
        break missingId;
      }

      id = R.id.linearLayoutBand;
      LinearLayout linearLayoutBand = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBand == null) {
        break missingId;
      }

      id = R.id.linearLayoutCarNumber;
      LinearLayout linearLayoutCarNumber = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCarNumber == null) {
        break missingId;
      }

      id = R.id.linearLayoutCity;
      LinearLayout linearLayoutCity = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCity == null) {
        break missingId;
      }

      id = R.id.linearLayoutProvider;
      LinearLayout linearLayoutProvider = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutProvider == null) {
        break missingId;
      }

      id = R.id.placeTextView;
      TextView placeTextView = ViewBindings.findChildViewById(rootView, id);
      if (placeTextView == null) {
        break missingId;
      }

      id = R.id.placeTitleTextView;
      TextView placeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (placeTitleTextView == null) {
        break missingId;
      }

      id = R.id.providerTextView;
      TextView providerTextView = ViewBindings.findChildViewById(rootView, id);
      if (providerTextView == null) {
        break missingId;
      }

      id = R.id.providerTitleTextView;
      TextView providerTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (providerTitleTextView == null) {
        break missingId;
      }

      // Must resolve to an ImageView. A different widget under this ID fails on the cast, not on
      // the null check.
      id = R.id.qrImageView;
      ImageView qrImageView = ViewBindings.findChildViewById(rootView, id);
      if (qrImageView == null) {
        break missingId;
      }

      id = R.id.qrLayout;
      ConstraintLayout qrLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrLayout == null) {
        break missingId;
      }

      id = R.id.qrTitleTextView;
      TextView qrTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (qrTitleTextView == null) {
        break missingId;
      }

      id = R.id.remainTextView;
      TextView remainTextView = ViewBindings.findChildViewById(rootView, id);
      if (remainTextView == null) {
        break missingId;
      }

      id = R.id.remainTimeLayout;
      LinearLayout remainTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (remainTimeLayout == null) {
        break missingId;
      }

      id = R.id.remainTitleTextView;
      TextView remainTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (remainTitleTextView == null) {
        break missingId;
      }

      id = R.id.rightCircleView;
      View rightCircleView = ViewBindings.findChildViewById(rootView, id);
      if (rightCircleView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      // A ScrollView descendant is required even though the root is a FrameLayout. bind does not
      // check how the two relate, only that both exist.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.ticketLayout;
      ConstraintLayout ticketLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketLayout == null) {
        break missingId;
      }

      id = R.id.validToTextView;
      TextView validToTextView = ViewBindings.findChildViewById(rootView, id);
      if (validToTextView == null) {
        break missingId;
      }

      id = R.id.validToTitleTextView;
      TextView validToTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (validToTitleTextView == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The cast of rootView is the last check, so
      // an otherwise complete layout whose root is not a FrameLayout still fails here.
      return new FragmentParkingActiveTicketBinding((FrameLayout) rootView, bandTextView, bandTitle,
          bonusLayout, buyBtnLayout, buyButtonTextView, buyTimeTextView, buyTimeTitleTextView,
          carNumberTextView, carNumberTitle, cityTextView, cityTitleTextView, dateTitleTextView,
          dateValueTextView, delayTextView, delayTimeLayout, delayTitleTextView, divider0View,
          divider2View, divider3View, divider4View, divider5View, dividerBandLayout,
          dividerCarNumberLayout, dividerCityLayout, dividerProviderLayout, dividerView,
          idTicketTextView, idTicketTitleTextView, leftCircleView, linearLayoutBand,
          linearLayoutCarNumber, linearLayoutCity, linearLayoutProvider, placeTextView,
          placeTitleTextView, providerTextView, providerTitleTextView, qrImageView, qrLayout,
          qrTitleTextView, remainTextView, remainTimeLayout, remainTitleTextView, rightCircleView,
          scrollView, ticketLayout, validToTextView, validToTitleTextView);
    }
    // Converts the numeric ID into its full resource name in package:type/entry form, for example
    // ending in id/qrImageView, so the message points to the missing layout entry. The lookup
    // itself throws Resources.NotFoundException if the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so no caller ever receives a binding with a field left
    // unset. The exception leaves bind without creating any binding object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
