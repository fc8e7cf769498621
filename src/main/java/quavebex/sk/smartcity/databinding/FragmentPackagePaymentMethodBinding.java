/*
 * Holds typed references to the views of layout R.layout.fragment_package_payment_method: two
 * buttons and a text view under a ConstraintLayout root. Either inflate method inflates the layout
 * and passes the root to bind, and bind builds an instance only after it has found every child, so
 * each public field is set once and is never null.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentPackagePaymentMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cardButton;

  @NonNull
  public final TextView infoTextView;

  @NonNull
  public final Button walletButton;

  private FragmentPackagePaymentMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cardButton, @NonNull TextView infoTextView, @NonNull Button walletButton) {
    this.rootView = rootView;
    this.cardButton = cardButton;
    this.infoTextView = infoTextView;
    this.walletButton = walletButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPackagePaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPackagePaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the root gets layout params from the parent
    // without being added to it. The addView below does the attaching, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_package_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackagePaymentMethodBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Before each lookup, id is set to the id being searched for, so after a break it holds the id
    // of the view that came back null. Lookups run in alphabetical order of field name. If both
    // buttons are missing, the message names cardButton.
    missingId: {
      id = R.id.cardButton;
      Button cardButton = ViewBindings.findChildViewById(rootView, id);
      if (cardButton == null) {
        break missingId;
      }

      id = R.id.infoTextView;
      TextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.walletButton;
      Button walletButton = ViewBindings.findChildViewById(rootView, id);
      if (walletButton == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed. A root that is not a ConstraintLayout
      // therefore throws ClassCastException, not the NullPointerException below.
      return new FragmentPackagePaymentMethodBinding((ConstraintLayout) rootView, cardButton,
          infoTextView, walletButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
