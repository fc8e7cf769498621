/*
 * Holds typed references to the views of the fragment_canoe_sail layout so callers can reach them
 * without repeated id lookups. The inflate methods turn the layout resource into a view tree and
 * pass its root to bind. bind looks up each child view by id in a fixed order and calls the
 * private constructor only when every lookup has succeeded. A tree missing any of those ids never
 * yields a binding; bind throws instead and names the first id it could not find. After
 * construction the instance holds no state beyond these final view references.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * ViewBinding asks only for getRoot. Every other view is reached through the public final fields,
 * each assigned once in the constructor.
 */
public final class FragmentCanoeSailBinding implements ViewBinding {
    /**
     * Kept private because getRoot exposes it. It is typed ConstraintLayout because bind casts the
     * incoming root to that type, so the layout's top element must be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final View backgroundView;
    @NonNull
    public final ImageView distanceImageView;
    @NonNull
    public final ConstraintLayout distanceLayout;
    @NonNull
    public final TextView distanceNameTextView;
    @NonNull
    public final TextView distanceTextView;
    @NonNull
    public final View dividerView1;
    @NonNull
    public final View dividerView2;
    @NonNull
    public final View dividerView3;
    @NonNull
    public final View dividerView4;
    @NonNull
    public final TextView endDateTextView;
    @NonNull
    public final TextView endNameTextView;
    @NonNull
    public final TextView endTimeTextView;
    @NonNull
    public final ImageView finishImageView;
    /**
     * A Guideline is a ConstraintLayout helper that draws nothing, but bind still requires it.
     * Removing it from the layout makes bind throw even though nothing visible changes.
     */
    @NonNull
    public final Guideline guideLine;
    @NonNull
    public final ImageView iconImageView;
    @NonNull
    public final TextView isTrackTextView;
    /**
     * The binding only stores this MapView. The Maps SDK expects its owner to forward lifecycle
     * calls such as onCreate and onResume to it, and nothing in this class does so.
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
    public final TextView startDateTextView;
    @NonNull
    public final ImageView startImageView;
    @NonNull
    public final TextView startNameTextView;
    @NonNull
    public final TextView startTimeTextView;
    @NonNull
    public final ImageView timeImageView;
    @NonNull
    public final TextView timeNameTextView;
    @NonNull
    public final TextView timeTextView;
    @NonNull
    public final Guideline verticalGuideLine;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null. Arguments are positional and many share a type, so swapping two TextView arguments
     * would still compile but bind the wrong views.
     */
    private FragmentCanoeSailBinding(@NonNull ConstraintLayout rootView, @NonNull View backgroundView,
            @NonNull ImageView distanceImageView, @NonNull ConstraintLayout distanceLayout,
            @NonNull TextView distanceNameTextView, @NonNull TextView distanceTextView,
            @NonNull View dividerView1, @NonNull View dividerView2, @NonNull View dividerView3,
            @NonNull View dividerView4, @NonNull TextView endDateTextView, @NonNull TextView endNameTextView,
            @NonNull TextView endTimeTextView, @NonNull ImageView finishImageView,
            @NonNull Guideline guideLine, @NonNull ImageView iconImageView, @NonNull TextView isTrackTextView,
            @NonNull MapView mapView, @NonNull TextView nameTextView, @NonNull ImageView priceImageView,
            @NonNull TextView priceNameTextView, @NonNull TextView priceTextView,
            @NonNull TextView startDateTextView, @NonNull ImageView startImageView,
            @NonNull TextView startNameTextView, @NonNull TextView startTimeTextView,
            @NonNull ImageView timeImageView, @NonNull TextView timeNameTextView,
            @NonNull TextView timeTextView, @NonNull Guideline verticalGuideLine) {
        // The field set is fixed. Adding a view to the layout needs a new field, parameter,
        // assignment, lookup in bind and constructor argument, or the new view is simply not
        // exposed.
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.distanceImageView = distanceImageView;
        this.distanceLayout = distanceLayout;
        this.distanceNameTextView = distanceNameTextView;
        this.distanceTextView = distanceTextView;
        this.dividerView1 = dividerView1;
        this.dividerView2 = dividerView2;
        this.dividerView3 = dividerView3;
        this.dividerView4 = dividerView4;
        this.endDateTextView = endDateTextView;
        this.endNameTextView = endNameTextView;
        this.endTimeTextView = endTimeTextView;
        this.finishImageView = finishImageView;
        this.guideLine = guideLine;
        this.iconImageView = iconImageView;
        this.isTrackTextView = isTrackTextView;
        this.mapView = mapView;
        this.nameTextView = nameTextView;
        this.priceImageView = priceImageView;
        this.priceNameTextView = priceNameTextView;
        this.priceTextView = priceTextView;
        this.startDateTextView = startDateTextView;
        this.startImageView = startImageView;
        this.startNameTextView = startNameTextView;
        this.startTimeTextView = startTimeTextView;
        this.timeImageView = timeImageView;
        this.timeNameTextView = timeNameTextView;
        this.timeTextView = timeTextView;
        this.verticalGuideLine = verticalGuideLine;
    }

