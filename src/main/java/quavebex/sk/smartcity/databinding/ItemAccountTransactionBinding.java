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

import quavebex.sk.smartcity.R;

/**
 * A view binding for the item_account_transaction layout resource.
 *
 * This class provides direct, type-safe access to views in the layout without using findViewById().
 */
public final class ItemAccountTransactionBinding implements ViewBinding {
    /**
     * Holds the view given to bind after a cast to ConstraintLayout, which throws
     * ClassCastException for any other root class.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView dateTextView;

    @NonNull
    public final TextView nameTextView;

    @NonNull
    public final TextView priceTextView;

    @NonNull
    public final TextView transactionTextView;

    /**
     * Called only from bind after all four lookups have succeeded, so none of the public fields is
     * ever null.
     */
    private ItemAccountTransactionBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull TextView dateTextView,
                                          @NonNull TextView nameTextView,
                                          @NonNull TextView priceTextView,
                                          @NonNull TextView transactionTextView) {
        this.rootView = rootView;
        this.dateTextView = dateTextView;
        this.nameTextView = nameTextView;
        this.priceTextView = priceTextView;
        this.transactionTextView = transactionTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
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
    public static ItemAccountTransactionBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's XML layout_ attributes are not turned into layout
        // params here.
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
    public static ItemAccountTransactionBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Always passes false. The parent contributes layout params only, and any attaching is
        // done by the addView below.
        View view = inflater.inflate(R.layout.item_account_transaction, parent, false);
        if (attachToParent) {
            // Requires parent to be non-null when attachToParent is true, otherwise this throws
            // NullPointerException.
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
    public static ItemAccountTransactionBinding bind(@NonNull View view) {
        // Breaks out of the block with the id of the first missing child view.
        int id;
        // Lookup order is date, name, price, then transaction. The first missing one stops the
        // rest and is the one reported.
        missingId: {
            id = R.id.dateTextView;
            TextView dateTextView = ViewBindings.findChildViewById(view, id);
            if (dateTextView == null) {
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

            id = R.id.transactionTextView;
            TextView transactionTextView = ViewBindings.findChildViewById(view, id);
            if (transactionTextView == null) {
                break missingId;
            }

            return new ItemAccountTransactionBinding((ConstraintLayout) view, dateTextView,
                    nameTextView, priceTextView, transactionTextView);
        }
        // id holds the failing lookup's resource id, converted to its resource name for the
        // exception text.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
