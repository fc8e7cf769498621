/*
 * Gives typed access to the voucher package layout: a RelativeLayout root holding two images,
 * three text views and a LinearLayout title row. inflate builds the root and passes it to bind,
 * and bind can also wrap a root that was inflated elsewhere. bind checks the five looked-up
 * children in order and reuses the root as infoPackageLayout, so getRoot and that field return the
 * same view. Construction happens only after every lookup succeeds.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class LayoutVoucherPackageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checkImageView;

  /**
   * The same object as rootView, not a separate child.
   */
  @NonNull
  public final RelativeLayout infoPackageLayout;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView packageDescriptionTextView;

  @NonNull
  public final ImageView packageImageView;

  @NonNull
  public final TextView packageStatusTextView;

  @NonNull
  public final LinearLayout titleLayout;

  private LayoutVoucherPackageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView checkImageView, @NonNull RelativeLayout infoPackageLayout,
      @NonNull TextView nameTextView, @NonNull TextView packageDescriptionTextView,
      @NonNull ImageView packageImageView, @NonNull TextView packageStatusTextView,
      @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.checkImageView = checkImageView;
    this.infoPackageLayout = infoPackageLayout;
    this.nameTextView = nameTextView;
    this.packageDescriptionTextView = packageDescriptionTextView;
    this.packageImageView = packageImageView;
    this.packageStatusTextView = packageStatusTextView;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVoucherPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout parameters while inflating, and the root is added manually
   * when attachToParent is true; a null parent in that case throws a NullPointerException at
   * addView.
   */
  @NonNull
  public static LayoutVoucherPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_voucher_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVoucherPackageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each search, so a break leaves it naming the missing view; for example,
    // if checkImageView, nameTextView and packageDescriptionTextView are found but
    // packageImageView is not, the exception names packageImageView and the last two lookups are
    // skipped.
    missingId: {
      id = R.id.checkImageView;
      ImageView checkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkImageView == null) {
        break missingId;
      }

      // The cast happens after checkImageView is found but before the other lookups; a root that
      // is not a RelativeLayout throws ClassCastException here instead of the missing-view error.
      RelativeLayout infoPackageLayout = (RelativeLayout) rootView;

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.packageDescriptionTextView;
      TextView packageDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (packageDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.packageImageView;
      ImageView packageImageView = ViewBindings.findChildViewById(rootView, id);
      if (packageImageView == null) {
        break missingId;
      }

      id = R.id.packageStatusTextView;
      TextView packageStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (packageStatusTextView == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      // This child is a LinearLayout rather than a text or image view, and a view with this id but
      // a different class fails with ClassCastException, not the missing-view error.
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      return new LayoutVoucherPackageBinding((RelativeLayout) rootView, checkImageView,
          infoPackageLayout, nameTextView, packageDescriptionTextView, packageImageView,
          packageStatusTextView, titleLayout);
    }
    // Translates the stored id into its full resource name so the exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
