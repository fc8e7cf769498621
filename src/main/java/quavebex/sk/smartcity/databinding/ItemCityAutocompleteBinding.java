package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

/**
 * A view binding for the item_city_autocomplete layout resource.
 *
 * This class provides direct, type-safe access to views in the layout without using findViewById().
 */
public final class ItemCityAutocompleteBinding implements ViewBinding {
    /**
     * The root is a LinearLayout. bind's cast throws ClassCastException for any other root class.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView descriptionTextView;

    @NonNull
    public final TextView nameTextView;

    /**
     * Called only from bind once both lookups have returned views, so both fields are non-null.
     */
    private ItemCityAutocompleteBinding(@NonNull LinearLayout rootView,
                                        @NonNull TextView descriptionTextView,
                                        @NonNull TextView nameTextView) {
        this.rootView = rootView;
        this.descriptionTextView = descriptionTextView;
        this.nameTextView = nameTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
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
    public static ItemCityAutocompleteBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's XML layout_ attributes are not turned into layout params.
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
    public static ItemCityAutocompleteBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // false keeps the inflater from attaching. The parent only provides layout params, and
        // attaching is done separately below.
        View view = inflater.inflate(R.layout.item_city_autocomplete, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException.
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
    public static ItemCityAutocompleteBinding bind(@NonNull View view) {
        // Breaks out of the block with the id of the first missing child view.
        int id;
        // descriptionTextView is looked up first. It is the one reported if both children are
        // absent.
        missingId: {
            id = R.id.descriptionTextView;
            TextView descriptionTextView = ViewBindings.findChildViewById(view, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.nameTextView;
            TextView nameTextView = ViewBindings.findChildViewById(view, id);
            if (nameTextView == null) {
                break missingId;
            }

            return new ItemCityAutocompleteBinding((LinearLayout) view, descriptionTextView,
                    nameTextView);
        }
        // id names the lookup that returned null, turned into a resource name for the exception.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