    /**
     * Returns the root that bind received. When the binding came from inflate, this is the freshly
     * inflated view.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with no parent and no attach. With a null parent, LayoutInflater creates no layout
     * params for the root, so the root's layout_ attributes from the XML are not applied.
     */
    @NonNull
    public static FragmentCanoeSailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When parent is given, its layout params type is used for the root even though attaching is
     * done by hand. attachToParent true with a null parent throws NullPointerException at addView.
     */
    @NonNull
    public static FragmentCanoeSailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false keeps the inflated root as the return value. Inflating with
        // attach true would return the parent instead, which is not the root bind expects.
        View root = inflater.inflate(R.layout.fragment_canoe_sail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after the optional addView, so a missing view throws only once the root is
        // already inside parent.
        return bind(root);
    }

    /**
     * Accepts any view tree carrying the expected ids, not only one produced by inflate. Nothing
     * is constructed until all lookups succeed, so a failed bind leaves no partial binding behind.
     */
    @NonNull
    public static FragmentCanoeSailBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Every successful path returns from inside this block, so the code after it is reached
        // only through a break.
        missingId: {
            id = R.id.backgroundView;
            // Searches the views beneath rootView at any depth and returns null when none carries
            // this id.
            View backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.distanceImageView;
            // findChildViewById is generic, so the type check happens at this assignment. A view
            // of another class under this id fails with ClassCastException rather than the
            // missing-view message.
            ImageView distanceImageView = ViewBindings.findChildViewById(rootView, id);
            if (distanceImageView == null) {
                break missingId;
            }

            id = R.id.distanceLayout;
            ConstraintLayout distanceLayout = ViewBindings.findChildViewById(rootView, id);
            if (distanceLayout == null) {
                break missingId;
            }

            id = R.id.distanceNameTextView;
            TextView distanceNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (distanceNameTextView == null) {
                break missingId;
            }

            id = R.id.distanceTextView;
            TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
            if (distanceTextView == null) {
                break missingId;
            }

            id = R.id.dividerView1;
            View dividerView1 = ViewBindings.findChildViewById(rootView, id);
            if (dividerView1 == null) {
                break missingId;
            }

            id = R.id.dividerView2;
            View dividerView2 = ViewBindings.findChildViewById(rootView, id);
            if (dividerView2 == null) {
                break missingId;
            }

            id = R.id.dividerView3;
            View dividerView3 = ViewBindings.findChildViewById(rootView, id);
            if (dividerView3 == null) {
                break missingId;
            }

            id = R.id.dividerView4;
            View dividerView4 = ViewBindings.findChildViewById(rootView, id);
            if (dividerView4 == null) {
                break missingId;
            }

            id = R.id.endDateTextView;
            TextView endDateTextView = ViewBindings.findChildViewById(rootView, id);
            if (endDateTextView == null) {
                break missingId;
            }

            id = R.id.endNameTextView;
            TextView endNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (endNameTextView == null) {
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

            id = R.id.isTrackTextView;
            TextView isTrackTextView = ViewBindings.findChildViewById(rootView, id);
            if (isTrackTextView == null) {
                break missingId;
            }

            id = R.id.mapView;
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

            id = R.id.startNameTextView;
            TextView startNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (startNameTextView == null) {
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

            // The cast runs only after every lookup has succeeded. A missing child is therefore
            // reported before a root that is not a ConstraintLayout fails here with
            // ClassCastException.
            return new FragmentCanoeSailBinding((ConstraintLayout) rootView, backgroundView, distanceImageView,
                    distanceLayout, distanceNameTextView, distanceTextView, dividerView1, dividerView2, dividerView3,
                    dividerView4, endDateTextView, endNameTextView, endTimeTextView, finishImageView, guideLine,
                    iconImageView, isTrackTextView, mapView, nameTextView, priceImageView, priceNameTextView,
                    priceTextView, startDateTextView, startImageView, startNameTextView, startTimeTextView,
                    timeImageView, timeNameTextView, timeTextView, verticalGuideLine);
        }
        // getResourceName returns the full name in package:type/entry form. For example, if
        // isTrackTextView is absent, id was last set to R.id.isTrackTextView, the message ends
        // with id/isTrackTextView, and mapView and later ids are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        // Nothing is caught here, so the exception reaches whoever called bind, or inflate.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
