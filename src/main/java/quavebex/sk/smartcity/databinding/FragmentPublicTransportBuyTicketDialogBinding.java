/*
 * Exposes the views of the buy-ticket dialog layout as typed final fields. A caller either
 * inflates the layout through one of the two inflate overloads or passes an already inflated root
 * to bind, and both paths end in bind. bind looks up every required child by id in a fixed order
 * and builds an instance only when all of them are present. The first absent id stops the lookup
 * and is reported by resource name in a NullPointerException, so a returned instance never holds a
 * null view. The root is kept private and is handed out only through getRoot.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

/**
 * Instances come only from bind, because the constructor is private. No field ever changes after
 * construction, so one binding stays tied to one inflated view tree for its whole life.
 */
public final class FragmentPublicTransportBuyTicketDialogBinding implements ViewBinding {
  /**
   * The top view of the layout, which bind casts to ConstraintLayout. It is not public; callers
   * reach it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below points at a child found by bind under the root. Each one is non-null,
   * because bind returns an instance only after every lookup succeeded.
   */
  @NonNull
  public final Button buyButton;

  @NonNull
  public final TextView chargeTextView;

  @NonNull
  public final TextView chargeTitleTextView;

  @NonNull
  public final ConstraintLayout countLayout;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final TextView countTitleTextView;

  @NonNull
  public final TextView creditTextView;

  @NonNull
  public final TextView creditTitleTextView;

  /**
   * This field and divider2View are typed as plain View, so any widget class at these ids passes
   * bind. The other fields need their declared class or a subclass, otherwise the typed assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final View divider1View;

  @NonNull
  public final View divider2View;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageButton minusImageButton;

  @NonNull
  public final ImageButton plusImageButton;

  @NonNull
  public final TextView priceSumTextView;

  @NonNull
  public final TextView priceSumTitleTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView priceTitleTextView;

  /**
   * A ConstraintLayout child that is distinct from the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout ticketLayout;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView typeTextView;

  @NonNull
  public final TextView typeTitleTextView;

  /**
   * Only stores the references and performs no lookup or check. The non-null guarantee therefore
   * rests on bind being the only caller.
   */
  private FragmentPublicTransportBuyTicketDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buyButton, @NonNull TextView chargeTextView,
      @NonNull TextView chargeTitleTextView, @NonNull ConstraintLayout countLayout,
      @NonNull TextView countTextView, @NonNull TextView countTitleTextView,
      @NonNull TextView creditTextView, @NonNull TextView creditTitleTextView,
      @NonNull View divider1View, @NonNull View divider2View, @NonNull ImageView imageView,
      @NonNull ImageButton minusImageButton, @NonNull ImageButton plusImageButton,
      @NonNull TextView priceSumTextView, @NonNull TextView priceSumTitleTextView,
      @NonNull TextView priceTextView, @NonNull TextView priceTitleTextView,
      @NonNull ConstraintLayout ticketLayout, @NonNull TextView timeTextView,
      @NonNull TextView titleTextView, @NonNull TextView typeTextView,
      @NonNull TextView typeTitleTextView) {
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.chargeTextView = chargeTextView;
    this.chargeTitleTextView = chargeTitleTextView;
    this.countLayout = countLayout;
    this.countTextView = countTextView;
    this.countTitleTextView = countTitleTextView;
    this.creditTextView = creditTextView;
    this.creditTitleTextView = creditTitleTextView;
    this.divider1View = divider1View;
    this.divider2View = divider2View;
    this.imageView = imageView;
    this.minusImageButton = minusImageButton;
    this.plusImageButton = plusImageButton;
    this.priceSumTextView = priceSumTextView;
    this.priceSumTitleTextView = priceSumTitleTextView;
    this.priceTextView = priceTextView;
    this.priceTitleTextView = priceTitleTextView;
    this.ticketLayout = ticketLayout;
    this.timeTextView = timeTextView;
    this.titleTextView = titleTextView;
    this.typeTextView = typeTextView;
    this.typeTitleTextView = typeTitleTextView;
  }

  /**
   * Returns the same root that bind received, typed as ConstraintLayout rather than View so
   * callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater has no parent to build LayoutParams for the root's
   * layout attributes. Use the three-argument form when the future parent is known.
   */
  @NonNull
  public static FragmentPublicTransportBuyTicketDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPublicTransportBuyTicketDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams from parent
    // while still returning the layout's own root. With true, inflate would return parent itself,
    // and bind would then search the wrong view and cast it.
    View root = inflater.inflate(R.layout.fragment_public_transport_buy_ticket_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a root inflated by other means. A missing child gives a NullPointerException
   * before the root is ever cast, so a wrong root class is reported only when all children exist.
   */
  @NonNull
  public static FragmentPublicTransportBuyTicketDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in "id".
    int id;
    missingId: {
      // The ids are checked in this order, so if buyButton and chargeTextView are both absent,
      // only buyButton is named in the exception.
      id = R.id.buyButton;
      Button buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.chargeTextView;
      TextView chargeTextView = ViewBindings.findChildViewById(rootView, id);
      if (chargeTextView == null) {
        break missingId;
      }

      id = R.id.chargeTitleTextView;
      TextView chargeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (chargeTitleTextView == null) {
        break missingId;
      }

      id = R.id.countLayout;
      ConstraintLayout countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.id.countTextView;
      TextView countTextView = ViewBindings.findChildViewById(rootView, id);
      if (countTextView == null) {
        break missingId;
      }

      id = R.id.countTitleTextView;
      TextView countTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (countTitleTextView == null) {
        break missingId;
      }

      id = R.id.creditTextView;
      TextView creditTextView = ViewBindings.findChildViewById(rootView, id);
      if (creditTextView == null) {
        break missingId;
      }

      id = R.id.creditTitleTextView;
      TextView creditTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (creditTitleTextView == null) {
        break missingId;
      }

      id = R.id.divider1View;
      View divider1View = ViewBindings.findChildViewById(rootView, id);
      if (divider1View == null) {
        break missingId;
      }

      id = R.id.divider2View;
      View divider2View = ViewBindings.findChildViewById(rootView, id);
      if (divider2View == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.minusImageButton;
      ImageButton minusImageButton = ViewBindings.findChildViewById(rootView, id);
      if (minusImageButton == null) {
        break missingId;
      }

      id = R.id.plusImageButton;
      ImageButton plusImageButton = ViewBindings.findChildViewById(rootView, id);
      if (plusImageButton == null) {
        break missingId;
      }

      id = R.id.priceSumTextView;
      TextView priceSumTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceSumTextView == null) {
        break missingId;
      }

      id = R.id.priceSumTitleTextView;
      TextView priceSumTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceSumTitleTextView == null) {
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

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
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

      // Reached only when all twenty-two lookups returned a view. The cast of rootView is the last
      // step and throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentPublicTransportBuyTicketDialogBinding((ConstraintLayout) rootView,
          buyButton, chargeTextView, chargeTitleTextView, countLayout, countTextView,
          countTitleTextView, creditTextView, creditTitleTextView, divider1View, divider2View,
          imageView, minusImageButton, plusImageButton, priceSumTextView, priceSumTitleTextView,
          priceTextView, priceTitleTextView, ticketLayout, timeTextView, titleTextView,
          typeTextView, typeTitleTextView);
    }
    // Reached only through a break, with id still naming the absent view. The local variable
    // missingId lives apart from the block label of the same name, as Java keeps labels and
    // variables in separate namespaces. getResourceName returns the full package:type/entry form,
    // so a missing chargeTextView is reported as ending in :id/chargeTextView.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so a caller never receives a partly bound
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
