/*
 * Turns the inflated fragment_parking_buy_ticket_dialog layout into one object holding a typed,
 * non-null reference to each of its identified child views. Both inflate overloads end in bind,
 * which looks every required view up beneath the root in a fixed order. It then either hands them
 * all to the private constructor or throws, naming the first id it could not find. Callers read
 * the public final fields and getRoot without any further lookups.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

/**
 * Implements ViewBinding so code that only knows the interface can still fetch the root through
 * getRoot.
 */
public final class FragmentParkingBuyTicketDialogBinding implements ViewBinding {
    /**
     * Kept private and returned only through getRoot, which narrows the interface's View return
     * type to RelativeLayout because bind casts the root to that class.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView busNumberTitleTextView;

    @NonNull
    public final Button buyButton;

    /**
     * Bound from the layout id card_container, so the field name is the camel-case form of the id
     * rather than the id itself; renaming the id in the layout means the lookup in bind must
     * change with it.
     */
    @NonNull
    public final RelativeLayout cardContainer;

    /**
     * Same naming rule as cardContainer: this field holds the view with id card_login.
     */
    @NonNull
    public final CardView cardLogin;

    @NonNull
    public final TextView chargeTextView;

    @NonNull
    public final TextView chargeTitleTextView;

    @NonNull
    public final TextView cityTextView;

    @NonNull
    public final TextView cityTitleTextView;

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
     * Declared as plain View, so bind accepts any widget class under this id; typed fields such as
     * the TextViews instead fail with a ClassCastException in bind when the layout holds a
     * different class under their id.
     */
    @NonNull
    public final View divider1View;

    @NonNull
    public final View divider2View;

    @NonNull
    public final View divider5View;

    @NonNull
    public final View divider6View;

    @NonNull
    public final TextView ecvTextView;

    /**
     * The only ImageButton fields are this one and plusImageButton; a layout change that swaps
     * either to another widget class breaks bind at run time, not at compile time.
     */
    @NonNull
    public final ImageButton minusImageButton;

    @NonNull
    public final TextView parkingZoneTextView;

    @NonNull
    public final TextView parkingZoneTitleTextView;

    @NonNull
    public final ImageButton plusImageButton;

    @NonNull
    public final TextView priceSumTextView;

    @NonNull
    public final TextView priceSumTitleTextView;

    @NonNull
    public final TextView providerTextView;

    @NonNull
    public final TextView providerTitleTextView;

    @NonNull
    public final TextView validFromTextView;

    @NonNull
    public final TextView validFromTitleTextView;

    @NonNull
    public final TextView validToTextView;

    @NonNull
    public final TextView validToTitleTextView;

    private FragmentParkingBuyTicketDialogBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView busNumberTitleTextView, @NonNull Button buyButton,
            @NonNull RelativeLayout cardContainer, @NonNull CardView cardLogin,
            @NonNull TextView chargeTextView, @NonNull TextView chargeTitleTextView,
            @NonNull TextView cityTextView, @NonNull TextView cityTitleTextView,
            @NonNull ConstraintLayout countLayout, @NonNull TextView countTextView,
            @NonNull TextView countTitleTextView, @NonNull TextView creditTextView,
            @NonNull TextView creditTitleTextView, @NonNull View divider1View,
            @NonNull View divider2View, @NonNull View divider5View, @NonNull View divider6View,
            @NonNull TextView ecvTextView, @NonNull ImageButton minusImageButton,
            @NonNull TextView parkingZoneTextView, @NonNull TextView parkingZoneTitleTextView,
            @NonNull ImageButton plusImageButton, @NonNull TextView priceSumTextView,
            @NonNull TextView priceSumTitleTextView, @NonNull TextView providerTextView,
            @NonNull TextView providerTitleTextView, @NonNull TextView validFromTextView,
            @NonNull TextView validFromTitleTextView, @NonNull TextView validToTextView,
            @NonNull TextView validToTitleTextView) {
        // Plain field stores with no checks of their own; the argument order must match the call
        // at the end of bind exactly, because many neighbouring parameters share the type TextView
        // and a swap would still compile.
        this.rootView = rootView;
        this.busNumberTitleTextView = busNumberTitleTextView;
        this.buyButton = buyButton;
        this.cardContainer = cardContainer;
        this.cardLogin = cardLogin;
        this.chargeTextView = chargeTextView;
        this.chargeTitleTextView = chargeTitleTextView;
        this.cityTextView = cityTextView;
        this.cityTitleTextView = cityTitleTextView;
        this.countLayout = countLayout;
        this.countTextView = countTextView;
        this.countTitleTextView = countTitleTextView;
        this.creditTextView = creditTextView;
        this.creditTitleTextView = creditTitleTextView;
        this.divider1View = divider1View;
        this.divider2View = divider2View;
        this.divider5View = divider5View;
        this.divider6View = divider6View;
        this.ecvTextView = ecvTextView;
        this.minusImageButton = minusImageButton;
        this.parkingZoneTextView = parkingZoneTextView;
        this.parkingZoneTitleTextView = parkingZoneTitleTextView;
        this.plusImageButton = plusImageButton;
        this.priceSumTextView = priceSumTextView;
        this.priceSumTitleTextView = priceSumTitleTextView;
        this.providerTextView = providerTextView;
        this.providerTitleTextView = providerTitleTextView;
        this.validFromTextView = validFromTextView;
        this.validFromTitleTextView = validFromTitleTextView;
        this.validToTextView = validToTextView;
        this.validToTitleTextView = validToTitleTextView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same view that was passed to bind, not a new inflation.
        return rootView;
    }

    @NonNull
    public static FragmentParkingBuyTicketDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout parameters from a container and the
        // caller must add it somewhere itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentParkingBuyTicketDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes the parent but always false for attaching, so the inflater can build layout
        // parameters from the parent while the decision to attach is taken separately below.
        View root = inflater.inflate(R.layout.fragment_parking_buy_ticket_dialog, parent, false);
        // When attachToParent is true the parent has to be non-null, since addView is then called
        // on it directly; with false the parent may be null.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attach, so the returned object refers to the view that is now
        // in the parent.
        return bind(root);
    }

    /**
     * Accepts a view inflated elsewhere from this layout and checks, one id at a time, that every
     * required child is present beneath it before anything is constructed.
     */
    @NonNull
    public static FragmentParkingBuyTicketDialogBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The labelled block gives a single exit for every failed lookup: each null check breaks
        // out of it to the throw below, and only a complete pass reaches the return inside it.
        missingId: {
            // id is written before each lookup so that, after a break, it still holds exactly the
            // id that came back null.
            id = R.id.busNumberTitleTextView;
            // findChildViewById searches the children of rootView rather than rootView itself; if
            // an id occurs more than once, the first match the search reaches is the one bound.
            TextView busNumberTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (busNumberTitleTextView == null) {
                break missingId;
            }

            id = R.id.buyButton;
            Button buyButton = ViewBindings.findChildViewById(rootView, id);
            if (buyButton == null) {
                break missingId;
            }

            // The lookup order follows the field order, so when several views are absent the error
            // names the earliest one in this sequence, here card_container before card_login.
            id = R.id.card_container;
            RelativeLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
            if (cardContainer == null) {
                break missingId;
            }

            id = R.id.card_login;
            CardView cardLogin = ViewBindings.findChildViewById(rootView, id);
            if (cardLogin == null) {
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

            // The declared type of the local variable fixes the expected widget class; a view
            // found under countLayout that is not a ConstraintLayout raises ClassCastException
            // here rather than the missing-view error.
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

            // Four divider ids are looked up; all of them are typed as View, so only their
            // presence is checked, never their class.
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

            id = R.id.divider5View;
            View divider5View = ViewBindings.findChildViewById(rootView, id);
            if (divider5View == null) {
                break missingId;
            }

            id = R.id.divider6View;
            View divider6View = ViewBindings.findChildViewById(rootView, id);
            if (divider6View == null) {
                break missingId;
            }

            id = R.id.ecvTextView;
            TextView ecvTextView = ViewBindings.findChildViewById(rootView, id);
            if (ecvTextView == null) {
                break missingId;
            }

            id = R.id.minusImageButton;
            ImageButton minusImageButton = ViewBindings.findChildViewById(rootView, id);
            if (minusImageButton == null) {
                break missingId;
            }

            id = R.id.parkingZoneTextView;
            TextView parkingZoneTextView = ViewBindings.findChildViewById(rootView, id);
            if (parkingZoneTextView == null) {
                break missingId;
            }

            id = R.id.parkingZoneTitleTextView;
            TextView parkingZoneTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (parkingZoneTitleTextView == null) {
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

            id = R.id.validFromTextView;
            TextView validFromTextView = ViewBindings.findChildViewById(rootView, id);
            if (validFromTextView == null) {
                break missingId;
            }

            id = R.id.validFromTitleTextView;
            TextView validFromTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (validFromTitleTextView == null) {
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

            // The root cast is checked only at run time: a view whose class is not RelativeLayout
            // fails here with ClassCastException even when all children were found.
            return new FragmentParkingBuyTicketDialogBinding((RelativeLayout) rootView,
                    busNumberTitleTextView, buyButton, cardContainer, cardLogin, chargeTextView,
                    chargeTitleTextView, cityTextView, cityTitleTextView, countLayout,
                    countTextView, countTitleTextView, creditTextView, creditTitleTextView,
                    divider1View, divider2View, divider5View, divider6View, ecvTextView,
                    minusImageButton, parkingZoneTextView, parkingZoneTitleTextView,
                    plusImageButton, priceSumTextView, priceSumTitleTextView, providerTextView,
                    providerTitleTextView, validFromTextView, validFromTitleTextView,
                    validToTextView, validToTitleTextView);
        }
        // Reached only through a break. For example, if the layout lacks cityTextView, id still
        // holds R.id.cityTextView and getResourceName turns it into a name of the form
        // package:id/cityTextView for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown instead of returning null, so callers never receive a
        // partly bound object and need no null check on the result.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
