/*
 * Binds the seven required children of the fragment_account_upgrade_user_face layout, whose root
 * is a ConstraintLayout, to public fields. The fields are three image views, a button, two text
 * views and a Guideline. inflate inflates the layout, attaches it to a parent only when asked to,
 * and delegates to bind. bind checks every id in a fixed order and creates the binding only when
 * all seven are found. Otherwise it throws a NullPointerException naming the first id that is
 * missing.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

/**
 * A generated class for viewbinding
 */
public final class FragmentAccountUpgradeUserFaceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backgroundImageView;

    @NonNull
    public final ImageView cameraImageView;

    @NonNull
    public final Button continueButton;

    /**
     * The Guideline is a ConstraintLayout positioning helper that draws nothing. It is still
     * required, so a layout without it fails bind like any other missing view.
     */
    @NonNull
    public final Guideline guideLine;

    @NonNull
    public final TextView subtitleTextView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final ImageView userImageView;

    /**
     * This private constructor is reached only from bind, after all of the lookups have succeeded.
     */
    private FragmentAccountUpgradeUserFaceBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView backgroundImageView, @NonNull ImageView cameraImageView,
            @NonNull Button continueButton, @NonNull Guideline guideLine,
            @NonNull TextView subtitleTextView, @NonNull TextView textView,
            @NonNull ImageView userImageView) {
        this.rootView = rootView;
        this.backgroundImageView = backgroundImageView;
        this.cameraImageView = cameraImageView;
        this.continueButton = continueButton;
        this.guideLine = guideLine;
        this.subtitleTextView = subtitleTextView;
        this.textView = textView;
        this.userImageView = userImageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAccountUpgradeUserFaceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAccountUpgradeUserFaceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params for the root. A true attachToParent also needs a
        // non-null parent, because of the addView call that follows.
        View root = inflater.inflate(R.layout.fragment_account_upgrade_user_face, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAccountUpgradeUserFaceBinding bind(@NonNull View rootView) {
        int id;
        // The ids are checked in field order, backgroundImageView first and userImageView last. A
        // break leaves id on the view that was not found.
        missingId: {
            id = R.id.backgroundImageView;
            ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImageView == null) {
                break missingId;
            }

            id = R.id.cameraImageView;
            ImageView cameraImageView = ViewBindings.findChildViewById(rootView, id);
            if (cameraImageView == null) {
                break missingId;
            }

            id = R.id.continueButton;
            Button continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            // findChildViewById infers its return type from the variable, so a view with this id
            // that is not a Guideline fails with a ClassCastException rather than returning null.
            id = R.id.guideLine;
            Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
            if (guideLine == null) {
                break missingId;
            }

            id = R.id.subtitleTextView;
            TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleTextView == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.userImageView;
            ImageView userImageView = ViewBindings.findChildViewById(rootView, id);
            if (userImageView == null) {
                break missingId;
            }

            // The root view must be a ConstraintLayout, or this cast throws a ClassCastException.
            return new FragmentAccountUpgradeUserFaceBinding((ConstraintLayout) rootView,
                    backgroundImageView, cameraImageView, continueButton, guideLine,
                    subtitleTextView, textView, userImageView);
        }
        // Example: if the first three views are found but guideLine is absent, id equals
        // R.id.guideLine. The exception message then ends with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
