/*
 * Wraps the tab_layout_history_item layout, a LinearLayout root that contains a required TextView,
 * tvtab1. tabLayout refers to the root itself. inflate ends in bind, which looks up only tvtab1
 * and throws a NullPointerException with the view's resource name when it is absent.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class TabLayoutHistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final TextView tvtab1;

  private TabLayoutHistoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tabLayout, @NonNull TextView tvtab1) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.tvtab1 = tvtab1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabLayoutHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabLayoutHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent sets the layout params only. attachToParent set to true requires a non-null parent
    // for the manual addView.
    View root = inflater.inflate(R.layout.tab_layout_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabLayoutHistoryItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // tabLayout is the root cast to LinearLayout, not a child, so it and getRoot() return the
      // same object, and no lookup can fail for it.
      LinearLayout tabLayout = (LinearLayout) rootView;

      // id is set before the search so that, if tvtab1 is missing, the break leaves with the right
      // id for the message.
      id = R.id.tvtab1;
      TextView tvtab1 = ViewBindings.findChildViewById(rootView, id);
      if (tvtab1 == null) {
        break missingId;
      }

      return new TabLayoutHistoryItemBinding((LinearLayout) rootView, tabLayout, tvtab1);
    }
    // For a missing tvtab1 this yields a name such as quavebex.sk.smartcity:id/tvtab1, which is
    // added to the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
