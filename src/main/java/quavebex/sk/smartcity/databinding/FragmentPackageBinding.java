/*
 * Binds the package list layout under a RelativeLayout root. It holds a RecyclerView, a text view
 * named emptyTextView, the account and pay buttons, and a buttons layout. inflate builds the tree
 * and passes it to bind. bind finds the five children in order and either builds the holder or
 * throws with the resource name of the first absent id.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentPackageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button accountButton;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final TextView emptyTextView;

  /**
   * The binding sets no adapter or layout manager, and a RecyclerView shows nothing until both are
   * provided.
   */
  @NonNull
  public final RecyclerView packageRecyclerView;

  @NonNull
  public final Button payButton;

  private FragmentPackageBinding(@NonNull RelativeLayout rootView, @NonNull Button accountButton,
      @NonNull LinearLayout buttonsLayout, @NonNull TextView emptyTextView,
      @NonNull RecyclerView packageRecyclerView, @NonNull Button payButton) {
    this.rootView = rootView;
    this.accountButton = accountButton;
    this.buttonsLayout = buttonsLayout;
    this.emptyTextView = emptyTextView;
    this.packageRecyclerView = packageRecyclerView;
    this.payButton = payButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPackageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; attachToParent true needs a non-null parent for addView below.
    View root = inflater.inflate(R.layout.fragment_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackageBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.accountButton;
      Button accountButton = ViewBindings.findChildViewById(rootView, id);
      if (accountButton == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.emptyTextView;
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.packageRecyclerView;
      // The lookup's generic result is cast on assignment, so a different view class under this id
      // throws ClassCastException rather than breaking out.
      RecyclerView packageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (packageRecyclerView == null) {
        break missingId;
      }

      id = R.id.payButton;
      Button payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout; the cast happens only after all five lookups pass.
      return new FragmentPackageBinding((RelativeLayout) rootView, accountButton, buttonsLayout,
          emptyTextView, packageRecyclerView, payButton);
    }
    // E.g. "Missing required view with ID: quavebex.sk.smartcity:id/payButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
