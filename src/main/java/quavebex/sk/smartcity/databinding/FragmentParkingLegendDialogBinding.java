/*
 * Binds the fragment_parking_legend_dialog layout to an object holding its Button and RecyclerView
 * children beneath a ConstraintLayout root. Both inflate overloads funnel into bind, which returns
 * the object only when both ids are present.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentParkingLegendDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button closeButton;

    @NonNull
    public final RecyclerView zonesRecyclerView;

    /**
     * Only bind calls this, after both lookups returned views, which is what keeps both fields
     * non-null.
     */
    private FragmentParkingLegendDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button closeButton, @NonNull RecyclerView zonesRecyclerView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.zonesRecyclerView = zonesRecyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentParkingLegendDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentParkingLegendDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach; when attachToParent is true the view is added
        // afterwards, and parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_parking_legend_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentParkingLegendDialogBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // A failed lookup breaks out of this block to the throw; id still holds the id that came
        // back null.
        missingId: {
            id = R.id.closeButton;
            Button closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.zonesRecyclerView;
            RecyclerView zonesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (zonesRecyclerView == null) {
                break missingId;
            }

            // The root must really be a ConstraintLayout, or this cast throws ClassCastException.
            return new FragmentParkingLegendDialogBinding((ConstraintLayout) rootView, closeButton,
                    zonesRecyclerView);
        }
        // For example, without zonesRecyclerView the closeButton check passes, the second fails,
        // and the message ends with a name of the form package:id/zonesRecyclerView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
