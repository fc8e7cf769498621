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
 * A view binding for the item_account_mhd layout resource.
 *
 * This class provides direct, type-safe access to views in the layout without using findViewById().
 */
public final class ItemAccountMhdBinding implements ViewBinding {
    /**
     * The layout's top view. bind casts the given view to ConstraintLayout, so a root of any other
     * class fails there with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView nameTextView;

    @NonNull
    public final TextView valueTextView;

    private ItemAccountMhdBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull TextView nameTextView,
                                  @NonNull TextView valueTextView) {
        this.rootView = rootView;
        this.nameTextView = nameTextView;
        this.valueTextView = valueTextView;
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
    public static ItemAccountMhdBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no way to build layout params for the root, so the
        // root's layout_ attributes in the XML are not applied until a parent assigns params.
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
    public static ItemAccountMhdBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Always false here. The parent only supplies layout params, and attaching happens below,
        // so bind receives the inflated root rather than the parent.
        View view = inflater.inflate(R.layout.item_account_mhd, parent, false);
        // If attachToParent is true and parent is null, addView throws NullPointerException.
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
    public static ItemAccountMhdBinding bind(@NonNull View view) {
        // Breaks out of the block with the id of the first missing child view.
        int id;
        // Children are checked in this order, and the first absent one is the one named in the
        // exception.
        missingId: {
            id = R.id.nameTextView;
            TextView nameTextView = ViewBindings.findChildViewById(view, id);
            if (nameTextView == null) {
                break missingId;
            }

            id = R.id.valueTextView;
            TextView valueTextView = ViewBindings.findChildViewById(view, id);
            if (valueTextView == null) {
                break missingId;
            }

            return new ItemAccountMhdBinding((ConstraintLayout) view, nameTextView, valueTextView);
        }
        // id still holds the lookup that failed. getResourceName turns it into a readable resource
        // name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
