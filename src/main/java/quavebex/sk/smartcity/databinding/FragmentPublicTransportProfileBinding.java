/*
 * Exposes the profile layout, two text views, an empty-state text view, a button and a ViewPager2
 * under a ConstraintLayout root, as typed final fields. Both inflate overloads delegate to bind.
 * bind looks up the five children by id in order and builds an instance only when all are present.
 * Otherwise it throws a NullPointerException naming the first id it could not find.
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
import androidx.viewpager2.widget.ViewPager2;

import quavebex.sk.smartcity.R;

public final class FragmentPublicTransportProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final Button scanButton;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * The view at this id must be a ViewPager2 or a subclass, otherwise the typed assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private; only bind constructs instances, after every lookup has passed.
   */
  private FragmentPublicTransportProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyTextView, @NonNull Button scanButton,
      @NonNull TextView subTitleTextView, @NonNull TextView titleTextView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.emptyTextView = emptyTextView;
    this.scanButton = scanButton;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPublicTransportProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPublicTransportProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root rather than parent, which bind
    // then searches. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_public_transport_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPublicTransportProfileBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in "id".
    int id;
    missingId: {
      // The order of checks decides what is reported: if emptyTextView and viewPager are both
      // missing, only emptyTextView is named.
      id = R.id.emptyTextView;
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.scanButton;
      Button scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.subTitleTextView;
      TextView subTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout happens only after all five children were found.
      return new FragmentPublicTransportProfileBinding((ConstraintLayout) rootView, emptyTextView,
          scanButton, subTitleTextView, titleTextView, viewPager);
    }
    // id holds the first missing view's id here, which getResourceName renders as package:id/name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
