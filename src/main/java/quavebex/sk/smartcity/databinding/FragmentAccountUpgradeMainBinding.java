/*
 * Binds the fragment_account_upgrade_main layout, a RelativeLayout root with a single required
 * FrameLayout, contentLayout. inflate inflates the layout, optionally attaches it to a parent, and
 * passes the root to bind. bind checks for that one view and throws a NullPointerException naming
 * it if it is absent.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

/**
 * A generated class for viewbinding
 */
public final class FragmentAccountUpgradeMainBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout contentLayout;

    private FragmentAccountUpgradeMainBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout contentLayout) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAccountUpgradeMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAccountUpgradeMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_account_upgrade_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAccountUpgradeMainBinding bind(@NonNull View rootView) {
        // With only one view to check, the throw happens inline instead of through a labeled
        // block.
        String missingId;
        int id;

        // contentLayout
        id = R.id.contentLayout;
        FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
        // A null contentLayout means the layout has no child with that id, so no binding is
        // created.
        if (contentLayout == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }


        // The root must be a RelativeLayout, or this cast throws a ClassCastException.
        return new FragmentAccountUpgradeMainBinding((RelativeLayout) rootView, contentLayout);
    }
}
