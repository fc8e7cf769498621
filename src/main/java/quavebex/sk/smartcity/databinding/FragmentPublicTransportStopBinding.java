/*
 * Holds direct references to the twelve child views of the public transport stop layout, so
 * callers reach them through fields instead of repeated lookups. Instances come from inflate,
 * which builds the view tree from the layout resource and optionally adds it to a parent. inflate
 * then calls bind, which resolves each child by id in a fixed order and throws on the first one it
 * cannot find. The private constructor only stores what bind found, so every public field is
 * non-null and final for the life of the binding. getRoot hands back the same ConstraintLayout
 * that was bound.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

import com.google.android.material.tabs.TabLayout;

/**
 * Implements ViewBinding, so code that only knows the interface can still reach the root through
 * getRoot.
 */
public final class FragmentPublicTransportStopBinding implements ViewBinding {

    /**
     * Private and exposed only through getRoot; bind fills it by casting the view it receives, so
     * it is the very object the caller passed to bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each child reference below is assigned once in the constructor from a lookup that bind has
     * already checked, so none of them is null after construction.
     */
    @NonNull
    public final View backgroundView;

    @NonNull
    public final View bottomBackgroundView;

    @NonNull
    public final ImageView directionImageView;

    @NonNull
    public final TextView directionTextView;

    @NonNull
    public final TextView directionTitleTextView;
    @NonNull
    public final TextView emptyTextView;

    @NonNull
    public final ImageView iconImageView;
    @NonNull
    public final RecyclerView linesRecyclerView;
    @NonNull
    public final RecyclerView stopRecyclerView;
    /**
     * TabLayout comes from the Material Components library, while the other fields are platform or
     * androidx views.
     */
    @NonNull
    public final TabLayout tabLayout;
    /**
     * A ConstraintLayout found by id under the root, distinct from rootView itself.
     */
    @NonNull
    public final ConstraintLayout tabParent;
    @NonNull
    public final View topBackgroundView;

    /**
     * Private, so an instance can only come from bind, which has already checked every argument
     * for null.
     */
    private FragmentPublicTransportStopBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull View backgroundView,
                                               @NonNull View bottomBackgroundView,
                                               @NonNull ImageView directionImageView,
                                               @NonNull TextView directionTextView,
                                               @NonNull TextView directionTitleTextView,
                                               @NonNull TextView emptyTextView,
                                               @NonNull ImageView iconImageView,
                                               @NonNull RecyclerView linesRecyclerView,
                                               @NonNull RecyclerView stopRecyclerView,
                                               @NonNull TabLayout tabLayout,
                                               @NonNull ConstraintLayout tabParent,
                                               @NonNull View topBackgroundView) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.bottomBackgroundView = bottomBackgroundView;
        this.directionImageView = directionImageView;
        this.directionTextView = directionTextView;
        this.directionTitleTextView = directionTitleTextView;
        this.emptyTextView = emptyTextView;
        this.iconImageView = iconImageView;
        this.linesRecyclerView = linesRecyclerView;
        this.stopRecyclerView = stopRecyclerView;
        this.tabLayout = tabLayout;
        this.tabParent = tabParent;
        this.topBackgroundView = topBackgroundView;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, so callers can use layout-specific
     * methods without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching. Because LayoutInflater needs a parent to
     * build layout params, layout_ attributes on the root element are not applied here, and the
     * caller must add getRoot to a container itself.
     */
    @NonNull
    public static FragmentPublicTransportStopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    @NonNull
    public static FragmentPublicTransportStopBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent,
                                                             boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from the
        // parent. It also keeps the returned view as the layout's own root rather than the parent,
        // which is what bind expects.
        View root = inflater.inflate(R.layout.fragment_public_transport_stop, parent, false);
        // Attaching by hand after inflation keeps root pointing at the layout's top view whichever
        // way the flag is set.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects rootView to be the top of this layout. It is cast to ConstraintLayout at the end, so
     * a root of another type fails with ClassCastException, and a view from a different layout
     * fails on the first id it lacks.
     */
    @NonNull
    public static FragmentPublicTransportStopBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id whose
        // lookup failed.
        int id;
        // Each break leaves this block, skips the constructor call and lands on the throw below;
        // reaching the return means all twelve lookups succeeded.
        missingId:
        {
            id = R.id.backgroundView;
            // findChildViewById searches the views under rootView for the id and yields null when
            // none matches, which is the condition tested next.
            View backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.bottomBackgroundView;
            View bottomBackgroundView = ViewBindings.findChildViewById(rootView, id);
            if (bottomBackgroundView == null) {
                break missingId;
            }

            id = R.id.directionImageView;
            ImageView directionImageView = ViewBindings.findChildViewById(rootView, id);
            if (directionImageView == null) {
                break missingId;
            }

            id = R.id.directionTextView;
            TextView directionTextView = ViewBindings.findChildViewById(rootView, id);
            if (directionTextView == null) {
                break missingId;
            }

            id = R.id.directionTitleTextView;
            TextView directionTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (directionTitleTextView == null) {
                break missingId;
            }

            id = R.id.emptyTextView;
            TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
            if (emptyTextView == null) {
                break missingId;
            }

            id = R.id.iconImageView;
            ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }

            id = R.id.linesRecyclerView;
            RecyclerView linesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (linesRecyclerView == null) {
                break missingId;
            }

            id = R.id.stopRecyclerView;
            RecyclerView stopRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (stopRecyclerView == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tabParent;
            ConstraintLayout tabParent = ViewBindings.findChildViewById(rootView, id);
            if (tabParent == null) {
                break missingId;
            }

            id = R.id.topBackgroundView;
            View topBackgroundView = ViewBindings.findChildViewById(rootView, id);
            if (topBackgroundView == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, which is alphabetical by field
            // name rather than the order of the views on screen.
            return new FragmentPublicTransportStopBinding((ConstraintLayout) rootView,
                    backgroundView,
                    bottomBackgroundView,
                    directionImageView,
                    directionTextView,
                    directionTitleTextView,
                    emptyTextView,
                    iconImageView,
                    linesRecyclerView,
                    stopRecyclerView,
                    tabLayout,
                    tabParent,
                    topBackgroundView);
        }
        // getResourceName turns the numeric id into package:type/entry form. For example, if
        // backgroundView is found but bottomBackgroundView is not, id still equals
        // R.id.bottomBackgroundView and the message ends with :id/bottomBackgroundView.
        String missingId = rootView.getResources().getResourceName(id);
        // bind therefore either returns a fully populated binding or throws; it never returns
        // null. Only the first missing view is reported, even when several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
