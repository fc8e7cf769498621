/*
 * Wraps the view tree of the fragment_ride_mot_scooter_detail layout and gives typed, final
 * references to its RelativeLayout root and 25 child views found by resource ID. Callers get an
 * instance from one of the inflate methods, which inflate the layout and pass its root to bind, or
 * they call bind directly on a view that is already inflated. bind looks up every child in a fixed
 * order and either returns a fully populated instance or throws, so a returned object never holds
 * a null view. Once built, the object only hands out its views and keeps no other state.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

import com.google.android.gms.maps.MapView;

public final class FragmentRideMotScooterDetailBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, whose return type narrows ViewBinding's View
     * to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public field below is assigned once in the constructor from a view that bind has
     * already found non-null, so callers can use them without null checks.
     */
    @NonNull
    public final ImageView batteryImageView;

    @NonNull
    public final TextView batteryTextView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView distanceImageView;

    @NonNull
    public final TextView distanceTextView;

    @NonNull
    public final TextView endDateTextView;

    @NonNull
    public final TextView endTimeTextView;

    @NonNull
    public final ImageView finishImageView;

    @NonNull
    public final ImageView iconImageView;

    /**
     * A RelativeLayout found under the ID isTrackLayout; it is typed as a container, so its
     * children are not bound here and must be reached through this view.
     */
    @NonNull
    public final RelativeLayout isTrackLayout;

    @NonNull
    public final TextView limitDescriptionTextView;

    /**
     * The limit group is held as three separate references (the container, its progress bar and
     * its text views), so showing or hiding the whole group goes through limitLayout, while values
     * go to the children.
     */
    @NonNull
    public final RelativeLayout limitLayout;

    @NonNull
    public final ProgressBar limitProgressBar;

    @NonNull
    public final TextView limitTextView;

    /**
     * MapView from Google Play services maps; holding it here does not forward lifecycle calls, so
     * the owning screen must still call the MapView's own onCreate, onResume and related methods
     * for it to render.
     */
    @NonNull
    public final MapView mapView;

    @NonNull
    public final TextView numberTextView;

    @NonNull
    public final ImageView priceImageView;

    @NonNull
    public final TextView priceTextView;

    /**
     * Bound under the ID spzTextView exactly as named; nothing in this class sets or reads its
     * text.
     */
    @NonNull
    public final TextView spzTextView;

    @NonNull
    public final TextView startDateTextView;

    @NonNull
    public final ImageView startImageView;

    @NonNull
    public final TextView startTimeTextView;

    @NonNull
    public final ImageView timeImageView;

    @NonNull
    public final TextView timeTextView;

    @NonNull
    public final TextView usedTimeTextView;

    /**
     * Private, so the only path to an instance is bind, after every view has been found; the
     * constructor stores the references without checking them and relies on bind's null checks.
     */
    private FragmentRideMotScooterDetailBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView batteryImageView, @NonNull TextView batteryTextView,
            @NonNull LinearLayout contentLayout, @NonNull ImageView distanceImageView,
            @NonNull TextView distanceTextView, @NonNull TextView endDateTextView,
            @NonNull TextView endTimeTextView, @NonNull ImageView finishImageView,
            @NonNull ImageView iconImageView, @NonNull RelativeLayout isTrackLayout,
            @NonNull TextView limitDescriptionTextView, @NonNull RelativeLayout limitLayout,
            @NonNull ProgressBar limitProgressBar, @NonNull TextView limitTextView,
            @NonNull MapView mapView, @NonNull TextView numberTextView,
            @NonNull ImageView priceImageView, @NonNull TextView priceTextView,
            @NonNull TextView spzTextView, @NonNull TextView startDateTextView,
            @NonNull ImageView startImageView, @NonNull TextView startTimeTextView,
            @NonNull ImageView timeImageView, @NonNull TextView timeTextView,
            @NonNull TextView usedTimeTextView) {
        this.rootView = rootView;
        this.batteryImageView = batteryImageView;
        this.batteryTextView = batteryTextView;
        this.contentLayout = contentLayout;
        this.distanceImageView = distanceImageView;
        this.distanceTextView = distanceTextView;
        this.endDateTextView = endDateTextView;
        this.endTimeTextView = endTimeTextView;
        this.finishImageView = finishImageView;
        this.iconImageView = iconImageView;
        this.isTrackLayout = isTrackLayout;
        this.limitDescriptionTextView = limitDescriptionTextView;
        this.limitLayout = limitLayout;
        this.limitProgressBar = limitProgressBar;
        this.limitTextView = limitTextView;
        this.mapView = mapView;
        this.numberTextView = numberTextView;
        this.priceImageView = priceImageView;
        this.priceTextView = priceTextView;
        this.spzTextView = spzTextView;
        this.startDateTextView = startDateTextView;
        this.startImageView = startImageView;
        this.startTimeTextView = startTimeTextView;
        this.timeImageView = timeImageView;
        this.timeTextView = timeTextView;
        this.usedTimeTextView = usedTimeTextView;
    }

    /**
     * Returns the same view that was passed to bind, not a copy or a parent container.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no LayoutParams from a container and is not
     * attached anywhere; the caller must add getRoot() to a hierarchy itself.
     */
    @NonNull
    public static FragmentRideMotScooterDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRideMotScooterDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still lets a non-null parent supply LayoutParams for
        // the root, and it returns the layout's own root rather than the parent, which is the view
        // bind expects.
        View root = inflater.inflate(R.layout.fragment_ride_mot_scooter_detail, parent, false);
        // When attachToParent is true a parent must be given, because the root is then added to it
        // with addView after inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        // Lookups run on the freshly inflated root whether or not it was attached, so the result
        // is the same in both cases.
        return bind(root);
    }

    /**
     * Accepts any view whose subtree holds every listed ID; ViewBindings.findChildViewById
     * searches the root's descendants and returns null when an ID is absent or when a view with
     * that ID is not of the expected type.
     */
    @NonNull
    public static FragmentRideMotScooterDetailBinding bind(@NonNull View rootView) {
        // Each lookup sets id first, so a missing view breaks out with its id for the error message.
        int id;
        // The checks run top to bottom and stop at the first absent view, so only that one is
        // reported even when several are missing; for example, if limitProgressBar is absent, the
        // twelve lookups before it succeed, id ends as R.id.limitProgressBar, and control leaves
        // the block straight to the error path.
        missingId: {
            id = R.id.batteryImageView;
            ImageView batteryImageView = ViewBindings.findChildViewById(rootView, id);
            if (batteryImageView == null) {
                break missingId;
            }

            id = R.id.batteryTextView;
            TextView batteryTextView = ViewBindings.findChildViewById(rootView, id);
            if (batteryTextView == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.distanceImageView;
            ImageView distanceImageView = ViewBindings.findChildViewById(rootView, id);
            if (distanceImageView == null) {
                break missingId;
            }

            id = R.id.distanceTextView;
            TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
            if (distanceTextView == null) {
                break missingId;
            }

            id = R.id.endDateTextView;
            TextView endDateTextView = ViewBindings.findChildViewById(rootView, id);
            if (endDateTextView == null) {
                break missingId;
            }

            id = R.id.endTimeTextView;
            TextView endTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (endTimeTextView == null) {
                break missingId;
            }

            id = R.id.finishImageView;
            ImageView finishImageView = ViewBindings.findChildViewById(rootView, id);
            if (finishImageView == null) {
                break missingId;
            }

            id = R.id.iconImageView;
            ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }

            id = R.id.isTrackLayout;
            RelativeLayout isTrackLayout = ViewBindings.findChildViewById(rootView, id);
            if (isTrackLayout == null) {
                break missingId;
            }

            id = R.id.limitDescriptionTextView;
            TextView limitDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (limitDescriptionTextView == null) {
                break missingId;
            }

            id = R.id.limitLayout;
            RelativeLayout limitLayout = ViewBindings.findChildViewById(rootView, id);
            if (limitLayout == null) {
                break missingId;
            }

            id = R.id.limitProgressBar;
            ProgressBar limitProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (limitProgressBar == null) {
                break missingId;
            }

            id = R.id.limitTextView;
            TextView limitTextView = ViewBindings.findChildViewById(rootView, id);
            if (limitTextView == null) {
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

            id = R.id.priceImageView;
            ImageView priceImageView = ViewBindings.findChildViewById(rootView, id);
            if (priceImageView == null) {
                break missingId;
            }

            id = R.id.priceTextView;
            TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
            if (priceTextView == null) {
                break missingId;
            }

            id = R.id.spzTextView;
            TextView spzTextView = ViewBindings.findChildViewById(rootView, id);
            if (spzTextView == null) {
                break missingId;
            }

            id = R.id.startDateTextView;
            TextView startDateTextView = ViewBindings.findChildViewById(rootView, id);
            if (startDateTextView == null) {
                break missingId;
            }

            id = R.id.startImageView;
            ImageView startImageView = ViewBindings.findChildViewById(rootView, id);
            if (startImageView == null) {
                break missingId;
            }

            id = R.id.startTimeTextView;
            TextView startTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (startTimeTextView == null) {
                break missingId;
            }

            id = R.id.timeImageView;
            ImageView timeImageView = ViewBindings.findChildViewById(rootView, id);
            if (timeImageView == null) {
                break missingId;
            }

            id = R.id.timeTextView;
            TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
            if (timeTextView == null) {
                break missingId;
            }

            id = R.id.usedTimeTextView;
            TextView usedTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (usedTimeTextView == null) {
                break missingId;
            }

            // Reached only when all 25 lookups found a view; the cast assumes rootView itself is a
            // RelativeLayout and throws ClassCastException otherwise, before any field is set.
            return new FragmentRideMotScooterDetailBinding((RelativeLayout) rootView, batteryImageView,
                    batteryTextView, contentLayout, distanceImageView, distanceTextView,
                    endDateTextView, endTimeTextView, finishImageView, iconImageView, isTrackLayout,
                    limitDescriptionTextView, limitLayout, limitProgressBar, limitTextView, mapView,
                    numberTextView, priceImageView, priceTextView, spzTextView, startDateTextView,
                    startImageView, startTimeTextView, timeImageView, timeTextView, usedTimeTextView);
        }
        // Only reached by a break, so id holds the one lookup that failed; getResourceName turns
        // that number into its full resource name, package, type and entry, so the message names
        // the view rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here rather than returning null keeps the @NonNull contract of bind and of both
        // inflate methods, which return bind's result directly.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
