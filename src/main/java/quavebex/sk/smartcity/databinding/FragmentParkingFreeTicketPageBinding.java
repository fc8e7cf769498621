/*
 * Binds the fragment_parking_free_ticket_page layout, whose root is a FrameLayout, to one object
 * with a typed reference to each required child view. Control runs from either inflate overload
 * into bind, which checks the ids in a fixed order and builds the object only once all are found;
 * otherwise it throws with the name of the first missing id. The fields are final, so the
 * references never change after construction.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentParkingFreeTicketPageBinding implements ViewBinding {
    /**
     * Private and returned by getRoot as a FrameLayout, which is also the class bind casts the
     * root to.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Same field name and id as the buy button of FragmentParkingBuyTicketDialogBinding; there is
     * no clash because each binding searches only beneath its own root.
     */
    @NonNull
    public final Button buyButton;

    @NonNull
    public final TextView freeText;

    @NonNull
    public final TextView freeTicketTextView;

    @NonNull
    public final TextView freeTicketTitle;

    @NonNull
    public final ImageView imageParkingView;

    @NonNull
    public final ImageView imageView;

    /**
     * Like rightCircleView this is typed only as View, so bind checks that the id exists but not
     * which widget class carries it.
     */
    @NonNull
    public final View leftCircleView;

    @NonNull
    public final TextView priceTextView;

    @NonNull
    public final TextView priceTitleTextView;

    @NonNull
    public final TextView remainTextView;

    @NonNull
    public final ConstraintLayout remainTimeLayout;

    @NonNull
    public final TextView remainTitleTextView;

    @NonNull
    public final View rightCircleView;

    @NonNull
    public final ConstraintLayout ticketLayout;

    /**
     * timeLayout and wonText are the only LinearLayoutCompat fields; a layout that uses another
     * class under either id makes bind throw ClassCastException.
     */
    @NonNull
    public final LinearLayoutCompat timeLayout;

    @NonNull
    public final TextView timeTextView;

    /**
     * Read from the id won_text; the field name is its camel-case form, unlike the other ids here,
     * which already match their field names.
     */
    @NonNull
    public final LinearLayoutCompat wonText;

    /**
     * Reached only from bind, with every argument already checked for null; the argument order
     * must match that call, since many neighbouring parameters share a type.
     */
    private FragmentParkingFreeTicketPageBinding(@NonNull FrameLayout rootView,
            @NonNull Button buyButton, @NonNull TextView freeText,
            @NonNull TextView freeTicketTextView, @NonNull TextView freeTicketTitle,
            @NonNull ImageView imageParkingView, @NonNull ImageView imageView,
            @NonNull View leftCircleView, @NonNull TextView priceTextView,
            @NonNull TextView priceTitleTextView, @NonNull TextView remainTextView,
            @NonNull ConstraintLayout remainTimeLayout, @NonNull TextView remainTitleTextView,
            @NonNull View rightCircleView, @NonNull ConstraintLayout ticketLayout,
            @NonNull LinearLayoutCompat timeLayout, @NonNull TextView timeTextView,
            @NonNull LinearLayoutCompat wonText) {
        this.rootView = rootView;
        this.buyButton = buyButton;
        this.freeText = freeText;
        this.freeTicketTextView = freeTicketTextView;
        this.freeTicketTitle = freeTicketTitle;
        this.imageParkingView = imageParkingView;
        this.imageView = imageView;
        this.leftCircleView = leftCircleView;
        this.priceTextView = priceTextView;
        this.priceTitleTextView = priceTitleTextView;
        this.remainTextView = remainTextView;
        this.remainTimeLayout = remainTimeLayout;
        this.remainTitleTextView = remainTitleTextView;
        this.rightCircleView = rightCircleView;
        this.ticketLayout = ticketLayout;
        this.timeLayout = timeLayout;
        this.timeTextView = timeTextView;
        this.wonText = wonText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the root passed to bind, already narrowed to FrameLayout.
        return rootView;
    }

    @NonNull
    public static FragmentParkingFreeTicketPageBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, no attaching: the caller receives a detached root and adds it to a container
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentParkingFreeTicketPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater; false is, so the parent only supplies
        // layout parameters here.
        View root = inflater.inflate(R.layout.fragment_parking_free_ticket_page, parent, false);
        // With true the parent must be non-null because addView is invoked on it; bind then runs
        // on the attached root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentParkingFreeTicketPageBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Every null check below breaks out of this block to the single throw after it; only the
        // full sequence reaching the return produces an object.
        missingId: {
            // Setting id before the lookup keeps the failure message accurate: after a break it
            // names the view that was being sought.
            id = R.id.buyButton;
            Button buyButton = ViewBindings.findChildViewById(rootView, id);
            if (buyButton == null) {
                break missingId;
            }

            id = R.id.freeText;
            TextView freeText = ViewBindings.findChildViewById(rootView, id);
            if (freeText == null) {
                break missingId;
            }

            id = R.id.freeTicketTextView;
            TextView freeTicketTextView = ViewBindings.findChildViewById(rootView, id);
            if (freeTicketTextView == null) {
                break missingId;
            }

            id = R.id.freeTicketTitle;
            TextView freeTicketTitle = ViewBindings.findChildViewById(rootView, id);
            if (freeTicketTitle == null) {
                break missingId;
            }

            id = R.id.imageParkingView;
            ImageView imageParkingView = ViewBindings.findChildViewById(rootView, id);
            if (imageParkingView == null) {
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

            id = R.id.remainTextView;
            TextView remainTextView = ViewBindings.findChildViewById(rootView, id);
            if (remainTextView == null) {
                break missingId;
            }

            id = R.id.remainTimeLayout;
            ConstraintLayout remainTimeLayout = ViewBindings.findChildViewById(rootView, id);
            if (remainTimeLayout == null) {
                break missingId;
            }

            id = R.id.remainTitleTextView;
            TextView remainTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (remainTitleTextView == null) {
                break missingId;
            }

            id = R.id.rightCircleView;
            View rightCircleView = ViewBindings.findChildViewById(rootView, id);
            if (rightCircleView == null) {
                break missingId;
            }

            id = R.id.ticketLayout;
            ConstraintLayout ticketLayout = ViewBindings.findChildViewById(rootView, id);
            if (ticketLayout == null) {
                break missingId;
            }

            id = R.id.timeLayout;
            LinearLayoutCompat timeLayout = ViewBindings.findChildViewById(rootView, id);
            if (timeLayout == null) {
                break missingId;
            }

            id = R.id.timeTextView;
            TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
            if (timeTextView == null) {
                break missingId;
            }

            // Last lookup, under the resource id won_text rather than the field name, so a missing
            // view here is reported as won_text, not wonText.
            id = R.id.won_text;
            LinearLayoutCompat wonText = ViewBindings.findChildViewById(rootView, id);
            if (wonText == null) {
                break missingId;
            }

            // Casting rootView to FrameLayout happens only after all children are found, so a
            // wrong root class surfaces as ClassCastException, not as the missing-view error.
            return new FragmentParkingFreeTicketPageBinding((FrameLayout) rootView, buyButton,
                    freeText, freeTicketTextView, freeTicketTitle, imageParkingView, imageView,
                    leftCircleView, priceTextView, priceTitleTextView, remainTextView,
                    remainTimeLayout, remainTitleTextView, rightCircleView, ticketLayout,
                    timeLayout, timeTextView, wonText);
        }
        // For example, a layout without timeTextView passes the first fifteen checks, id holds
        // R.id.timeTextView, and the message ends with a name of the form package:id/timeTextView.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing keeps bind from ever returning a partial object, so callers need no null check
        // on its result.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
