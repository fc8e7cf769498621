/*
 * Binds the low battery layout, whose ConstraintLayout root is itself exposed as bonusLayout
 * alongside the bonus image and text views. inflate creates the tree from
 * R.layout.layout_low_battery and hands the root to bind. bind needs three child ids, stops at the
 * first absent one, and throws a NullPointerException naming it.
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

public final class LayoutLowBatteryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bonusImageView;

  @NonNull
  public final TextView bonusInfoTextView;

  /**
   * Same object as getRoot(): bind takes it from the root rather than by id, so it is never
   * reported missing.
   */
  @NonNull
  public final ConstraintLayout bonusLayout;

  @NonNull
  public final TextView bonusTextView;

  private LayoutLowBatteryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bonusImageView, @NonNull TextView bonusInfoTextView,
      @NonNull ConstraintLayout bonusLayout, @NonNull TextView bonusTextView) {
    this.rootView = rootView;
    this.bonusImageView = bonusImageView;
    this.bonusInfoTextView = bonusInfoTextView;
    this.bonusLayout = bonusLayout;
    this.bonusTextView = bonusTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLowBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLowBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false and attaching is done below, so a null parent with attachToParent true
    // throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_low_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLowBatteryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Lookups run bonusImageView, bonusInfoTextView, bonusTextView, with the root cast between the
    // second and third. A wrong root type is therefore detected only once the first two views
    // exist.
    missingId: {
      id = R.id.bonusImageView;
      ImageView bonusImageView = ViewBindings.findChildViewById(rootView, id);
      if (bonusImageView == null) {
        break missingId;
      }

      id = R.id.bonusInfoTextView;
      TextView bonusInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (bonusInfoTextView == null) {
        break missingId;
      }

      ConstraintLayout bonusLayout = (ConstraintLayout) rootView;

      id = R.id.bonusTextView;
      TextView bonusTextView = ViewBindings.findChildViewById(rootView, id);
      if (bonusTextView == null) {
        break missingId;
      }

      // The root is cast again here for the private field; both casts see the same object.
      return new LayoutLowBatteryBinding((ConstraintLayout) rootView, bonusImageView,
          bonusInfoTextView, bonusLayout, bonusTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
