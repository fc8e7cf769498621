/*
 * Maps the item_wallet_package layout to typed fields. inflate creates the view tree and bind
 * looks up six required children under the RelativeLayout root, two images, three texts and a
 * LinearLayout, then stores them. Construction goes only through bind, so no field is null once an
 * instance exists; a layout missing any child makes bind throw instead.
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

public final class ItemWalletPackageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checkImageView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ImageView packageImageView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final LinearLayout titleLayout;

  private ItemWalletPackageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView checkImageView, @NonNull TextView descriptionTextView,
      @NonNull TextView nameTextView, @NonNull ImageView packageImageView,
      @NonNull TextView priceTextView, @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.checkImageView = checkImageView;
    this.descriptionTextView = descriptionTextView;
    this.nameTextView = nameTextView;
    this.packageImageView = packageImageView;
    this.priceTextView = priceTextView;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWalletPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWalletPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false keeps its layout params but leaves the root detached;
    // the explicit addView below attaches it only when asked, so attachToParent true with a null
    // parent fails there.
    View root = inflater.inflate(R.layout.item_wallet_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWalletPackageBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup and read only after a break, so it names the first absent
    // view in the order check, description, name, package, price, title; with checkImageView
    // present and descriptionTextView absent, the message names descriptionTextView.
    missingId: {
      id = R.id.checkImageView;
      ImageView checkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkImageView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.packageImageView;
      ImageView packageImageView = ViewBindings.findChildViewById(rootView, id);
      if (packageImageView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      // The found view is assigned to a LinearLayout variable, so a view with this id of another
      // type fails with ClassCastException rather than a missing-view error.
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      return new ItemWalletPackageBinding((RelativeLayout) rootView, checkImageView,
          descriptionTextView, nameTextView, packageImageView, priceTextView, titleLayout);
    }
    // getResourceName turns the stored int id into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
