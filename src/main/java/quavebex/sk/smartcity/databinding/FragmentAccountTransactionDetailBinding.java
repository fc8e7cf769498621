/*
 * Provides typed access to the fragment_account_transaction_detail layout: a ConstraintLayout root
 * holding an image, name and price views, a divider, and paired TextViews for date, time, device
 * and type. Callers get an instance from inflate, which forwards the new view to bind, or from
 * bind on an existing view. bind walks the child ids in a fixed order and constructs the object
 * only when every one resolves. The first absent id stops the walk with a NullPointerException
 * naming it.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentAccountTransactionDetailBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind finds each public view below by searching beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView dateValueTextView;

  @NonNull
  public final TextView deviceTextView;

  @NonNull
  public final TextView deviceValueTextView;

  /**
   * Typed as plain View, so any view class with this id satisfies bind.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView timeValueTextView;

  @NonNull
  public final TextView typeTextView;

  @NonNull
  public final TextView typeValueTextView;

  private FragmentAccountTransactionDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateTextView, @NonNull TextView dateValueTextView,
      @NonNull TextView deviceTextView, @NonNull TextView deviceValueTextView,
      @NonNull View dividerView, @NonNull ImageView imageView, @NonNull TextView nameTextView,
      @NonNull TextView priceTextView, @NonNull TextView timeTextView,
      @NonNull TextView timeValueTextView, @NonNull TextView typeTextView,
      @NonNull TextView typeValueTextView) {
    this.rootView = rootView;
    this.dateTextView = dateTextView;
    this.dateValueTextView = dateValueTextView;
    this.deviceTextView = deviceTextView;
    this.deviceValueTextView = deviceValueTextView;
    this.dividerView = dividerView;
    this.imageView = imageView;
    this.nameTextView = nameTextView;
    this.priceTextView = priceTextView;
    this.timeTextView = timeTextView;
    this.timeValueTextView = timeValueTextView;
    this.typeTextView = typeTextView;
    this.typeValueTextView = typeValueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountTransactionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the caller must attach the returned root and give it layout params itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountTransactionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout's own root rather than parent, which bind
    // needs; parent, if given, still supplies layout params. attachToParent set to true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_account_transaction_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountTransactionDetailBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // The checks run from dateTextView to typeValueTextView; with timeTextView and typeTextView
    // both absent, id stops at timeTextView and only that one is named.
    missingId: {
      id = R.id.dateTextView;
      // The generic lookup is cast on assignment, so a view with this id but another class throws
      // ClassCastException instead of reaching the null check; the same holds for each lookup
      // below.
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.dateValueTextView;
      TextView dateValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateValueTextView == null) {
        break missingId;
      }

      id = R.id.deviceTextView;
      TextView deviceTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceTextView == null) {
        break missingId;
      }

      id = R.id.deviceValueTextView;
      TextView deviceValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceValueTextView == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.timeValueTextView;
      TextView timeValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeValueTextView == null) {
        break missingId;
      }

      id = R.id.typeTextView;
      TextView typeTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeTextView == null) {
        break missingId;
      }

      id = R.id.typeValueTextView;
      TextView typeValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeValueTextView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException even after all twelve children were found.
      return new FragmentAccountTransactionDetailBinding((ConstraintLayout) rootView, dateTextView,
          dateValueTextView, deviceTextView, deviceValueTextView, dividerView, imageView,
          nameTextView, priceTextView, timeTextView, timeValueTextView, typeTextView,
          typeValueTextView);
    }
    // Reached only via break; the numeric id is turned into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
