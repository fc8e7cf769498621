/*
 * Wraps the five named views of fragment_issue_parts as typed fields. inflate builds the view tree
 * and passes its root to bind, which looks each view up and only then calls the private
 * constructor. As a result, a binding never holds a null view, and a layout lacking any of the
 * five fails at bind time rather than at first use.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentIssuePartsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView bikeTextView;

    @NonNull
    public final Button confirmButton;

    /**
     * Held as an EditText, so the assignment in bind throws ClassCastException if the layout puts
     * a different view class under this id.
     */
    @NonNull
    public final EditText descriptionEditText;

    @NonNull
    public final RecyclerView partsRecyclerView;

    @NonNull
    public final LinearLayout titleLayout;

    private FragmentIssuePartsBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView bikeTextView, @NonNull Button confirmButton,
            @NonNull EditText descriptionEditText, @NonNull RecyclerView partsRecyclerView,
            @NonNull LinearLayout titleLayout) {
        this.rootView = rootView;
        this.bikeTextView = bikeTextView;
        this.confirmButton = confirmButton;
        this.descriptionEditText = descriptionEditText;
        this.partsRecyclerView = partsRecyclerView;
        this.titleLayout = titleLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentIssuePartsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentIssuePartsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the next lines rather than to the inflater; a true attachToParent
        // with a null parent makes addView throw a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_issue_parts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentIssuePartsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each lookup, so when a null result breaks out of this block it still
        // names the missing view. With confirmButton and titleLayout both absent, the error
        // reports confirmButton because it is checked first.
        missingId: {
            id = R.id.bikeTextView;
            TextView bikeTextView = ViewBindings.findChildViewById(rootView, id);
            if (bikeTextView == null) {
                break missingId;
            }

            id = R.id.confirmButton;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.descriptionEditText;
            EditText descriptionEditText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionEditText == null) {
                break missingId;
            }

            id = R.id.partsRecyclerView;
            RecyclerView partsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (partsRecyclerView == null) {
                break missingId;
            }

            id = R.id.titleLayout;
            LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            // Reached only when all five lookups returned views; the cast needs the layout root to
            // be a RelativeLayout, matching the return type of getRoot.
            return new FragmentIssuePartsBinding((RelativeLayout) rootView, bikeTextView,
                    confirmButton, descriptionEditText, partsRecyclerView, titleLayout);
        }
        // For example, a missing confirm button gives "Missing required view with ID:
        // quavebex.sk.smartcity:id/confirmButton".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
