/*
 * Wraps the views of the fragment_issue_cux layout so callers reach them as typed fields instead
 * of repeated id lookups. Either inflate method only builds the view tree and hands its root to
 * bind. bind finds all eleven named views, checks them, and only then calls the private
 * constructor. A binding exists only once every lookup has succeeded, so code holding one can use
 * any field without a null check.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentIssueCuxBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView brandImgView;

    @NonNull
    public final FrameLayout contentLayout;

    @NonNull
    public final TextView cuxTextView;

    @NonNull
    public final TextView markTextView;

    @NonNull
    public final ImageView partImageView;

    @NonNull
    public final RelativeLayout partsLayout;

    @NonNull
    public final RecyclerView photosRecyclerView;

    @NonNull
    public final Button sendButton;

    @NonNull
    public final LinearLayout titleLayout;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final RelativeLayout wrongPartsLayout;

    /**
     * Private so that bind is the only way to build an instance; it stores the views exactly as
     * given and relies on bind's checks for their presence.
     */
    private FragmentIssueCuxBinding(@NonNull RelativeLayout rootView, @NonNull ImageView brandImgView,
            @NonNull FrameLayout contentLayout, @NonNull TextView cuxTextView,
            @NonNull TextView markTextView, @NonNull ImageView partImageView,
            @NonNull RelativeLayout partsLayout, @NonNull RecyclerView photosRecyclerView,
            @NonNull Button sendButton, @NonNull LinearLayout titleLayout,
            @NonNull TextView titleTextView, @NonNull RelativeLayout wrongPartsLayout) {
        this.rootView = rootView;
        this.brandImgView = brandImgView;
        this.contentLayout = contentLayout;
        this.cuxTextView = cuxTextView;
        this.markTextView = markTextView;
        this.partImageView = partImageView;
        this.partsLayout = partsLayout;
        this.photosRecyclerView = photosRecyclerView;
        this.sendButton = sendButton;
        this.titleLayout = titleLayout;
        this.titleTextView = titleTextView;
        this.wrongPartsLayout = wrongPartsLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentIssueCuxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentIssueCuxBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach even when attachToParent is true, and the parent only
        // supplies layout params; attaching happens by hand below, so parent must be non-null
        // whenever attachToParent is true or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_issue_cux, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentIssueCuxBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup writes its id into id first and breaks out of this labeled block on a null
        // result, so after the block id holds the first missing view's id. The check order decides
        // what is reported: with both cuxTextView and sendButton absent, the error names
        // cuxTextView.
        missingId: {
            id = R.id.brandImgView;
            // findChildViewById is generic, so the ImageView type is checked at this assignment; a
            // view of another class under this id throws ClassCastException instead of reaching
            // the null check.
            ImageView brandImgView = ViewBindings.findChildViewById(rootView, id);
            if (brandImgView == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.cuxTextView;
            TextView cuxTextView = ViewBindings.findChildViewById(rootView, id);
            if (cuxTextView == null) {
                break missingId;
            }

            id = R.id.markTextView;
            TextView markTextView = ViewBindings.findChildViewById(rootView, id);
            if (markTextView == null) {
                break missingId;
            }

            id = R.id.partImageView;
            ImageView partImageView = ViewBindings.findChildViewById(rootView, id);
            if (partImageView == null) {
                break missingId;
            }

            id = R.id.partsLayout;
            RelativeLayout partsLayout = ViewBindings.findChildViewById(rootView, id);
            if (partsLayout == null) {
                break missingId;
            }

            id = R.id.photosRecyclerView;
            RecyclerView photosRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (photosRecyclerView == null) {
                break missingId;
            }

            id = R.id.sendButton;
            Button sendButton = ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
                break missingId;
            }

            id = R.id.titleLayout;
            LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.wrongPartsLayout;
            RelativeLayout wrongPartsLayout = ViewBindings.findChildViewById(rootView, id);
            if (wrongPartsLayout == null) {
                break missingId;
            }

            // Reached only when all eleven lookups returned views; the cast needs the layout root
            // itself to be a RelativeLayout, or it throws ClassCastException after every lookup
            // has passed.
            return new FragmentIssueCuxBinding((RelativeLayout) rootView, brandImgView,
                    contentLayout, cuxTextView, markTextView, partImageView, partsLayout,
                    photosRecyclerView, sendButton, titleLayout, titleTextView, wrongPartsLayout);
        }
        // getResourceName gives the full name, so a missing send button reads "Missing required
        // view with ID: quavebex.sk.smartcity:id/sendButton".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
