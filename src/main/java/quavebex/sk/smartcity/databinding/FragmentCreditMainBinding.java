/*
 * Binds the fragment_credit_main layout: an image view, a divider, a content FrameLayout, a pay
 * button, a check box and a tab RecyclerView, all under a ConstraintLayout root. inflate produces
 * the tree and hands its root to bind. bind resolves each id in field order and constructs the
 * binding only when none is missing; otherwise it throws with the missing id's resource name. The
 * instance is read-only after construction.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

/**
 * Binding for R.layout.fragment_credit_main. Ids such as payButton, quavebexPayImageView and
 * rememberCardCheckBox also appear in FragmentCreditTabBinding. Each binding searches only under
 * its own root, so the shared names do not clash.
 */
public final class FragmentCreditMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView quavebexPayImageView;
    @NonNull
    public final View bottomDividerView;
    /**
     * An empty slot as far as this class goes; the binding itself puts nothing into this
     * FrameLayout.
     */
    @NonNull
    public final FrameLayout contentLayout;
    @NonNull
    public final Button payButton;
    @NonNull
    public final CheckBox rememberCardCheckBox;
    @NonNull
    public final RecyclerView tabRecyclerView;

    /**
     * Private, so instances come only from bind. Argument order must match the call in bind
     * exactly.
     */
    private FragmentCreditMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView quavebexPayImageView, @NonNull View bottomDividerView,
            @NonNull FrameLayout contentLayout, @NonNull Button payButton,
            @NonNull CheckBox rememberCardCheckBox, @NonNull RecyclerView tabRecyclerView) {
        this.rootView = rootView;
        this.quavebexPayImageView = quavebexPayImageView;
        this.bottomDividerView = bottomDividerView;
        this.contentLayout = contentLayout;
        this.payButton = payButton;
        this.rememberCardCheckBox = rememberCardCheckBox;
        this.tabRecyclerView = tabRecyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCreditMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When parent is non-null, its layout params type is applied to the root. attachToParent true
     * requires a non-null parent, since addView is called on it directly.
     */
    @NonNull
    public static FragmentCreditMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_credit_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing view throws with the root already attached.
        return bind(root);
    }

    @NonNull
    public static FragmentCreditMainBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.quavebexPayImageView;
            ImageView quavebexPayImageView = ViewBindings.findChildViewById(rootView, id);
            if (quavebexPayImageView == null) {
                break missingId;
            }

            id = R.id.bottomDividerView;
            View bottomDividerView = ViewBindings.findChildViewById(rootView, id);
            if (bottomDividerView == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            // Typed FrameLayout, so a different view class under this id fails with
            // ClassCastException at this assignment rather than with the missing-view message.
            FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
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

            id = R.id.tabRecyclerView;
            RecyclerView tabRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (tabRecyclerView == null) {
                break missingId;
            }

            // The ConstraintLayout cast comes after all lookups, so a missing child is reported
            // before a wrong root type.
            return new FragmentCreditMainBinding((ConstraintLayout) rootView, quavebexPayImageView,
                    bottomDividerView, contentLayout, payButton, rememberCardCheckBox,
                    tabRecyclerView);
        }
        // For example, if rememberCardCheckBox is missing, tabRecyclerView is never looked up and
        // the message ends with id/rememberCardCheckBox.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
