/*
 * Binds the recycler view and title text view of the ticket picker dialog layout to final fields.
 * inflate builds the view tree from the layout, optionally adds it to a parent and passes the root
 * to bind. bind resolves both children by id and either returns the binding or throws, naming the
 * missing id.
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

public final class FragmentPublicTransportTicketPickerDialogBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView ticketsRecyclerView;
    @NonNull
    public final TextView titleTextView;

    /**
     * Private; bind is the only caller and has already confirmed both children are non-null.
     */
    private FragmentPublicTransportTicketPickerDialogBinding(@NonNull ConstraintLayout rootView,
                                                             @NonNull RecyclerView ticketsRecyclerView,
                                                             @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.ticketsRecyclerView = ticketsRecyclerView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPublicTransportTicketPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, since addView is called on it
     * otherwise.
     */
    @NonNull
    public static FragmentPublicTransportTicketPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                                           @Nullable ViewGroup parent,
                                                                           boolean attachToParent) {
        // Kept detached during inflation so that root is the layout's own ConstraintLayout, as
        // bind's cast requires.
        View root = inflater.inflate(R.layout.fragment_public_transport_ticket_picker_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPublicTransportTicketPickerDialogBinding bind(@NonNull View rootView) {
        // Declared before the block so that its last value survives a break and names the failing
        // lookup.
        int id;
        missingId:
        {
            // Checked before titleTextView, so if both are missing, only ticketsRecyclerView is
            // named in the error.
            id = R.id.ticketsRecyclerView;
            RecyclerView ticketsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (ticketsRecyclerView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // Reached only when both lookups succeed; the cast throws if the root is not a
            // ConstraintLayout.
            return new FragmentPublicTransportTicketPickerDialogBinding((ConstraintLayout) rootView,
                    ticketsRecyclerView, titleTextView);
        }
        // Converts the failing numeric id to its resource name for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
