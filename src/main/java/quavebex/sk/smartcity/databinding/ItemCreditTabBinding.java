package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

/**
 * A view binding for the item_credit_tab layout resource.
 *
 * This class provides direct, type-safe access to views in the layout without using findViewById().
 */
public final class ItemCreditTabBinding implements ViewBinding {
    /**
     * The layout root. bind casts the given view to RelativeLayout, and another class throws
     * ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * A RelativeLayout child found by id. It is separate from the root.
     */
    @NonNull
    public final RelativeLayout dividerLayout;

    @NonNull
    public final TextView textView;

    private ItemCreditTabBinding(@NonNull RelativeLayout rootView,
                                 @NonNull RelativeLayout dividerLayout,
                                 @NonNull TextView textView) {
        this.rootView = rootView;
        this.dividerLayout = dividerLayout;
        this.textView = textView;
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
    public static ItemCreditTabBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root without layout params from its XML layout_ attributes.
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
    public static ItemCreditTabBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // The inflater never attaches here. parent is used for layout params, and attaching is
        // handled next.
        View view = inflater.inflate(R.layout.item_credit_tab, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must not be null, or addView throws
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
    public static ItemCreditTabBinding bind(@NonNull View view) {
        // Breaks out of the block with the id of the first missing child view.
        int id;
        // dividerLayout is checked before textView. The first one missing is the one reported.
        missingId: {
            id = R.id.dividerLayout;
            RelativeLayout dividerLayout = ViewBindings.findChildViewById(view, id);
            if (dividerLayout == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(view, id);
            if (textView == null) {
                break missingId;
            }

            return new ItemCreditTabBinding((RelativeLayout) view, dividerLayout, textView);
        }
        // id holds the resource id whose lookup failed. Its name goes into the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
