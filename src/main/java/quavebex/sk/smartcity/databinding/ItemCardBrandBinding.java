package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

/**
 * A view binding for the item_card_brand layout resource.
 *
 * This class provides direct, type-safe access to views in the layout without using findViewById().
 */
public final class ItemCardBrandBinding implements ViewBinding {
    /**
     * Root of the layout. bind casts the given view to RelativeLayout and throws
     * ClassCastException for any other class.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView bikeImageView;

    /**
     * The same object as rootView, never a separate child.
     */
    @NonNull
    public final RelativeLayout item;

    private ItemCardBrandBinding(@NonNull RelativeLayout rootView,
                                 @NonNull ImageView bikeImageView,
                                 @NonNull RelativeLayout item) {
        this.rootView = rootView;
        this.bikeImageView = bikeImageView;
        this.item = item;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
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
    public static ItemCardBrandBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root without layout params derived from its XML layout_
        // attributes.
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
    public static ItemCardBrandBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Inflating with false keeps the view unattached. The parent supplies layout params only.
        View view = inflater.inflate(R.layout.item_card_brand, parent, false);
        if (attachToParent) {
            // With a null parent, this throws NullPointerException when attachToParent is true.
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
    public static ItemCardBrandBinding bind(@NonNull View view) {
        // Breaks out of the block with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.bikeImageView;
            ImageView bikeImageView = ViewBindings.findChildViewById(view, id);
            if (bikeImageView == null) {
                break missingId;
            }

            // item is the root itself, cast again rather than looked up, so only bikeImageView can
            // be missing.
            RelativeLayout item = (RelativeLayout) view;
            return new ItemCardBrandBinding((RelativeLayout) view, bikeImageView, item);
        }
        // Reachable only when bikeImageView was not found. id holds that lookup's resource id.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
