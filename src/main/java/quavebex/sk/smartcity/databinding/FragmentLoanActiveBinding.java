/*
 * Wraps the fragment_loan_active layout, whose root is a ConstraintLayout, and exposes its twenty
 * named children as typed fields, including two Guideline helpers and a Google Maps MapView.
 * inflate builds the view tree and hands the root to bind. bind looks the views up in a fixed
 * order, stops at the first one missing and reports it by resource name, and otherwise calls the
 * private constructor. Every field is therefore non-null on any binding that exists. The binding
 * only stores references and changes no view's state.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

import com.google.android.gms.maps.MapView;

public final class FragmentLoanActiveBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Declared as plain View, so bind accepts any view class under this id; the same holds for
     * dividerView2 and endBackgroundView.
     */
    @NonNull
    public final View backgroundView;

    @NonNull
    public final View dividerView2;

    @NonNull
    public final View endBackgroundView;

    @NonNull
    public final TextView endLoanTextView;

    /**
     * Guideline is a View subclass from the ConstraintLayout library, so it is found by the same
     * id lookup as the visible views; verticalGuideLine is handled the same way.
     */
    @NonNull
    public final Guideline guideLine;

    @NonNull
    public final ImageView iconImageView;

    @NonNull
    public final RelativeLayout inactiveLayout;

    @NonNull
    public final RelativeLayout interruptLayout;

    @NonNull
    public final TextView interruptTextView;

    /**
     * The binding only holds this reference; a Google Maps MapView needs its owner to forward
     * lifecycle calls such as onCreate and onResume, and the binding makes none of those calls.
     */
    @NonNull
    public final MapView mapView;

    @NonNull
    public final TextView nameTextView;

    @NonNull
    public final ImageView priceImageView;

    @NonNull
    public final TextView priceNameTextView;

    @NonNull
    public final TextView priceTextView;

    @NonNull
    public final ImageButton reloadButton;

    @NonNull
    public final ImageView stationImageView;

    @NonNull
    public final ImageView timeImageView;

    @NonNull
    public final TextView timeNameTextView;

    @NonNull
    public final TextView timeTextView;

    @NonNull
    public final Guideline verticalGuideLine;

    /**
     * Private so that only bind creates instances; the twenty views are stored exactly as passed,
     * with no checks of their own.
     */
    private FragmentLoanActiveBinding(@NonNull ConstraintLayout rootView,
            @NonNull View backgroundView, @NonNull View dividerView2,
            @NonNull View endBackgroundView, @NonNull TextView endLoanTextView,
            @NonNull Guideline guideLine, @NonNull ImageView iconImageView,
            @NonNull RelativeLayout inactiveLayout, @NonNull RelativeLayout interruptLayout,
            @NonNull TextView interruptTextView, @NonNull MapView mapView,
            @NonNull TextView nameTextView, @NonNull ImageView priceImageView,
            @NonNull TextView priceNameTextView, @NonNull TextView priceTextView,
            @NonNull ImageButton reloadButton, @NonNull ImageView stationImageView,
            @NonNull ImageView timeImageView, @NonNull TextView timeNameTextView,
            @NonNull TextView timeTextView, @NonNull Guideline verticalGuideLine) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.dividerView2 = dividerView2;
        this.endBackgroundView = endBackgroundView;
        this.endLoanTextView = endLoanTextView;
        this.guideLine = guideLine;
        this.iconImageView = iconImageView;
        this.inactiveLayout = inactiveLayout;
        this.interruptLayout = interruptLayout;
        this.interruptTextView = interruptTextView;
        this.mapView = mapView;
        this.nameTextView = nameTextView;
        this.priceImageView = priceImageView;
        this.priceNameTextView = priceNameTextView;
        this.priceTextView = priceTextView;
        this.reloadButton = reloadButton;
        this.stationImageView = stationImageView;
        this.timeImageView = timeImageView;
        this.timeNameTextView = timeNameTextView;
        this.timeTextView = timeTextView;
        this.verticalGuideLine = verticalGuideLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoanActiveBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes are not resolved against a container and
        // the view is left unattached, so the caller must add getRoot to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoanActiveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; the parent only supplies layout params, and attaching
        // is done by hand below, so attachToParent set to true with a null parent throws a
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_loan_active, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoanActiveBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The labeled block gives one exit for every failed lookup: id is assigned before each
        // search, a null result breaks out, and the code after the block turns the id left behind
        // into a name. With twenty checks in order, a layout missing both mapView and reloadButton
        // reports mapView, since it is looked up earlier.
        missingId: {
            id = R.id.backgroundView;
            View backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.dividerView2;
            View dividerView2 = ViewBindings.findChildViewById(rootView, id);
            if (dividerView2 == null) {
                break missingId;
            }

            id = R.id.endBackgroundView;
            View endBackgroundView = ViewBindings.findChildViewById(rootView, id);
            if (endBackgroundView == null) {
                break missingId;
            }

            id = R.id.endLoanTextView;
            TextView endLoanTextView = ViewBindings.findChildViewById(rootView, id);
            if (endLoanTextView == null) {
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

            id = R.id.inactiveLayout;
            RelativeLayout inactiveLayout = ViewBindings.findChildViewById(rootView, id);
            if (inactiveLayout == null) {
                break missingId;
            }

            id = R.id.interruptLayout;
            RelativeLayout interruptLayout = ViewBindings.findChildViewById(rootView, id);
            if (interruptLayout == null) {
                break missingId;
            }

            id = R.id.interruptTextView;
            TextView interruptTextView = ViewBindings.findChildViewById(rootView, id);
            if (interruptTextView == null) {
                break missingId;
            }

            id = R.id.mapView;
            // The generic lookup is checked against MapView at this assignment, so a view of
            // another class under this id throws ClassCastException rather than reaching the null
            // check.
            MapView mapView = ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }

            id = R.id.nameTextView;
            TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
            if (nameTextView == null) {
                break missingId;
            }

            id = R.id.priceImageView;
            ImageView priceImageView = ViewBindings.findChildViewById(rootView, id);
            if (priceImageView == null) {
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

            id = R.id.reloadButton;
            ImageButton reloadButton = ViewBindings.findChildViewById(rootView, id);
            if (reloadButton == null) {
                break missingId;
            }

            id = R.id.stationImageView;
            ImageView stationImageView = ViewBindings.findChildViewById(rootView, id);
            if (stationImageView == null) {
                break missingId;
            }

            id = R.id.timeImageView;
            ImageView timeImageView = ViewBindings.findChildViewById(rootView, id);
            if (timeImageView == null) {
                break missingId;
            }

            id = R.id.timeNameTextView;
            TextView timeNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (timeNameTextView == null) {
                break missingId;
            }

            id = R.id.timeTextView;
            TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
            if (timeTextView == null) {
                break missingId;
            }

            id = R.id.verticalGuideLine;
            Guideline verticalGuideLine = ViewBindings.findChildViewById(rootView, id);
            if (verticalGuideLine == null) {
                break missingId;
            }

            // Reached only after all twenty lookups succeed; the ConstraintLayout cast is the last
            // check, so a layout with a different root type fails here instead of at a missing id.
            return new FragmentLoanActiveBinding((ConstraintLayout) rootView, backgroundView,
                    dividerView2, endBackgroundView, endLoanTextView, guideLine, iconImageView,
                    inactiveLayout, interruptLayout, interruptTextView, mapView, nameTextView,
                    priceImageView, priceNameTextView, priceTextView, reloadButton, stationImageView,
                    timeImageView, timeNameTextView, timeTextView, verticalGuideLine);
        }
        // A layout lacking reloadButton, for example, yields "Missing required view with ID:
        // quavebex.sk.smartcity:id/reloadButton".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
