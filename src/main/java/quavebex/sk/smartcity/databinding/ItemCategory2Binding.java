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
 * A view binding for the item_category_2 layout resource.
 *
 * This class provides direct, type-safe access to views in the layout without using findViewById().
 */
public final class ItemCategory2Binding implements ViewBinding {
    /**
     * Root of the layout, taken from the view given to bind. Any class other than RelativeLayout
     * fails the cast with ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView bikeImageView;

    /**
     * Always the same object as rootView.
     */
    @NonNull
    public final RelativeLayout item;

    private ItemCategory2Binding(@NonNull RelativeLayout rootView,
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
    public static ItemCategory2Binding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent means no layout params are built for the root from its XML.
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
    public static ItemCategory2Binding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Attaching is never done by the inflater. parent, if any, only shapes the root's layout
        // params.
        View view = inflater.inflate(R.layout.item_category_2, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException here.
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
    public static ItemCategory2Binding bind(@NonNull View view) {
        // Breaks out of the block with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.bikeImageView;
            ImageView bikeImageView = ViewBindings.findChildViewById(view, id);
            if (bikeImageView == null) {
                break missingId;
            }

            // The root view is reused as item instead of being searched for among the children.
            // bikeImageView is the only lookup that can fail.
            RelativeLayout item = (RelativeLayout) view;
            return new ItemCategory2Binding((RelativeLayout) view, bikeImageView, item);
        }
        // Only bikeImageView can have broken out of the block, so the message names it.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
