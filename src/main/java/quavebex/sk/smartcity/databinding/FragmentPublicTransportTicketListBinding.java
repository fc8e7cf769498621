/*
 * Exposes the empty-state, title and validity text views and the ViewPager2 of the ticket list
 * layout as final fields. inflate creates the view tree from the layout, optionally attaches it to
 * a parent and hands the root to bind. bind looks up the four children by id and builds the
 * binding only if all of them are present; otherwise it throws, naming the first id it could not
 * find.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import quavebex.sk.smartcity.R;

public final class FragmentPublicTransportTicketListBinding implements ViewBinding {

    /**
     * Returned unchanged by getRoot; set from the cast root view in bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView emptyTextView;

    @NonNull
    public final TextView titleTextView;
    @NonNull
    public final TextView validityTextView;
    /**
     * ViewPager2 comes from androidx.viewpager2. Like the other children, it is found by id in
     * bind and is not created here.
     */
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Private, so the only way to get an instance is through bind, after its four non-null checks.
     */
    private FragmentPublicTransportTicketListBinding(@NonNull ConstraintLayout rootView,
                                                     @NonNull TextView emptyTextView,
                                                     @NonNull TextView titleTextView,
                                                     @NonNull TextView validityTextView,
                                                     @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.emptyTextView = emptyTextView;
        this.titleTextView = titleTextView;
        this.validityTextView = validityTextView;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and does not attach; adding getRoot to the screen is the caller's
     * job.
     */
    @NonNull
    public static FragmentPublicTransportTicketListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPublicTransportTicketListBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @Nullable ViewGroup parent,
                                                                   boolean attachToParent) {
        // Not attached during inflation, so root is the layout's top view, which bind casts to
        // ConstraintLayout.
        View root = inflater.inflate(R.layout.fragment_public_transport_ticket_list, parent, false);
        // Attaching needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPublicTransportTicketListBinding bind(@NonNull View rootView) {
        // Remembers which id is being looked up, so that a break leaves the failing id here.
        int id;
        missingId:
        {
            id = R.id.emptyTextView;
            TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
            if (emptyTextView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.validityTextView;
            TextView validityTextView = ViewBindings.findChildViewById(rootView, id);
            if (validityTextView == null) {
                break missingId;
            }

            // Last lookup. A root missing only viewPager passes the three text view checks, then
            // breaks with id equal to R.id.viewPager.
            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Built only after every child was found; the root must be a ConstraintLayout or the
            // cast throws.
            return new FragmentPublicTransportTicketListBinding((ConstraintLayout) rootView, emptyTextView,
                    titleTextView, validityTextView, viewPager);
        }
        // Turns the failing id into its resource name, so the error says which view is missing
        // instead of giving a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
