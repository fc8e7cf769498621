/*
 * Binds the fragment_parking_city_picker_dialog layout to an object holding its two required child
 * views, a RecyclerView and a TextView, found under a ConstraintLayout root. inflate leads to
 * bind, which either returns a complete object or throws naming the absent id.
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

public final class FragmentParkingCityPickerDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView citiesRecyclerView;

    @NonNull
    public final TextView titleTextView;

    /**
     * Private and reached only from bind after both lookups succeeded, so neither field is ever
     * null.
     */
    private FragmentParkingCityPickerDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView citiesRecyclerView, @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.citiesRecyclerView = citiesRecyclerView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentParkingCityPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentParkingCityPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and attaches afterwards only on request; a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_parking_city_picker_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentParkingCityPickerDialogBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each failed lookup breaks out of this block; id then still holds the id that was not
        // found.
        missingId: {
            id = R.id.citiesRecyclerView;
            RecyclerView citiesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (citiesRecyclerView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the bound root is not a ConstraintLayout.
            return new FragmentParkingCityPickerDialogBinding((ConstraintLayout) rootView,
                    citiesRecyclerView, titleTextView);
        }
        // For example, a missing titleTextView yields the message text followed by a name of the
        // form package:id/titleTextView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
