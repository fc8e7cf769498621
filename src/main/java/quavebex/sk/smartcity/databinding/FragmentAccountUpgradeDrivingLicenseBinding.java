/*
 * Binds the views of the fragment_account_upgrade_driving_license layout to typed fields, so a
 * fragment can reach them without its own lookups. Callers can use inflate, which inflates that
 * layout, may attach it to a parent, and then hands the root to bind. Callers that already hold an
 * inflated root can call bind directly. bind looks up ten child views by id in a fixed order and
 * creates the binding only when every one of them is found. The first missing id stops the lookup
 * and is reported in a NullPointerException, so a returned binding holds no null view.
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
public final class FragmentAccountUpgradeDrivingLicenseBinding implements ViewBinding {
    /**
     * The inflated layout root, returned by getRoot. It is a ConstraintLayout because bind casts
     * the root to that type before passing it in.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public view field is set once, in the private constructor, from a lookup that bind has
     * already checked for null.
     */
    @NonNull
    public final ImageView DLFrontImageView;

    @NonNull
    public final ImageView DLRearImageView;

    @NonNull
    public final Button continueButton;

    @NonNull
    public final ImageView frontFrameImageView;

    @NonNull
    public final TextView frontTextView;

    @NonNull
    public final TextInputEditText licenseNumberEditText;

    @NonNull
    public final TextInputLayout licenseNumberTextInputLayout;

    @NonNull
    public final ImageView rearFrameImageView;

    @NonNull
    public final TextView rearTextView;

    @NonNull
    public final TextView subtitleTextView;

    /**
     * The constructor is private, so bind is the only way to create a binding, and bind calls it
     * only after all ten lookups have succeeded.
     */
    private FragmentAccountUpgradeDrivingLicenseBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView DLFrontImageView, @NonNull ImageView DLRearImageView,
            @NonNull Button continueButton, @NonNull ImageView frontFrameImageView,
            @NonNull TextView frontTextView, @NonNull TextInputEditText licenseNumberEditText,
            @NonNull TextInputLayout licenseNumberTextInputLayout,
            @NonNull ImageView rearFrameImageView, @NonNull TextView rearTextView,
            @NonNull TextView subtitleTextView) {
        this.rootView = rootView;
        this.DLFrontImageView = DLFrontImageView;
        this.DLRearImageView = DLRearImageView;
        this.continueButton = continueButton;
        this.frontFrameImageView = frontFrameImageView;
        this.frontTextView = frontTextView;
        this.licenseNumberEditText = licenseNumberEditText;
        this.licenseNumberTextInputLayout = licenseNumberTextInputLayout;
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
    public static FragmentAccountUpgradeDrivingLicenseBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to build the root's layout params from,
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAccountUpgradeDrivingLicenseBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root gets layout params suited to that container. The false
        // flag defers attaching to the explicit addView below.
        View root = inflater.inflate(R.layout.fragment_account_upgrade_driving_license, parent, false);
        // A true attachToParent needs a non-null parent, because addView on a null parent throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAccountUpgradeDrivingLicenseBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block and leaves id set to the view that was
        // missing. The only way out of the block without breaking is the return at its end.
        missingId: {
            id = R.id.DLFrontImageView;
            ImageView DLFrontImageView = ViewBindings.findChildViewById(rootView, id);
            if (DLFrontImageView == null) {
                break missingId;
            }

            id = R.id.DLRearImageView;
            ImageView DLRearImageView = ViewBindings.findChildViewById(rootView, id);
            if (DLRearImageView == null) {
                break missingId;
            }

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

            id = R.id.licenseNumberEditText;
            TextInputEditText licenseNumberEditText = ViewBindings.findChildViewById(rootView, id);
            if (licenseNumberEditText == null) {
                break missingId;
            }

            id = R.id.licenseNumberTextInputLayout;
            TextInputLayout licenseNumberTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (licenseNumberTextInputLayout == null) {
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

            // The root passed to bind must be a ConstraintLayout, or this cast throws a
            // ClassCastException.
            return new FragmentAccountUpgradeDrivingLicenseBinding((ConstraintLayout) rootView,
                    DLFrontImageView, DLRearImageView, continueButton, frontFrameImageView,
                    frontTextView, licenseNumberEditText, licenseNumberTextInputLayout,
                    rearFrameImageView, rearTextView, subtitleTextView);
        }
        // Example: if both DL image views are found but continueButton is not, id still equals
        // R.id.continueButton. The message then ends with that id's full resource name, in the
        // package:id/continueButton form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
