/*
 * Holds typed references to the fifteen child views of layout
 * R.layout.fragment_package_summary_card under its ConstraintLayout root. Both inflate methods end
 * in bind, which checks every child id in a fixed order and calls the private constructor only
 * when all are present. As a result, a caller either gets an instance whose fields are all
 * non-null or gets an exception naming a missing view. The fields are final and set once, so a
 * caller that re-inflates the layout must replace the whole binding.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentPackageSummaryCardBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout so callers can use it without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView depositNameTextView;

  @NonNull
  public final TextView depositTextView;

  /**
   * Typed only as View, so bind accepts any view class with this id. No cast can fail for it.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView infoImageView;

  @NonNull
  public final TextView infoTextView;

  @NonNull
  public final TextView overallNameTextView;

  @NonNull
  public final TextView overallTextView;

  @NonNull
  public final TextView packageNameTextView;

  @NonNull
  public final TextView packageTextView;

  @NonNull
  public final Button payButton;

  /**
   * The one CheckBox in the layout. Callers read its checked state from this field, as bind stores
   * the CheckBox itself.
   */
  @NonNull
  public final CheckBox rememberCardCheckBox;

  @NonNull
  public final ImageView requireCreditImageView;

  @NonNull
  public final TextView requireCreditNameTextView;

  @NonNull
  public final TextView requireCreditTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so bind is the only path to an instance. This is what keeps every argument non-null.
   */
  private FragmentPackageSummaryCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView depositNameTextView, @NonNull TextView depositTextView,
      @NonNull View dividerView, @NonNull ImageView infoImageView, @NonNull TextView infoTextView,
      @NonNull TextView overallNameTextView, @NonNull TextView overallTextView,
      @NonNull TextView packageNameTextView, @NonNull TextView packageTextView,
      @NonNull Button payButton, @NonNull CheckBox rememberCardCheckBox,
      @NonNull ImageView requireCreditImageView, @NonNull TextView requireCreditNameTextView,
      @NonNull TextView requireCreditTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.depositNameTextView = depositNameTextView;
    this.depositTextView = depositTextView;
    this.dividerView = dividerView;
    this.infoImageView = infoImageView;
    this.infoTextView = infoTextView;
    this.overallNameTextView = overallNameTextView;
    this.overallTextView = overallTextView;
    this.packageNameTextView = packageNameTextView;
    this.packageTextView = packageTextView;
    this.payButton = payButton;
    this.rememberCardCheckBox = rememberCardCheckBox;
    this.requireCreditImageView = requireCreditImageView;
    this.requireCreditNameTextView = requireCreditNameTextView;
    this.requireCreditTextView = requireCreditTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The null parent leaves the root without layout params taken from a parent, so any sizing
   * depends on the container it is later added to.
   */
  @NonNull
  public static FragmentPackageSummaryCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPackageSummaryCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attachToRoot false so the root takes its layout params from the
    // parent. Attaching happens only through the addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_package_summary_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackageSummaryCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The id variable is updated before each lookup, and a break keeps its current value. Lookups
    // follow the alphabetical order of the field names. If only payButton and titleTextView are
    // missing, the break at payButton ends the search, and titleTextView is never checked. Fixing
    // one missing view can therefore expose the next.
    missingId: {
      id = R.id.depositNameTextView;
      TextView depositNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (depositNameTextView == null) {
        break missingId;
      }

      id = R.id.depositTextView;
      TextView depositTextView = ViewBindings.findChildViewById(rootView, id);
      if (depositTextView == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.infoImageView;
      ImageView infoImageView = ViewBindings.findChildViewById(rootView, id);
      if (infoImageView == null) {
        break missingId;
      }

      id = R.id.infoTextView;
      TextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.overallNameTextView;
      TextView overallNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (overallNameTextView == null) {
        break missingId;
      }

      id = R.id.overallTextView;
      TextView overallTextView = ViewBindings.findChildViewById(rootView, id);
      if (overallTextView == null) {
        break missingId;
      }

      id = R.id.packageNameTextView;
      TextView packageNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (packageNameTextView == null) {
        break missingId;
      }

      id = R.id.packageTextView;
      TextView packageTextView = ViewBindings.findChildViewById(rootView, id);
      if (packageTextView == null) {
        break missingId;
      }

      id = R.id.payButton;
      Button payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.rememberCardCheckBox;
      CheckBox rememberCardCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (rememberCardCheckBox == null) {
        break missingId;
      }

      id = R.id.requireCreditImageView;
      ImageView requireCreditImageView = ViewBindings.findChildViewById(rootView, id);
      if (requireCreditImageView == null) {
        break missingId;
      }

      id = R.id.requireCreditNameTextView;
      TextView requireCreditNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (requireCreditNameTextView == null) {
        break missingId;
      }

      id = R.id.requireCreditTextView;
      TextView requireCreditTextView = ViewBindings.findChildViewById(rootView, id);
      if (requireCreditTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast comes after the fifteen lookups. A root of another type with all children present
      // throws ClassCastException, not the NullPointerException below.
      return new FragmentPackageSummaryCardBinding((ConstraintLayout) rootView,
          depositNameTextView, depositTextView, dividerView, infoImageView, infoTextView,
          overallNameTextView, overallTextView, packageNameTextView, packageTextView, payButton,
          rememberCardCheckBox, requireCreditImageView, requireCreditNameTextView,
          requireCreditTextView, titleTextView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message ends
    // in the view's id name, such as id/payButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
