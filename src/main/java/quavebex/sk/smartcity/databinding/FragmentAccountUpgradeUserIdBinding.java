/*
 * Binds the ten required child views of the fragment_account_upgrade_user_id layout, whose root is
 * a ConstraintLayout, to public fields. These include an id-number TextInputEditText, its
 * TextInputLayout, and a front and a rear image with a frame and a label for each. inflate
 * inflates the layout, optionally attaches it to a parent, and delegates to bind. bind finds each
 * view by id in a fixed order and builds the binding only when all ten are present. A missing view
 * ends the lookup with a NullPointerException that names its id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A generated class for viewbinding
 */
public final class FragmentAccountUpgradeUserIdBinding implements ViewBinding {
    /**
     * The inflated root, returned by getRoot. bind casts it to a ConstraintLayout before storing
     * it here.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button continueButton;

    @NonNull
    public final ImageView frontFrameImageView;

    @NonNull
    public final TextView frontTextView;

    @NonNull
    public final ImageView idFrontImageView;

    @NonNull
    public final TextInputEditText idNumberEditText;

    @NonNull
    public final TextInputLayout idNumberTextInputLayout;

    @NonNull
    public final ImageView idRearImageView;

    @NonNull
    public final ImageView rearFrameImageView;

    @NonNull
    public final TextView rearTextView;

    @NonNull
    public final TextView subtitleTextView;

    /**
     * This constructor is private and is called only from bind, so every field is set from a
     * lookup that has already been checked for null.
     */
    private FragmentAccountUpgradeUserIdBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button continueButton, @NonNull ImageView frontFrameImageView,
            @NonNull TextView frontTextView, @NonNull ImageView idFrontImageView,
            @NonNull TextInputEditText idNumberEditText,
            @NonNull TextInputLayout idNumberTextInputLayout, @NonNull ImageView idRearImageView,
            @NonNull ImageView rearFrameImageView, @NonNull TextView rearTextView,
            @NonNull TextView subtitleTextView) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.frontFrameImageView = frontFrameImageView;
        this.frontTextView = frontTextView;
        this.idFrontImageView = idFrontImageView;
        this.idNumberEditText = idNumberEditText;
        this.idNumberTextInputLayout = idNumberTextInputLayout;
        this.idRearImageView = idRearImageView;
        this.rearFrameImageView = rearFrameImageView;
        this.rearTextView = rearTextView;
        this.subtitleTextView = subtitleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAccountUpgradeUserIdBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither given a container's layout params nor attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAccountUpgradeUserIdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the root, so the addView below is the
        // only place where it is attached.
        View root = inflater.inflate(R.layout.fragment_account_upgrade_user_id, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAccountUpgradeUserIdBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run from continueButton to subtitleTextView. The first null result breaks
        // out with id still holding that view's id, and the remaining lookups are skipped.
        missingId: {
            id = R.id.continueButton;
            Button continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.frontFrameImageView;
            ImageView frontFrameImageView = ViewBindings.findChildViewById(rootView, id);
            if (frontFrameImageView == null) {
                break missingId;
            }

            id = R.id.frontTextView;
            TextView frontTextView = ViewBindings.findChildViewById(rootView, id);
            if (frontTextView == null) {
                break missingId;
            }

            id = R.id.idFrontImageView;
            ImageView idFrontImageView = ViewBindings.findChildViewById(rootView, id);
            if (idFrontImageView == null) {
                break missingId;
            }

            id = R.id.idNumberEditText;
            TextInputEditText idNumberEditText = ViewBindings.findChildViewById(rootView, id);
            if (idNumberEditText == null) {
                break missingId;
            }

            id = R.id.idNumberTextInputLayout;
            TextInputLayout idNumberTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (idNumberTextInputLayout == null) {
                break missingId;
            }

            id = R.id.idRearImageView;
            ImageView idRearImageView = ViewBindings.findChildViewById(rootView, id);
            if (idRearImageView == null) {
                break missingId;
            }

            id = R.id.rearFrameImageView;
            ImageView rearFrameImageView = ViewBindings.findChildViewById(rootView, id);
            if (rearFrameImageView == null) {
                break missingId;
            }

            id = R.id.rearTextView;
            TextView rearTextView = ViewBindings.findChildViewById(rootView, id);
            if (rearTextView == null) {
                break missingId;
            }

            id = R.id.subtitleTextView;
            TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleTextView == null) {
                break missingId;
            }

            // The root given to bind must be a ConstraintLayout, or this cast throws a
            // ClassCastException.
            return new FragmentAccountUpgradeUserIdBinding((ConstraintLayout) rootView,
                    continueButton, frontFrameImageView, frontTextView, idFrontImageView,
                    idNumberEditText, idNumberTextInputLayout, idRearImageView, rearFrameImageView,
                    rearTextView, subtitleTextView);
        }
        // Example: if the first five lookups succeed but idNumberTextInputLayout is missing, id
        // equals R.id.idNumberTextInputLayout. The message then ends with its full resource name,
        // in the package:id/idNumberTextInputLayout form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
