/*
 * Binds the ticket history layout, R.layout.fragment_parking_ticket_history, to a divider, two
 * text views and a history list, held beside the root. Both inflate overloads end in bind, which
 * resolves the four IDs in a fixed order and constructs the binding only when all are present. A
 * caller with an already inflated tree can call bind directly and gets the same checks and the
 * same exception on a missing view.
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

public final class FragmentParkingTicketHistoryBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    /**
     * Typed as plain View, so any view class under this ID satisfies the lookup; only a missing ID
     * fails it.
     */
    @NonNull public final View dividerView;
    @NonNull public final TextView emptyTextView;
    @NonNull public final RecyclerView historyRecyclerView;
    @NonNull public final TextView titleTextView;

    /**
     * Private; the four views arrive from bind already checked as non-null, so the public fields
     * can be used without null tests.
     */
    private FragmentParkingTicketHistoryBinding(@NonNull ConstraintLayout rootView,
                                                @NonNull View dividerView,
                                                @NonNull TextView emptyTextView,
                                                @NonNull RecyclerView historyRecyclerView,
                                                @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.dividerView = dividerView;
        this.emptyTextView = emptyTextView;
        this.historyRecyclerView = historyRecyclerView;
        this.titleTextView = titleTextView;
    }

    @Override @NonNull public ConstraintLayout getRoot() { return rootView; }

    @NonNull public static FragmentParkingTicketHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the root's own layout parameters from the layout
        // resource are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull public static FragmentParkingTicketHistoryBinding inflate(@NonNull LayoutInflater inflater,
                                                                       ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the view afterwards only when asked; attachToParent true
        // with a null parent throws NullPointerException at addView.
        View view = inflater.inflate(R.layout.fragment_parking_ticket_history, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull public static FragmentParkingTicketHistoryBinding bind(@NonNull View view) {
        int id;
        // Lookups run in the order divider, empty text, list, title, and the first null breaks out
        // with id still set to it; e.g. if only titleTextView is absent, the first three succeed
        // and the error names titleTextView.
        missing: {
            id = R.id.dividerView;
            View dividerView = ViewBindings.findChildViewById(view, id);
            if (dividerView == null) break missing;
            id = R.id.emptyTextView;
            TextView emptyTextView = ViewBindings.findChildViewById(view, id);
            if (emptyTextView == null) break missing;
            id = R.id.historyRecyclerView;
            RecyclerView historyRecyclerView = ViewBindings.findChildViewById(view, id);
            if (historyRecyclerView == null) break missing;
            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(view, id);
            if (titleTextView == null) break missing;

            // Reached only when all four views were found; the unchecked cast requires the bound
            // root to be a ConstraintLayout.
            return new FragmentParkingTicketHistoryBinding((ConstraintLayout) view,
                    dividerView, emptyTextView, historyRecyclerView, titleTextView);
        }
        // The resource name of the failed ID is appended to the message, and the failure is thrown
        // as NullPointerException.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
    }
}
