/*
 * Wraps the ticket preparation layout, R.layout.fragment_parking_prepare_ticket, in one object
 * that holds thirty typed views beside its root. Both inflate overloads funnel into bind, which
 * looks up each view by ID in a fixed order and builds the object only when all thirty are
 * present; otherwise it throws, naming the first missing one. City, provider and zone each have
 * seven fields (btn and linearLayout rows, change and slect text views, a ConstraintLayout and two
 * text views), ecv has the same set without a linearLayout row, and linearLayoutBusNumber,
 * nextButton and ticketLayout stand alone.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentParkingPrepareTicketBinding implements ViewBinding {
    /**
     * Root of the inflated tree, kept private and exposed only through getRoot.
     */
    @NonNull private final ConstraintLayout rootView;

    /**
     * One LinearLayout each for city, ecv, provider and zone; like every public field here they
     * are final and never null once an instance exists, because bind rejects a missing view before
     * calling the constructor.
     */
    @NonNull public final LinearLayout btnCityLinearLayout;
    @NonNull public final LinearLayout btnEcvLinearLayout;
    @NonNull public final LinearLayout btnProviderLinearLayout;
    @NonNull public final LinearLayout btnZoneLinearLayout;
    /**
     * Typed as TextView; if the view under one of these IDs were not a TextView, the assignment in
     * bind would throw ClassCastException instead of the missing-view error.
     */
    @NonNull public final TextView changeCityBtn;
    @NonNull public final TextView changeEcvBtn;
    @NonNull public final TextView changeProviderBtn;
    @NonNull public final TextView changeZoneBtn;
    /**
     * The city ConstraintLayout, with cityTextView and cityTitleTextView below it; the ecv,
     * parkingZone and provider fields repeat this layout-plus-two-text-views pattern.
     */
    @NonNull public final ConstraintLayout cityConstraintLayout;
    @NonNull public final TextView cityTextView;
    @NonNull public final TextView cityTitleTextView;
    @NonNull public final ConstraintLayout ecvConstraintLayout;
    @NonNull public final TextView ecvTextView;
    @NonNull public final TextView ecvTitleTextView;
    /**
     * Four row layouts: bus number, city, parking zone and provider; ecv has no entry in this set.
     */
    @NonNull public final LinearLayout linearLayoutBusNumber;
    @NonNull public final LinearLayout linearLayoutCity;
    @NonNull public final LinearLayout linearLayoutParkingZone;
    @NonNull public final LinearLayout linearLayoutProvider;
    /**
     * The only field typed as Button in this binding.
     */
    @NonNull public final Button nextButton;
    @NonNull public final ConstraintLayout parkingZoneConstraintLayout;
    @NonNull public final TextView parkingZoneTextView;
    @NonNull public final TextView parkingZoneTitleTextView;
    @NonNull public final ConstraintLayout providerConstraintLayout;
    @NonNull public final TextView providerTextView;
    @NonNull public final TextView providerTitleTextView;
    /**
     * The slect spelling must match the IDs in R.id, since bind looks each one up through
     * R.id.slectCityBtn and its three siblings; renaming a field alone leaves the lookup
     * unchanged.
     */
    @NonNull public final TextView slectCityBtn;
    @NonNull public final TextView slectEcvBtn;
    @NonNull public final TextView slectProviderBtn;
    @NonNull public final TextView slectZoneBtn;
    /**
     * Last field both in declaration order and in the lookup order of bind.
     */
    @NonNull public final ConstraintLayout ticketLayout;

    /**
     * Takes the root and then the thirty views in field order; many parameters share a type, so
     * swapping two TextView or LinearLayout arguments would still compile yet bind the wrong view
     * to a field.
     */
    private FragmentParkingPrepareTicketBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull LinearLayout btnCityLinearLayout,
            @NonNull LinearLayout btnEcvLinearLayout,
            @NonNull LinearLayout btnProviderLinearLayout,
            @NonNull LinearLayout btnZoneLinearLayout,
            @NonNull TextView changeCityBtn,
            @NonNull TextView changeEcvBtn,
            @NonNull TextView changeProviderBtn,
            @NonNull TextView changeZoneBtn,
            @NonNull ConstraintLayout cityConstraintLayout,
            @NonNull TextView cityTextView,
            @NonNull TextView cityTitleTextView,
            @NonNull ConstraintLayout ecvConstraintLayout,
            @NonNull TextView ecvTextView,
            @NonNull TextView ecvTitleTextView,
            @NonNull LinearLayout linearLayoutBusNumber,
            @NonNull LinearLayout linearLayoutCity,
            @NonNull LinearLayout linearLayoutParkingZone,
            @NonNull LinearLayout linearLayoutProvider,
            @NonNull Button nextButton,
            @NonNull ConstraintLayout parkingZoneConstraintLayout,
            @NonNull TextView parkingZoneTextView,
            @NonNull TextView parkingZoneTitleTextView,
            @NonNull ConstraintLayout providerConstraintLayout,
            @NonNull TextView providerTextView,
            @NonNull TextView providerTitleTextView,
            @NonNull TextView slectCityBtn,
            @NonNull TextView slectEcvBtn,
            @NonNull TextView slectProviderBtn,
            @NonNull TextView slectZoneBtn,
            @NonNull ConstraintLayout ticketLayout) {
        this.rootView = rootView;
        this.btnCityLinearLayout = btnCityLinearLayout;
        this.btnEcvLinearLayout = btnEcvLinearLayout;
        this.btnProviderLinearLayout = btnProviderLinearLayout;
        this.btnZoneLinearLayout = btnZoneLinearLayout;
        this.changeCityBtn = changeCityBtn;
        this.changeEcvBtn = changeEcvBtn;
        this.changeProviderBtn = changeProviderBtn;
        this.changeZoneBtn = changeZoneBtn;
        this.cityConstraintLayout = cityConstraintLayout;
        this.cityTextView = cityTextView;
        this.cityTitleTextView = cityTitleTextView;
        this.ecvConstraintLayout = ecvConstraintLayout;
        this.ecvTextView = ecvTextView;
        this.ecvTitleTextView = ecvTitleTextView;
        this.linearLayoutBusNumber = linearLayoutBusNumber;
        this.linearLayoutCity = linearLayoutCity;
        this.linearLayoutParkingZone = linearLayoutParkingZone;
        this.linearLayoutProvider = linearLayoutProvider;
        this.nextButton = nextButton;
        this.parkingZoneConstraintLayout = parkingZoneConstraintLayout;
        this.parkingZoneTextView = parkingZoneTextView;
        this.parkingZoneTitleTextView = parkingZoneTitleTextView;
        this.providerConstraintLayout = providerConstraintLayout;
        this.providerTextView = providerTextView;
        this.providerTitleTextView = providerTitleTextView;
        this.slectCityBtn = slectCityBtn;
        this.slectEcvBtn = slectEcvBtn;
        this.slectProviderBtn = slectProviderBtn;
        this.slectZoneBtn = slectZoneBtn;
        this.ticketLayout = ticketLayout;
    }

    /**
     * The return type narrows ViewBinding's View to ConstraintLayout, matching the cast made in
     * bind.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the layout parameters declared on the layout's root element are not applied,
     * because the inflater has nothing to build them from.
     */
    @NonNull
    public static FragmentParkingPrepareTicketBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentParkingPrepareTicketBinding inflate(@NonNull LayoutInflater inflater,
                                                              ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the root gets layout parameters from it; attaching happens
        // separately through addView, so attachToParent true with a null parent throws
        // NullPointerException on the next line.
        View root = inflater.inflate(R.layout.fragment_parking_prepare_ticket, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentParkingPrepareTicketBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so after a break it names the view that was
        // missing.
        int id;
        // Labelled block: any null lookup breaks out to the throw below, and only reaching its end
        // returns a binding. Lookups run in field order, so if btnCityLinearLayout and nextButton
        // are both missing, only btnCityLinearLayout is reported.
        missing: {
            id = R.id.btnCityLinearLayout;
            LinearLayout btnCityLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (btnCityLinearLayout == null) break missing;
            id = R.id.btnEcvLinearLayout;
            LinearLayout btnEcvLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (btnEcvLinearLayout == null) break missing;
            id = R.id.btnProviderLinearLayout;
            LinearLayout btnProviderLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (btnProviderLinearLayout == null) break missing;
            id = R.id.btnZoneLinearLayout;
            LinearLayout btnZoneLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (btnZoneLinearLayout == null) break missing;
            id = R.id.changeCityBtn;
            TextView changeCityBtn = ViewBindings.findChildViewById(rootView, id);
            if (changeCityBtn == null) break missing;
            id = R.id.changeEcvBtn;
            TextView changeEcvBtn = ViewBindings.findChildViewById(rootView, id);
            if (changeEcvBtn == null) break missing;
            id = R.id.changeProviderBtn;
            TextView changeProviderBtn = ViewBindings.findChildViewById(rootView, id);
            if (changeProviderBtn == null) break missing;
            id = R.id.changeZoneBtn;
            TextView changeZoneBtn = ViewBindings.findChildViewById(rootView, id);
            if (changeZoneBtn == null) break missing;
            id = R.id.cityConstraintLayout;
            ConstraintLayout cityConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (cityConstraintLayout == null) break missing;
            id = R.id.cityTextView;
            TextView cityTextView = ViewBindings.findChildViewById(rootView, id);
            if (cityTextView == null) break missing;
            id = R.id.cityTitleTextView;
            TextView cityTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (cityTitleTextView == null) break missing;
            id = R.id.ecvConstraintLayout;
            ConstraintLayout ecvConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (ecvConstraintLayout == null) break missing;
            id = R.id.ecvTextView;
            TextView ecvTextView = ViewBindings.findChildViewById(rootView, id);
            if (ecvTextView == null) break missing;
            id = R.id.ecvTitleTextView;
            TextView ecvTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (ecvTitleTextView == null) break missing;
            id = R.id.linearLayoutBusNumber;
            LinearLayout linearLayoutBusNumber = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutBusNumber == null) break missing;
            id = R.id.linearLayoutCity;
            LinearLayout linearLayoutCity = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutCity == null) break missing;
            id = R.id.linearLayoutParkingZone;
            LinearLayout linearLayoutParkingZone = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutParkingZone == null) break missing;
            id = R.id.linearLayoutProvider;
            LinearLayout linearLayoutProvider = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutProvider == null) break missing;
            id = R.id.nextButton;
            // Fetched as Button; a view with this ID that is only a TextView would pass the null
            // check but fail the cast inserted for the generic return.
            Button nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) break missing;
            id = R.id.parkingZoneConstraintLayout;
            ConstraintLayout parkingZoneConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (parkingZoneConstraintLayout == null) break missing;
            id = R.id.parkingZoneTextView;
            TextView parkingZoneTextView = ViewBindings.findChildViewById(rootView, id);
            if (parkingZoneTextView == null) break missing;
            id = R.id.parkingZoneTitleTextView;
            TextView parkingZoneTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (parkingZoneTitleTextView == null) break missing;
            id = R.id.providerConstraintLayout;
            ConstraintLayout providerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (providerConstraintLayout == null) break missing;
            id = R.id.providerTextView;
            TextView providerTextView = ViewBindings.findChildViewById(rootView, id);
            if (providerTextView == null) break missing;
            id = R.id.providerTitleTextView;
            TextView providerTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (providerTitleTextView == null) break missing;
            id = R.id.slectCityBtn;
            TextView slectCityBtn = ViewBindings.findChildViewById(rootView, id);
            if (slectCityBtn == null) break missing;
            id = R.id.slectEcvBtn;
            TextView slectEcvBtn = ViewBindings.findChildViewById(rootView, id);
            if (slectEcvBtn == null) break missing;
            id = R.id.slectProviderBtn;
            TextView slectProviderBtn = ViewBindings.findChildViewById(rootView, id);
            if (slectProviderBtn == null) break missing;
            id = R.id.slectZoneBtn;
            TextView slectZoneBtn = ViewBindings.findChildViewById(rootView, id);
            if (slectZoneBtn == null) break missing;
            // Thirtieth and last lookup; getting past its check means every view was found.
            id = R.id.ticketLayout;
            ConstraintLayout ticketLayout = ViewBindings.findChildViewById(rootView, id);
            if (ticketLayout == null) break missing;
            // The root is cast without a check, so a root of another type throws
            // ClassCastException here even when all thirty children were found.
            return new FragmentParkingPrepareTicketBinding((ConstraintLayout) rootView,
                    btnCityLinearLayout, btnEcvLinearLayout, btnProviderLinearLayout,
                    btnZoneLinearLayout, changeCityBtn, changeEcvBtn, changeProviderBtn,
                    changeZoneBtn, cityConstraintLayout, cityTextView, cityTitleTextView,
                    ecvConstraintLayout, ecvTextView, ecvTitleTextView, linearLayoutBusNumber,
                    linearLayoutCity, linearLayoutParkingZone, linearLayoutProvider, nextButton,
                    parkingZoneConstraintLayout, parkingZoneTextView, parkingZoneTitleTextView,
                    providerConstraintLayout, providerTextView, providerTitleTextView, slectCityBtn,
                    slectEcvBtn, slectProviderBtn, slectZoneBtn, ticketLayout);
        }
        // The message uses the resource name of the failed ID, e.g. a missing ticketLayout gives a
        // name ending in id/ticketLayout; the failure is thrown as NullPointerException.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
