/*
 * Gives typed access to the voucher credit layout: a LinearLayout root with three text views for
 * description, status and type. inflate creates the root and passes it to bind, and bind can also
 * wrap an existing root. The root serves both as getRoot and as infoCreditLayout, so those two
 * references point to the same view.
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

public final class LayoutVoucherCreditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView creditDescriptionTextView;

  @NonNull
  public final TextView creditStatusTextView;

  @NonNull
  public final TextView creditTypeTextView;

  /**
   * The root view itself, so it matches what getRoot returns.
   */
  @NonNull
  public final LinearLayout infoCreditLayout;

  private LayoutVoucherCreditBinding(@NonNull LinearLayout rootView,
      @NonNull TextView creditDescriptionTextView, @NonNull TextView creditStatusTextView,
      @NonNull TextView creditTypeTextView, @NonNull LinearLayout infoCreditLayout) {
    this.rootView = rootView;
    this.creditDescriptionTextView = creditDescriptionTextView;
    this.creditStatusTextView = creditStatusTextView;
    this.creditTypeTextView = creditTypeTextView;
    this.infoCreditLayout = infoCreditLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVoucherCreditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is never delegated to the inflater; the parent only provides layout parameters, and
   * the root is added afterwards if attachToParent is true, which throws if parent is null.
   */
  @NonNull
  public static LayoutVoucherCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_voucher_credit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVoucherCreditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup sets id first, so the thrown message names the first text view missing in field
    // order; if creditStatusTextView is absent, creditTypeTextView is not searched.
    missingId: {
      id = R.id.creditDescriptionTextView;
      TextView creditDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (creditDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.creditStatusTextView;
      TextView creditStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (creditStatusTextView == null) {
        break missingId;
      }

      id = R.id.creditTypeTextView;
      TextView creditTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (creditTypeTextView == null) {
        break missingId;
      }

      // The root itself is reused rather than looked up, so it cannot be missing; a root that is
      // not a LinearLayout throws ClassCastException.
      LinearLayout infoCreditLayout = (LinearLayout) rootView;

      return new LayoutVoucherCreditBinding((LinearLayout) rootView, creditDescriptionTextView,
          creditStatusTextView, creditTypeTextView, infoCreditLayout);
    }
    // Only reachable through a break; converts the numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
