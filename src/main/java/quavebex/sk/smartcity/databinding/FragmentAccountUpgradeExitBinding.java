/*
 * Binds the five required child views of the fragment_account_upgrade_exit layout, whose root is a
 * LinearLayout, to public fields. inflate inflates the layout, attaches it to a parent only when
 * asked to, and passes the root to bind. bind checks each id in turn and creates the binding only
 * after all five lookups have succeeded. Otherwise it throws a NullPointerException that names the
 * first id it could not find.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

/**
 * A generated class for viewbinding
 */
public final class FragmentAccountUpgradeExitBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button closeButton;

    @NonNull
    public final TextView grayTextView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView subtitleTextView;

    @NonNull
    public final TextView titleTextView;

    /**
     * Only bind calls this private constructor, and it passes views that it has already checked
     * for null.
     */
    private FragmentAccountUpgradeExitBinding(@NonNull LinearLayout rootView,
            @NonNull Button closeButton, @NonNull TextView grayTextView,
            @NonNull ImageView imageView, @NonNull TextView subtitleTextView,
            @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.grayTextView = grayTextView;
        this.imageView = imageView;
        this.subtitleTextView = subtitleTextView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAccountUpgradeExitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAccountUpgradeExitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching happens below, and only when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_account_upgrade_exit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAccountUpgradeExitBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in the order closeButton, grayTextView, imageView, subtitleTextView,
        // titleTextView. A break leaves id on the first view that is absent.
        missingId: {
            id = R.id.closeButton;
            Button closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.grayTextView;
            TextView grayTextView = ViewBindings.findChildViewById(rootView, id);
            if (grayTextView == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.subtitleTextView;
            TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleTextView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // rootView must be a LinearLayout, or this cast throws a ClassCastException.
            return new FragmentAccountUpgradeExitBinding((LinearLayout) rootView, closeButton,
                    grayTextView, imageView, subtitleTextView, titleTextView);
        }
        // Example: if closeButton and grayTextView are found but imageView is missing, the message
        // names R.id.imageView's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
