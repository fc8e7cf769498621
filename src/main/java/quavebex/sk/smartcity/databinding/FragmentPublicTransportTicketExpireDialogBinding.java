/*
 * Binds the two buttons and two text views of the ticket expiry dialog layout to final fields.
 * Callers obtain a binding through inflate, which builds the view tree from the layout and may add
 * it to a parent, or through bind on a root that is already inflated. bind resolves the children
 * by id in the order buyButton, cancelButton, messageTextView, titleTextView and throws on the
 * first one that is missing. getRoot returns the ConstraintLayout that bind received.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

/**
 * Instances never change: each field is set once and refers to a view inside the same root.
 */
public final class FragmentPublicTransportTicketExpireDialogBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button buyButton;

    @NonNull
    public final Button cancelButton;
    @NonNull
    public final TextView messageTextView;
    @NonNull
    public final TextView titleTextView;

    /**
     * Called only from bind, after each argument has been confirmed non-null.
     */
    private FragmentPublicTransportTicketExpireDialogBinding(@NonNull ConstraintLayout rootView,
                                                             @NonNull Button buyButton,
                                                             @NonNull Button cancelButton,
                                                             @NonNull TextView messageTextView,
                                                             @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.buyButton = buyButton;
        this.cancelButton = cancelButton;
        this.messageTextView = messageTextView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPublicTransportTicketExpireDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, since it is dereferenced when
     * attaching.
     */
    @NonNull
    public static FragmentPublicTransportTicketExpireDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                                           @Nullable ViewGroup parent,
                                                                           boolean attachToParent) {
        // The parent is used here only for layout params; attachToRoot false keeps the returned
        // view as the layout root.
        View root = inflater.inflate(R.layout.fragment_public_transport_ticket_expire_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPublicTransportTicketExpireDialogBinding bind(@NonNull View rootView) {
        // Tracks the lookup in progress so the failure path after the block can name it.
        int id;
        missingId:
        {
            id = R.id.buyButton;
            // The lookup is generic, so the type is checked when the result is assigned: a view of
            // a non-Button class under this id fails here with ClassCastException, not with the
            // missing-view error.
            Button buyButton = ViewBindings.findChildViewById(rootView, id);
            if (buyButton == null) {
                break missingId;
            }

            id = R.id.cancelButton;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.messageTextView;
            TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
            if (messageTextView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // Reached only when all four lookups succeeded; the cast of rootView fails if the root
            // is not a ConstraintLayout.
            return new FragmentPublicTransportTicketExpireDialogBinding((ConstraintLayout) rootView, buyButton,
                    cancelButton, messageTextView, titleTextView);
        }
        // If only titleTextView is absent, the first three lookups pass, id ends as
        // R.id.titleTextView, and the exception message ends with :id/titleTextView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
