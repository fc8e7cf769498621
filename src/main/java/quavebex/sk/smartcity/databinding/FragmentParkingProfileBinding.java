/*
 * Binds the parking profile layout to typed fields: two text views and a list, plus the root. Each
 * inflate overload builds the tree from R.layout.fragment_parking_profile and passes it to bind,
 * which checks the three IDs in order and either returns a fully populated instance or throws,
 * naming the first ID it could not find.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentParkingProfileBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final TextView noVehicletextView;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final TextView textView4;

    /**
     * Private, so the only route to an instance is bind, which guarantees all three arguments are
     * non-null.
     */
    private FragmentParkingProfileBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull TextView noVehicletextView,
                                          @NonNull RecyclerView recyclerView,
                                          @NonNull TextView textView4) {
        this.rootView = rootView;
        this.noVehicletextView = noVehicletextView;
        this.recyclerView = recyclerView;
        this.textView4 = textView4;
    }

    @Override @NonNull public ConstraintLayout getRoot() { return rootView; }

    @NonNull public static FragmentParkingProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull public static FragmentParkingProfileBinding inflate(@NonNull LayoutInflater inflater,
                                                                 ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout parameters here; attachToParent true needs a non-null
        // parent, because addView is called on it.
        View view = inflater.inflate(R.layout.fragment_parking_profile, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull public static FragmentParkingProfileBinding bind(@NonNull View view) {
        int id;
        // Each lookup first stores its ID in id, so a break leaves id on the missing view; e.g. if
        // recyclerView is absent, textView4 is never looked up and the error names recyclerView.
        missing: {
            id = R.id.noVehicletextView;
            TextView noVehicletextView = ViewBindings.findChildViewById(view, id);
            if (noVehicletextView == null) break missing;
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView == null) break missing;
            id = R.id.textView4;
            TextView textView4 = ViewBindings.findChildViewById(view, id);
            if (textView4 == null) break missing;

            // The root is cast without a check, so a root that is not a ConstraintLayout fails
            // with ClassCastException rather than the missing-view error.
            return new FragmentParkingProfileBinding((ConstraintLayout) view,
                    noVehicletextView, recyclerView, textView4);
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
    }
}
