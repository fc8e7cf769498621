/*
 * Gives typed, non-null access to the ten child views of the ticket page layout, whose root is a
 * FrameLayout rather than a ConstraintLayout. inflate builds the view tree from the layout and may
 * add it to a parent before passing the root to bind. bind looks up each child by id in
 * alphabetical order. It either returns a binding holding all ten views or throws, naming the
 * first missing id. The fields are final, so a binding always refers to the one view tree it was
 * built from.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

/**
 * Implements ViewBinding with a FrameLayout root, so getRoot here returns a different type from
 * the other bindings in this package.
 */
public final class FragmentPublicTransportTicketPageBinding implements ViewBinding {

    /**
     * Typed as FrameLayout to match the root of this layout; getRoot returns exactly this object.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button buyButton;

    @NonNull
    public final ImageView imageView;

    /**
     * leftCircleView and rightCircleView are plain View instances, so only View methods are
     * available on them without a cast.
     */
    @NonNull
    public final View leftCircleView;
    /**
     * A ConstraintLayout found by id under the root, separate from the FrameLayout root itself.
     */
    @NonNull
    public final ConstraintLayout parentLayout;
    @NonNull
    public final TextView priceTextView;
    @NonNull
    public final TextView priceTitleTextView;
    @NonNull
    public final View rightCircleView;
    @NonNull
    public final TextView timeTextView;
    @NonNull
    public final TextView typeTextView;
    @NonNull
    public final TextView typeTitleTextView;

    /**
     * Private; only bind creates instances, and only after each of the ten lookups has returned
     * non-null.
     */
    private FragmentPublicTransportTicketPageBinding(@NonNull FrameLayout rootView,
                                                     @NonNull Button buyButton,
                                                     @NonNull ImageView imageView,
                                                     @NonNull View leftCircleView,
                                                     @NonNull ConstraintLayout parentLayout,
                                                     @NonNull TextView priceTextView,
                                                     @NonNull TextView priceTitleTextView,
                                                     @NonNull View rightCircleView,
                                                     @NonNull TextView timeTextView,
                                                     @NonNull TextView typeTextView,
                                                     @NonNull TextView typeTitleTextView) {
        this.rootView = rootView;
        this.buyButton = buyButton;
        this.imageView = imageView;
        this.leftCircleView = leftCircleView;
        this.parentLayout = parentLayout;
        this.priceTextView = priceTextView;
        this.priceTitleTextView = priceTitleTextView;
        this.rightCircleView = rightCircleView;
        this.timeTextView = timeTextView;
        this.typeTextView = typeTextView;
        this.typeTitleTextView = typeTitleTextView;
    }

    /**
     * Covariant override: callers get a FrameLayout without casting the ViewBinding result.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * No parent and no attachment, so layout_ attributes on the root element are not applied and
     * the caller must add the view to a container.
     */
    @NonNull
    public static FragmentPublicTransportTicketPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null, because it receives addView.
     */
    @NonNull
    public static FragmentPublicTransportTicketPageBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @Nullable ViewGroup parent,
                                                                   boolean attachToParent) {
        // Inflating with attachToRoot false keeps root as the FrameLayout top of the layout; when
        // a parent is given, it still supplies layout params.
        View root = inflater.inflate(R.layout.fragment_public_transport_ticket_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPublicTransportTicketPageBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; after a break it identifies the missing view for
        // the error message.
        int id;
        missingId:
        {
            id = R.id.buyButton;
            // Each result is null when no view under rootView carries the id, and every null check
            // breaks to the same failure path.
            Button buyButton = ViewBindings.findChildViewById(rootView, id);
            if (buyButton == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.leftCircleView;
            View leftCircleView = ViewBindings.findChildViewById(rootView, id);
            if (leftCircleView == null) {
                break missingId;
            }

            id = R.id.parentLayout;
            ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
            if (parentLayout == null) {
                break missingId;
            }

            id = R.id.priceTextView;
            TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
            if (priceTextView == null) {
                break missingId;
            }

            id = R.id.priceTitleTextView;
            TextView priceTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (priceTitleTextView == null) {
                break missingId;
            }

            id = R.id.rightCircleView;
            View rightCircleView = ViewBindings.findChildViewById(rootView, id);
            if (rightCircleView == null) {
                break missingId;
            }

            id = R.id.timeTextView;
            TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
            if (timeTextView == null) {
                break missingId;
            }

            id = R.id.typeTextView;
            TextView typeTextView = ViewBindings.findChildViewById(rootView, id);
            if (typeTextView == null) {
                break missingId;
            }

            id = R.id.typeTitleTextView;
            TextView typeTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (typeTitleTextView == null) {
                break missingId;
            }

            // The cast here is to FrameLayout, unlike the other bindings in this package; a root
            // of another type throws ClassCastException.
            return new FragmentPublicTransportTicketPageBinding((FrameLayout) rootView, buyButton, imageView,
                    leftCircleView, parentLayout, priceTextView, priceTitleTextView, rightCircleView, timeTextView,
                    typeTextView, typeTitleTextView);
        }
        // For example, a root that lacks priceTitleTextView passes buyButton through
        // priceTextView, then breaks with id set to R.id.priceTitleTextView, and the thrown
        // message ends with :id/priceTitleTextView.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, so callers of inflate and bind never see a binding
        // with unset fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
