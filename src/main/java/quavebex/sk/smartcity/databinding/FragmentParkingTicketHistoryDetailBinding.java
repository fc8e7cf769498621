/*
 * Binds the ticket history detail layout to an image view and a list beside its root. Both inflate
 * overloads build the tree from R.layout.fragment_parking_ticket_history_detail and pass it to
 * bind, which looks up the two IDs in order and returns a binding only when both exist, otherwise
 * throwing with the name of the first missing one.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentParkingTicketHistoryDetailBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final ImageView qrImageView;
    @NonNull public final RecyclerView recyclerView;

    /**
     * Private, so only bind creates instances, after both views are found.
     */
    private FragmentParkingTicketHistoryDetailBinding(@NonNull ConstraintLayout rootView,
                                                      @NonNull ImageView qrImageView,
                                                      @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.qrImageView = qrImageView;
        this.recyclerView = recyclerView;
    }

    @Override @NonNull public ConstraintLayout getRoot() { return rootView; }

    @NonNull public static FragmentParkingTicketHistoryDetailBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull public static FragmentParkingTicketHistoryDetailBinding inflate(
            @NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout parameters; attachToParent true needs a non-null parent,
        // since addView is then called on it.
        View view = inflater.inflate(R.layout.fragment_parking_ticket_history_detail, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull public static FragmentParkingTicketHistoryDetailBinding bind(@NonNull View view) {
        int id;
        // id tracks the lookup in progress, so if qrImageView is missing the error names it and
        // recyclerView is never searched.
        missing: {
            id = R.id.qrImageView;
            ImageView qrImageView = ViewBindings.findChildViewById(view, id);
            if (qrImageView == null) break missing;
            // The lookup is scoped to the view passed in, so this ID resolves only within this
            // detail tree.
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView == null) break missing;

            // The root is cast without a check, so a root that is not a ConstraintLayout throws
            // ClassCastException here.
            return new FragmentParkingTicketHistoryDetailBinding((ConstraintLayout) view,
                    qrImageView, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
    }
}
