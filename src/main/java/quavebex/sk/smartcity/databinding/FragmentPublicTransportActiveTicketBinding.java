/*
 * Binds the views of the active-ticket layout to typed final fields, so callers skip per-view
 * lookups. The layout has a FrameLayout root with a scroll view, ticket detail rows, a QR block,
 * delay and remaining-time rows and a buy button. Callers either use an inflate method, which
 * inflates the layout resource and then calls bind, or call bind on a root that is already
 * inflated. bind looks up every required child by id in a fixed order and builds the object only
 * when all of them are found; otherwise it throws, naming the first id that is absent. Fields are
 * final, so a binding keeps the same view references for its whole life.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Holds one reference per id that bind checks; since the constructor is private and reached only
 * from bind, every field of an instance points at a view that was actually found.
 */
public final class FragmentPublicTransportActiveTicketBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is narrowed from View to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bonusLayout;

  @NonNull
  public final Button buyButton;

  @NonNull
  public final TextView buyTimeTextView;

  @NonNull
  public final TextView buyTimeTitleTextView;

  @NonNull
  public final TextView delayTextView;

  @NonNull
  public final ConstraintLayout delayTimeLayout;

  @NonNull
  public final TextView delayTitleTextView;

  /**
   * The dividers and the two circle views are typed as plain View, so callers reach only View
   * methods on them unless they cast.
   */
  @NonNull
  public final View divider2View;

  @NonNull
  public final View divider3View;

  @NonNull
  public final View divider4View;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView idTicketTextView;

  @NonNull
  public final TextView idTicketTitleTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View leftCircleView;

  @NonNull
  public final TextView placeTextView;

  @NonNull
  public final TextView placeTitleTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView priceTitleTextView;

  @NonNull
  public final ImageView qrImageView;

  @NonNull
  public final ConstraintLayout qrLayout;

  @NonNull
  public final TextView qrTitleTextView;

  @NonNull
  public final TextView remainTextView;

  @NonNull
  public final ConstraintLayout remainTimeLayout;

  @NonNull
  public final TextView remainTitleTextView;

  @NonNull
  public final View rightCircleView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ConstraintLayout ticketLayout;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView typeTextView;

  @NonNull
  public final TextView typeTitleTextView;

  @NonNull
  public final TextView validityTextView;

  @NonNull
  public final TextView validityTitleTextView;

  private FragmentPublicTransportActiveTicketBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bonusLayout, @NonNull Button buyButton,
      @NonNull TextView buyTimeTextView, @NonNull TextView buyTimeTitleTextView,
      @NonNull TextView delayTextView, @NonNull ConstraintLayout delayTimeLayout,
      @NonNull TextView delayTitleTextView, @NonNull View divider2View,
      @NonNull View divider3View, @NonNull View divider4View, @NonNull View dividerView,
      @NonNull TextView idTicketTextView, @NonNull TextView idTicketTitleTextView,
      @NonNull ImageView imageView, @NonNull View leftCircleView, @NonNull TextView placeTextView,
      @NonNull TextView placeTitleTextView, @NonNull TextView priceTextView,
      @NonNull TextView priceTitleTextView, @NonNull ImageView qrImageView,
      @NonNull ConstraintLayout qrLayout, @NonNull TextView qrTitleTextView,
      @NonNull TextView remainTextView, @NonNull ConstraintLayout remainTimeLayout,
      @NonNull TextView remainTitleTextView, @NonNull View rightCircleView,
      @NonNull ScrollView scrollView, @NonNull ConstraintLayout ticketLayout,
      @NonNull TextView timeTextView, @NonNull TextView typeTextView,
      @NonNull TextView typeTitleTextView, @NonNull TextView validityTextView,
      @NonNull TextView validityTitleTextView) {
    // Only references are stored, so later changes made to these views, such as new text or
    // visibility, are seen through the binding.
    this.rootView = rootView;
    this.bonusLayout = bonusLayout;
    this.buyButton = buyButton;
    this.buyTimeTextView = buyTimeTextView;
    this.buyTimeTitleTextView = buyTimeTitleTextView;
    this.delayTextView = delayTextView;
    this.delayTimeLayout = delayTimeLayout;
    this.delayTitleTextView = delayTitleTextView;
    this.divider2View = divider2View;
    this.divider3View = divider3View;
    this.divider4View = divider4View;
    this.dividerView = dividerView;
    this.idTicketTextView = idTicketTextView;
    this.idTicketTitleTextView = idTicketTitleTextView;
    this.imageView = imageView;
    this.leftCircleView = leftCircleView;
    this.placeTextView = placeTextView;
    this.placeTitleTextView = placeTitleTextView;
    this.priceTextView = priceTextView;
    this.priceTitleTextView = priceTitleTextView;
    this.qrImageView = qrImageView;
    this.qrLayout = qrLayout;
    this.qrTitleTextView = qrTitleTextView;
    this.remainTextView = remainTextView;
    this.remainTimeLayout = remainTimeLayout;
    this.remainTitleTextView = remainTitleTextView;
    this.rightCircleView = rightCircleView;
    this.scrollView = scrollView;
    this.ticketLayout = ticketLayout;
    this.timeTextView = timeTextView;
    this.typeTextView = typeTextView;
    this.typeTitleTextView = typeTitleTextView;
    this.validityTextView = validityTextView;
    this.validityTitleTextView = validityTitleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same root that bind received, the top of the inflated hierarchy, on every call.
    return rootView;
  }

  @NonNull
  public static FragmentPublicTransportActiveTicketBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a parent and is not added
    // to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPublicTransportActiveTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent; the parent, when given, still supplies the layout params for that root.
    View root = inflater.inflate(R.layout.fragment_public_transport_active_ticket, parent, false);
    // When attachToParent is true the parent must be non-null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing child throws only after the root has
    // already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPublicTransportActiveTicketBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return, and reaches the
    // throw below with id still holding the failed lookup's id; the only way out without an
    // exception is the return at the end of the block.
    missingId: {
      // Lookups stop at the first null, so if both bonusLayout and buyButton are absent only
      // bonusLayout's id is reported.
      id = R.id.bonusLayout;
      // findChildViewById searches only the views beneath rootView, so the root's own id is never
      // checked; if rootView is not a ViewGroup every lookup returns null and bonusLayout is the
      // id reported. The result type is taken from the local variable, so a view of a different
      // class carrying this id throws ClassCastException here instead of producing the
      // missing-view message.
      LinearLayout bonusLayout = ViewBindings.findChildViewById(rootView, id);
      if (bonusLayout == null) {
        break missingId;
      }

      id = R.id.buyButton;
      Button buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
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

      // Typed as View, so any view class carrying this id passes the lookup; the same holds for
      // the other dividers and the circle views.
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

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.leftCircleView;
      View leftCircleView = ViewBindings.findChildViewById(rootView, id);
      if (leftCircleView == null) {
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
      ConstraintLayout remainTimeLayout = ViewBindings.findChildViewById(rootView, id);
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
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.ticketLayout;
      ConstraintLayout ticketLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketLayout == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.typeTextView;
      TextView typeTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeTextView == null) {
        break missingId;
      }

      id = R.id.typeTitleTextView;
      TextView typeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeTitleTextView == null) {
        break missingId;
      }

      id = R.id.validityTextView;
      TextView validityTextView = ViewBindings.findChildViewById(rootView, id);
      if (validityTextView == null) {
        break missingId;
      }

      id = R.id.validityTitleTextView;
      TextView validityTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (validityTitleTextView == null) {
        break missingId;
      }

      // Reached only when all 34 child lookups succeeded; the cast requires the layout root to be
      // a FrameLayout, and a root of any other class throws ClassCastException here.
      return new FragmentPublicTransportActiveTicketBinding((FrameLayout) rootView, bonusLayout,
          buyButton, buyTimeTextView, buyTimeTitleTextView, delayTextView, delayTimeLayout,
          delayTitleTextView, divider2View, divider3View, divider4View, dividerView,
          idTicketTextView, idTicketTitleTextView, imageView, leftCircleView, placeTextView,
          placeTitleTextView, priceTextView, priceTitleTextView, qrImageView, qrLayout,
          qrTitleTextView, remainTextView, remainTimeLayout, remainTitleTextView, rightCircleView,
          scrollView, ticketLayout, timeTextView, typeTextView, typeTitleTextView,
          validityTextView, validityTitleTextView);
    }
    // The name has the form package:type/entry, so an absent buy button gives
    // "quavebex.sk.smartcity:id/buyButton".
    String missingId = rootView.getResources().getResourceName(id);
    // Runs only after a break, so id names a view that was not found; a missing view is reported
    // as NullPointerException, not as a resource exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
