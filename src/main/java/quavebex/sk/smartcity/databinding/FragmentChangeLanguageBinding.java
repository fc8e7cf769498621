/*
 * Holds typed references to the cancel button, continue button and language RecyclerView of the
 * fragment_change_language layout. inflate builds the view tree and passes its root to bind. bind
 * finds each view by id, throws naming the first one missing, and hands only a complete set to the
 * private constructor.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentChangeLanguageBinding implements ViewBinding {
    /**
     * Typed RelativeLayout because bind casts the root to it. A layout whose top element is
     * another type fails that cast.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button continueButton;
    @NonNull
    public final RecyclerView languageRecyclerView;

    private FragmentChangeLanguageBinding(@NonNull RelativeLayout rootView, @NonNull Button cancelButton,
            @NonNull Button continueButton, @NonNull RecyclerView languageRecyclerView) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.continueButton = continueButton;
        this.languageRecyclerView = languageRecyclerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChangeLanguageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChangeLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_change_language, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChangeLanguageBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.cancelButton;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.continueButton;
            Button continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.languageRecyclerView;
            // The RecyclerView is only looked up here; nothing in this class gives it an adapter
            // or a layout manager.
            RecyclerView languageRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (languageRecyclerView == null) {
                break missingId;
            }

            // Reached only when all three lookups returned non-null, and in that case the cast is
            // the last thing that can fail.
            return new FragmentChangeLanguageBinding((RelativeLayout) rootView, cancelButton, continueButton,
                    languageRecyclerView);
        }
        // For example, without continueButton the languageRecyclerView lookup is skipped and the
        // message ends with id/continueButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
