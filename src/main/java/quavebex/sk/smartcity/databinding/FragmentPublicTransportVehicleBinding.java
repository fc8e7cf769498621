/*
 * Holds final, non-null references to the eight child views of the public transport vehicle
 * layout. inflate creates the view tree from the layout resource, optionally adds it to a parent
 * and forwards the root to bind. bind looks up the children by id one by one in alphabetical
 * order. It builds the binding only when every lookup succeeds and otherwise throws, naming the
 * first missing id. getRoot returns the ConstraintLayout passed to bind.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

/**
 * Implements ViewBinding, so getRoot is available to code that handles bindings generically.
 */
public final class FragmentPublicTransportVehicleBinding implements ViewBinding {

    /**
     * Private; reachable only through getRoot and set from the cast root in bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A plain View, so only View methods apply to it without a cast.
     */
    @NonNull
    public final View backgroundView;

    @NonNull
    public final TextView directionTextView;
    @NonNull
    public final TextView directionTitleTextView;
    @NonNull
    public final TextView minuteTitleTextView;
    @NonNull
    public final TextView nameTextView;
    @NonNull
    public final TextView nameTitleTextView;
    @NonNull
    public final RecyclerView stopRecyclerView;
    /**
     * A ConstraintLayout found by id below the root, not the root itself.
     */
    @NonNull
    public final ConstraintLayout tableNameLayout;

    /**
     * Private; the eight view arguments come only from bind, after each has passed its null check.
     */
    private FragmentPublicTransportVehicleBinding(@NonNull ConstraintLayout rootView,
                                                  @NonNull View backgroundView,
                                                  @NonNull TextView directionTextView,
                                                  @NonNull TextView directionTitleTextView,
                                                  @NonNull TextView minuteTitleTextView,
                                                  @NonNull TextView nameTextView,
                                                  @NonNull TextView nameTitleTextView,
                                                  @NonNull RecyclerView stopRecyclerView,
                                                  @NonNull ConstraintLayout tableNameLayout) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.directionTextView = directionTextView;
        this.directionTitleTextView = directionTitleTextView;
        this.minuteTitleTextView = minuteTitleTextView;
        this.nameTextView = nameTextView;
        this.nameTitleTextView = nameTitleTextView;
        this.stopRecyclerView = stopRecyclerView;
        this.tableNameLayout = tableNameLayout;
    }

    /**
     * Returns the ConstraintLayout root typed narrowly, so callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent or attachment, so the caller must insert getRoot into a container
     * and layout_ attributes on the root are not applied.
     */
    @NonNull
    public static FragmentPublicTransportVehicleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it.
     */
    @NonNull
    public static FragmentPublicTransportVehicleBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent,
                                                                boolean attachToParent) {
        // The parent, if any, only supplies layout params here; with attachToRoot false the
        // returned view is the layout's own root, which bind expects.
        View root = inflater.inflate(R.layout.fragment_public_transport_vehicle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPublicTransportVehicleBinding bind(@NonNull View rootView) {
        // Keeps the id being resolved, so the failure path can name the view that was not found.
        int id;
        missingId:
        {
            // Lookups run in alphabetical order, and the first null breaks out immediately, so
            // later ids are never tried.
            id = R.id.backgroundView;
            View backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.directionTextView;
            TextView directionTextView = ViewBindings.findChildViewById(rootView, id);
            if (directionTextView == null) {
                break missingId;
            }

            id = R.id.directionTitleTextView;
            TextView directionTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (directionTitleTextView == null) {
                break missingId;
            }

            id = R.id.minuteTitleTextView;
            TextView minuteTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (minuteTitleTextView == null) {
                break missingId;
            }

            id = R.id.nameTextView;
            TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
            if (nameTextView == null) {
                break missingId;
            }

            id = R.id.nameTitleTextView;
            TextView nameTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (nameTitleTextView == null) {
                break missingId;
            }

            id = R.id.stopRecyclerView;
            RecyclerView stopRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (stopRecyclerView == null) {
                break missingId;
            }

            // Last lookup. If every other view is present but tableNameLayout is not, id stays
            // R.id.tableNameLayout and the error ends with :id/tableNameLayout.
            id = R.id.tableNameLayout;
            ConstraintLayout tableNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (tableNameLayout == null) {
                break missingId;
            }

            // Only reached when all eight lookups succeed; the cast throws if the bound root is
            // not a ConstraintLayout.
            return new FragmentPublicTransportVehicleBinding((ConstraintLayout) rootView, backgroundView,
                    directionTextView, directionTitleTextView, minuteTitleTextView, nameTextView, nameTitleTextView,
                    stopRecyclerView, tableNameLayout);
        }
        // Reached only through a break; the message carries the resource name of the failing id,
        // and no binding is returned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
