/*
 * Binds the fragment_credit_tab layout, whose root is a ScrollView. It exposes that layout's text
 * views, edit text, up and down image buttons, pay button, check box, image, dividers and two
 * frame layouts as final fields. inflate builds the tree and passes the root to bind. bind
 * resolves each id in order, stops at the first absent one and throws with its resource name;
 * otherwise it builds the binding through the private constructor.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentCreditTabBinding implements ViewBinding {
    /**
     * A ScrollView accepts only one direct child, so every other view here sits inside that child.
     * findChildViewById still reaches them because it searches at any depth.
     */
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final ImageView quavebexPayImageView;
    @NonNull
    public final FrameLayout creditBottomSheet;
    /**
     * Typed EditText, so a plain TextView under this id would fail with ClassCastException in bind
     * rather than with the missing-view message.
     */
    @NonNull
    public final EditText creditEditText;
    @NonNull
    public final TextView creditTextView;
    @NonNull
    public final TextView depositTextView;
    @NonNull
    public final TextView depositTitleTextView;
    @NonNull
    public final View dividerView;
    @NonNull
    public final View dividerView0;
    @NonNull
    public final ImageButton downImageButton;
    @NonNull
    public final FrameLayout mainForUserData;
    @NonNull
    public final TextView markTextView;
    @NonNull
    public final Button payButton;
    @NonNull
    public final CheckBox rememberCardCheckBox;
    @NonNull
    public final TextView titleTextView;
    @NonNull
    public final ImageButton upImageButton;

    /**
     * Private, so instances come only from bind. Several TextView parameters and the two
     * ImageButton parameters share a type, so a swapped pair would compile but bind the wrong
     * views.
     */
    private FragmentCreditTabBinding(@NonNull ScrollView rootView,
            @NonNull ImageView quavebexPayImageView, @NonNull FrameLayout creditBottomSheet,
            @NonNull EditText creditEditText, @NonNull TextView creditTextView,
            @NonNull TextView depositTextView, @NonNull TextView depositTitleTextView,
            @NonNull View dividerView, @NonNull View dividerView0,
            @NonNull ImageButton downImageButton, @NonNull FrameLayout mainForUserData,
            @NonNull TextView markTextView, @NonNull Button payButton,
            @NonNull CheckBox rememberCardCheckBox, @NonNull TextView titleTextView,
            @NonNull ImageButton upImageButton) {
        this.rootView = rootView;
        this.quavebexPayImageView = quavebexPayImageView;
        this.creditBottomSheet = creditBottomSheet;
        this.creditEditText = creditEditText;
        this.creditTextView = creditTextView;
        this.depositTextView = depositTextView;
        this.depositTitleTextView = depositTitleTextView;
        this.dividerView = dividerView;
        this.dividerView0 = dividerView0;
        this.downImageButton = downImageButton;
        this.mainForUserData = mainForUserData;
        this.markTextView = markTextView;
        this.payButton = payButton;
        this.rememberCardCheckBox = rememberCardCheckBox;
        this.titleTextView = titleTextView;
        this.upImageButton = upImageButton;
    }

    /**
     * Typed ScrollView to match the cast in bind; callers get the scroll container itself, not its
     * single child.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCreditTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When parent is given, its layout params type is applied to the root. attachToParent true
     * with a null parent throws NullPointerException at addView.
     */
    @NonNull
    public static FragmentCreditTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_credit_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any addView, so a missing view throws only once the root is
        // already inside parent.
        return bind(root);
    }

    @NonNull
    public static FragmentCreditTabBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.quavebexPayImageView;
            ImageView quavebexPayImageView = ViewBindings.findChildViewById(rootView, id);
            if (quavebexPayImageView == null) {
                break missingId;
            }

            // This id is credit_bottom_sheet in snake case, unlike the field name. Search the
            // layout for that id, and expect an exception for this view to name
            // credit_bottom_sheet.
            id = R.id.credit_bottom_sheet;
            FrameLayout creditBottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (creditBottomSheet == null) {
                break missingId;
            }

            id = R.id.creditEditText;
            EditText creditEditText = ViewBindings.findChildViewById(rootView, id);
            if (creditEditText == null) {
                break missingId;
            }

            id = R.id.creditTextView;
            TextView creditTextView = ViewBindings.findChildViewById(rootView, id);
            if (creditTextView == null) {
                break missingId;
            }

            id = R.id.depositTextView;
            TextView depositTextView = ViewBindings.findChildViewById(rootView, id);
            if (depositTextView == null) {
                break missingId;
            }

            id = R.id.depositTitleTextView;
            TextView depositTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (depositTitleTextView == null) {
                break missingId;
            }

            id = R.id.dividerView;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.dividerView0;
            View dividerView0 = ViewBindings.findChildViewById(rootView, id);
            if (dividerView0 == null) {
                break missingId;
            }

            id = R.id.downImageButton;
            // Both ImageButton lookups work like any other: if one is absent, bind throws and
            // neither button is exposed.
            ImageButton downImageButton = ViewBindings.findChildViewById(rootView, id);
            if (downImageButton == null) {
                break missingId;
            }

            id = R.id.mainForUserData;
            FrameLayout mainForUserData = ViewBindings.findChildViewById(rootView, id);
            if (mainForUserData == null) {
                break missingId;
            }

            id = R.id.markTextView;
            TextView markTextView = ViewBindings.findChildViewById(rootView, id);
            if (markTextView == null) {
                break missingId;
            }

            id = R.id.payButton;
            Button payButton = ViewBindings.findChildViewById(rootView, id);
            if (payButton == null) {
                break missingId;
            }

            id = R.id.rememberCardCheckBox;
            CheckBox rememberCardCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (rememberCardCheckBox == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.upImageButton;
            ImageButton upImageButton = ViewBindings.findChildViewById(rootView, id);
            if (upImageButton == null) {
                break missingId;
            }

            // The ScrollView cast runs only after all lookups succeed, so a missing child is
            // reported before a root of the wrong type fails here.
            return new FragmentCreditTabBinding((ScrollView) rootView, quavebexPayImageView,
                    creditBottomSheet, creditEditText, creditTextView, depositTextView,
                    depositTitleTextView, dividerView, dividerView0, downImageButton,
                    mainForUserData, markTextView, payButton, rememberCardCheckBox, titleTextView,
                    upImageButton);
        }
        // For example, if dividerView0 is missing, every lookup from downImageButton onward is
        // skipped and the message ends with id/dividerView0.
        String missingId = rootView.getResources().getResourceName(id);
        // Nothing is caught here, so the exception reaches whoever called bind or inflate.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
