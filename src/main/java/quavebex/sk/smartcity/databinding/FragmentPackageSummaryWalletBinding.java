/*
 * Holds typed references to the fourteen child views of layout
 * R.layout.fragment_package_summary_wallet, whose root is a RelativeLayout. Both inflate methods
 * hand the inflated root to bind, and bind looks up each id in turn and builds an instance through
 * the private constructor only when none is missing. Every public field is final and non-null once
 * construction succeeds. A missing id ends the lookup with a NullPointerException that names it.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentPackageSummaryWalletBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout to match the cast in bind. getRoot returns it with that narrower type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buyCreditButton;

  @NonNull
  public final Button buyDepositButton;

  @NonNull
  public final TextView creditActualNameTextView;

  @NonNull
  public final TextView creditActualTextView;

  @NonNull
  public final TextView creditRequiredTextView;

  @NonNull
  public final TextView depositActualNameTextView;

  @NonNull
  public final TextView depositActualTextView;

  @NonNull
  public final TextView depositRequiredTextView;

  /**
   * A ConstraintLayout Guideline is still a View, so bind finds it by id like the other fields and
   * requires it to be present.
   */
  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Button orderButton;

  /**
   * A ConstraintLayout nested inside the RelativeLayout root. findChildViewById searches the
   * root's subtree, so a view inside packageLayout would be found as well.
   */
  @NonNull
  public final ConstraintLayout packageLayout;

  @NonNull
  public final TextView packageNameTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Only bind calls this constructor, after checking that every argument is non-null.
   */
  private FragmentPackageSummaryWalletBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buyCreditButton, @NonNull Button buyDepositButton,
      @NonNull TextView creditActualNameTextView, @NonNull TextView creditActualTextView,
      @NonNull TextView creditRequiredTextView, @NonNull TextView depositActualNameTextView,
      @NonNull TextView depositActualTextView, @NonNull TextView depositRequiredTextView,
      @NonNull Guideline guideline3, @NonNull Button orderButton,
      @NonNull ConstraintLayout packageLayout, @NonNull TextView packageNameTextView,
      @NonNull TextView priceTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.buyCreditButton = buyCreditButton;
    this.buyDepositButton = buyDepositButton;
    this.creditActualNameTextView = creditActualNameTextView;
    this.creditActualTextView = creditActualTextView;
    this.creditRequiredTextView = creditRequiredTextView;
    this.depositActualNameTextView = depositActualNameTextView;
    this.depositActualTextView = depositActualTextView;
    this.depositRequiredTextView = depositRequiredTextView;
    this.guideline3 = guideline3;
    this.orderButton = orderButton;
    this.packageLayout = packageLayout;
    this.packageNameTextView = packageNameTextView;
    this.priceTextView = priceTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The null parent means the root gets no layout params from a parent. The result has to be added
   * to a container by the caller.
   */
  @NonNull
  public static FragmentPackageSummaryWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPackageSummaryWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the root takes its layout params from the
    // parent without joining it. The addView below then attaches it, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_package_summary_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackageSummaryWalletBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is assigned just before each lookup, so when a break leaves this block, id holds the
    // first missing view in alphabetical field order. With orderButton and priceTextView both
    // absent, the search ends at orderButton, and priceTextView is not checked.
    missingId: {
      id = R.id.buyCreditButton;
      Button buyCreditButton = ViewBindings.findChildViewById(rootView, id);
      if (buyCreditButton == null) {
        break missingId;
      }

      id = R.id.buyDepositButton;
      Button buyDepositButton = ViewBindings.findChildViewById(rootView, id);
      if (buyDepositButton == null) {
        break missingId;
      }

      id = R.id.creditActualNameTextView;
      TextView creditActualNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (creditActualNameTextView == null) {
        break missingId;
      }

      id = R.id.creditActualTextView;
      TextView creditActualTextView = ViewBindings.findChildViewById(rootView, id);
      if (creditActualTextView == null) {
        break missingId;
      }

      id = R.id.creditRequiredTextView;
      TextView creditRequiredTextView = ViewBindings.findChildViewById(rootView, id);
      if (creditRequiredTextView == null) {
        break missingId;
      }

      id = R.id.depositActualNameTextView;
      TextView depositActualNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (depositActualNameTextView == null) {
        break missingId;
      }

      id = R.id.depositActualTextView;
      TextView depositActualTextView = ViewBindings.findChildViewById(rootView, id);
      if (depositActualTextView == null) {
        break missingId;
      }

      id = R.id.depositRequiredTextView;
      TextView depositRequiredTextView = ViewBindings.findChildViewById(rootView, id);
      if (depositRequiredTextView == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.orderButton;
      Button orderButton = ViewBindings.findChildViewById(rootView, id);
      if (orderButton == null) {
        break missingId;
      }

      id = R.id.packageLayout;
      ConstraintLayout packageLayout = ViewBindings.findChildViewById(rootView, id);
      if (packageLayout == null) {
        break missingId;
      }

      id = R.id.packageNameTextView;
      TextView packageNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (packageNameTextView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, so a non-RelativeLayout root throws
      // ClassCastException here instead of the NullPointerException below.
      return new FragmentPackageSummaryWalletBinding((RelativeLayout) rootView, buyCreditButton,
          buyDepositButton, creditActualNameTextView, creditActualTextView, creditRequiredTextView,
          depositActualNameTextView, depositActualTextView, depositRequiredTextView, guideline3,
          orderButton, packageLayout, packageNameTextView, priceTextView, titleTextView);
    }
    // getResourceName yields a package:type/entry string, so a missing guideline3 gives a message
    // ending in id/guideline3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
