/*
 * Holds typed references to the views of the credit requirements layout so callers can read and
 * change them without repeated lookups. The constructor is private, so a binding can only come
 * from inflate or bind. inflate builds the view tree from R.layout.layout_credit_requirements and
 * hands its root to bind. bind looks up each required child by id, stops at the first one not
 * found, and throws with that id's resource name. The root must be a ConstraintLayout and is
 * stored both as the private root and as creditRequirementsLayout; every field is final and set
 * once.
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

public final class LayoutCreditRequirementsBinding implements ViewBinding {
  /**
   * Returned by getRoot; after bind it is the same object as creditRequirementsLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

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
  public final TextView creditRequiredTitleTextView;

  /**
   * Not looked up by id: bind assigns the root itself, so this is the same view as getRoot() and
   * can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout creditRequirementsLayout;

  @NonNull
  public final TextView depositActualNameTextView;

  @NonNull
  public final TextView depositActualTextView;

  @NonNull
  public final TextView depositRequiredTextView;

  @NonNull
  public final TextView depositRequiredTitleTextView;

  @NonNull
  public final View dividerView1;

  private LayoutCreditRequirementsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buyCreditButton, @NonNull Button buyDepositButton,
      @NonNull TextView creditActualNameTextView, @NonNull TextView creditActualTextView,
      @NonNull TextView creditRequiredTextView, @NonNull TextView creditRequiredTitleTextView,
      @NonNull ConstraintLayout creditRequirementsLayout,
      @NonNull TextView depositActualNameTextView, @NonNull TextView depositActualTextView,
      @NonNull TextView depositRequiredTextView, @NonNull TextView depositRequiredTitleTextView,
      @NonNull View dividerView1) {
    this.rootView = rootView;
    this.buyCreditButton = buyCreditButton;
    this.buyDepositButton = buyDepositButton;
    this.creditActualNameTextView = creditActualNameTextView;
    this.creditActualTextView = creditActualTextView;
    this.creditRequiredTextView = creditRequiredTextView;
    this.creditRequiredTitleTextView = creditRequiredTitleTextView;
    this.creditRequirementsLayout = creditRequirementsLayout;
    this.depositActualNameTextView = depositActualNameTextView;
    this.depositActualTextView = depositActualTextView;
    this.depositRequiredTextView = depositRequiredTextView;
    this.depositRequiredTitleTextView = depositRequiredTitleTextView;
    this.dividerView1 = dividerView1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCreditRequirementsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent to generate its layout parameters from
    // and the result is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCreditRequirementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false and attaching is done by hand below, so parent only supplies
    // layout parameters here; attachToParent true with a null parent throws a NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.layout_credit_requirements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCreditRequirementsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Lookups run in this fixed order and each sets id before searching, so only the first absent
    // view is reported. For example, if buyCreditButton exists but buyDepositButton does not, id
    // is R.id.buyDepositButton at the break.
    missingId: {
      id = R.id.buyCreditButton;
      // findChildViewById is generic, so its result is cast to the declared type; a view with this
      // id but of another class throws ClassCastException here instead of breaking out.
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

      id = R.id.creditRequiredTitleTextView;
      TextView creditRequiredTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (creditRequiredTitleTextView == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a ConstraintLayout throws
      // ClassCastException here, but only after the six lookups above have succeeded.
      ConstraintLayout creditRequirementsLayout = (ConstraintLayout) rootView;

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

      id = R.id.depositRequiredTitleTextView;
      TextView depositRequiredTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (depositRequiredTitleTextView == null) {
        break missingId;
      }

      id = R.id.dividerView1;
      View dividerView1 = ViewBindings.findChildViewById(rootView, id);
      if (dividerView1 == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view; the root is cast again for the private
      // root field.
      return new LayoutCreditRequirementsBinding((ConstraintLayout) rootView, buyCreditButton,
          buyDepositButton, creditActualNameTextView, creditActualTextView, creditRequiredTextView,
          creditRequiredTitleTextView, creditRequirementsLayout, depositActualNameTextView,
          depositActualTextView, depositRequiredTextView, depositRequiredTitleTextView,
          dividerView1);
    }
    // Turns the id left by the break into its full resource name in package:type/entry form,
    // ending in id/dividerView1 if that view was the absent one; the message goes out in a thrown
    // NullPointerException rather than a return value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
