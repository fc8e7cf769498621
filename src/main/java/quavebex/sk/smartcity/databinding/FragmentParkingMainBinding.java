/*
 * Binds the parking main layout to typed fields. Both inflate overloads build the view tree from
 * R.layout.fragment_parking_main and hand it to bind, and callers holding an already inflated root
 * call bind directly. bind finds the bottom layout, the content frame and the menu list by ID and
 * wraps them, with the root, in one instance, so every entry path passes the same checks.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentParkingMainBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final ConstraintLayout bottomLayout;
    @NonNull public final FrameLayout contentLayout;
    @NonNull public final RecyclerView menuRecyclerView;

    /**
     * Private, so instances come only from bind, and only after each of the three views has been
     * found non-null.
     */
    private FragmentParkingMainBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull ConstraintLayout bottomLayout,
                                       @NonNull FrameLayout contentLayout,
                                       @NonNull RecyclerView menuRecyclerView) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.contentLayout = contentLayout;
        this.menuRecyclerView = menuRecyclerView;
    }

    @Override @NonNull public ConstraintLayout getRoot() { return rootView; }

    @NonNull public static FragmentParkingMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull public static FragmentParkingMainBinding inflate(@NonNull LayoutInflater inflater,
                                                              ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so parent only supplies layout parameters; attachToParent
        // true needs a non-null parent, because addView is then called on it.
        View view = inflater.inflate(R.layout.fragment_parking_main, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull public static FragmentParkingMainBinding bind(@NonNull View view) {
        int id;
        // id is set before each lookup, so the first null breaks out with id naming that view;
        // e.g. with contentLayout absent the message ends in its resource name, and
        // menuRecyclerView is never looked up.
        missing: {
            id = R.id.bottomLayout;
            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(view, id);
            if (bottomLayout == null) break missing;
            id = R.id.contentLayout;
            FrameLayout contentLayout = ViewBindings.findChildViewById(view, id);
            if (contentLayout == null) break missing;
            id = R.id.menuRecyclerView;
            RecyclerView menuRecyclerView = ViewBindings.findChildViewById(view, id);
            if (menuRecyclerView == null) break missing;

            // The root is cast without a check, so binding a root that is not a ConstraintLayout
            // throws ClassCastException here even when all three children exist.
            return new FragmentParkingMainBinding((ConstraintLayout) view, bottomLayout,
                    contentLayout, menuRecyclerView);
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
    }
}
