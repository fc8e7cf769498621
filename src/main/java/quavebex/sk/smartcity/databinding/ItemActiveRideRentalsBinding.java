package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

/**
 * A view binding for the item_active_ride_rentals layout resource.
 *
 * This class provides direct, type-safe access to views in the layout without using findViewById().
 */
public final class ItemActiveRideRentalsBinding implements ViewBinding {
    /**
     * The root is a CardView. bind casts the given view to it, and any other root class throws
     * ClassCastException.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView arrowImage;

    @NonNull
    public final LinearLayoutCompat detailLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView nameTextView;

    @NonNull
    public final TextView priceTextView;

    @NonNull
    public final TextView rentalsTimeTextView;

    /**
     * Reached only after every child lookup in bind has found a view, so all six child fields are
     * non-null.
     */
    private ItemActiveRideRentalsBinding(@NonNull CardView rootView,
                                         @NonNull ImageView arrowImage,
                                         @NonNull LinearLayoutCompat detailLayout,
                                         @NonNull ImageView imageView,
                                         @NonNull TextView nameTextView,
                                         @NonNull TextView priceTextView,
                                         @NonNull TextView rentalsTimeTextView) {
        this.rootView = rootView;
        this.arrowImage = arrowImage;
        this.detailLayout = detailLayout;
        this.imageView = imageView;
        this.nameTextView = nameTextView;
        this.priceTextView = priceTextView;
        this.rentalsTimeTextView = rentalsTimeTextView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout for this view, using the provided LayoutInflater.
     *
     * @param inflater The LayoutInflater to use to inflate this view.
     *
     * @return An instance of this view.
     */
    @NonNull
    public static ItemActiveRideRentalsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater builds no layout params for the root from its XML
        // layout_ attributes.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout for this view, using the provided LayoutInflater.
     *
     * @param inflater The LayoutInflater to use to inflate this view.
     * @param parent The parent view to attach this view to. This will be
     *               used in conjunction with the attachToParent argument.
     * @param attachToParent Whether this view should be added as a child of parent.
     *
     * @return An instance of this view.
     */
    @NonNull
    public static ItemActiveRideRentalsBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // false here means the inflater never attaches. The parent only shapes layout params, and
        // attaching is left to the step below.
        View view = inflater.inflate(R.layout.item_active_ride_rentals, parent, false);
        // A true attachToParent with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    /**
     * Binds the layout for this view, using the provided view.
     *
     * @param view The view to bind to.
     *
     * @return An instance of this view.
     */
    @NonNull
    public static ItemActiveRideRentalsBinding bind(@NonNull View view) {
        // Breaks out of the block with the id of the first missing child view.
        int id;
        // Six lookups run in a fixed order. The first child not found ends the block, and later
        // ones are not checked.
        missingId: {
            id = R.id.arrowImage;
            ImageView arrowImage = ViewBindings.findChildViewById(view, id);
            if (arrowImage == null) {
                break missingId;
            }

            id = R.id.detailLayout;
            // Each lookup is assigned to its declared class. A child with the right id but a
            // different widget class fails here with ClassCastException.
            LinearLayoutCompat detailLayout = ViewBindings.findChildViewById(view, id);
            if (detailLayout == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(view, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.nameTextView;
            TextView nameTextView = ViewBindings.findChildViewById(view, id);
            if (nameTextView == null) {
                break missingId;
            }

            id = R.id.priceTextView;
            TextView priceTextView = ViewBindings.findChildViewById(view, id);
            if (priceTextView == null) {
                break missingId;
            }

            id = R.id.rentalsTimeTextView;
            TextView rentalsTimeTextView = ViewBindings.findChildViewById(view, id);
            if (rentalsTimeTextView == null) {
                break missingId;
            }

            return new ItemActiveRideRentalsBinding((CardView) view, arrowImage, detailLayout,
                    imageView, nameTextView, priceTextView, rentalsTimeTextView);
        }
        // id is whichever lookup came back null. Its resource name is put into the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
