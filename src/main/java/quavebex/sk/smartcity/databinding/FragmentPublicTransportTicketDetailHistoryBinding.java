/*
 * Gives typed access to the two image views and the recycler view of the ticket detail history
 * layout. inflate turns the layout resource into a view tree, optionally adds it to a parent and
 * passes the root to bind. bind looks up each child by id and stops at the first one that is
 * absent. Otherwise it wraps the root and the three children in a binding whose fields never
 * change.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentPublicTransportTicketDetailHistoryBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView logoImageView;

    @NonNull
    public final ImageView qrImageView;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private, so an instance is only obtained through bind after all three lookups returned
     * non-null.
     */
    private FragmentPublicTransportTicketDetailHistoryBinding(@NonNull ConstraintLayout rootView,
                                                               @NonNull ImageView logoImageView,
                                                               @NonNull ImageView qrImageView,
                                                               @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.logoImageView = logoImageView;
        this.qrImageView = qrImageView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent and without attaching; the caller must place getRoot into a
     * container.
     */
    @NonNull
    public static FragmentPublicTransportTicketDetailHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPublicTransportTicketDetailHistoryBinding inflate(@NonNull LayoutInflater inflater,
                                                                             @Nullable ViewGroup parent,
                                                                             boolean attachToParent) {
        // attachToRoot is fixed at false so that root is the layout's own top view. Attaching is
        // done on the next lines if requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_public_transport_ticket_detail_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPublicTransportTicketDetailHistoryBinding bind(@NonNull View rootView) {
        // Holds the id currently being resolved, so the code after the labeled block knows which
        // lookup failed.
        int id;
        missingId:
        {
            id = R.id.logoImageView;
            ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
            if (logoImageView == null) {
                break missingId;
            }

            id = R.id.qrImageView;
            ImageView qrImageView = ViewBindings.findChildViewById(rootView, id);
            if (qrImageView == null) {
                break missingId;
            }

            // Last in the order. If logoImageView and qrImageView are found but this view is not,
            // the break leaves id equal to R.id.recyclerView and the error names it.
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast requires the passed view to be a ConstraintLayout, the root type this
            // binding stores.
            return new FragmentPublicTransportTicketDetailHistoryBinding((ConstraintLayout) rootView,
                    logoImageView, qrImageView, recyclerView);
        }
        // Reached only through a break. It builds a message from the resource name of the failing
        // id and throws, so callers never get a partly bound object.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
