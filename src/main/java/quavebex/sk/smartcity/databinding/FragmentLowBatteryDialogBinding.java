/*
 * Wraps the inflated low-battery dialog layout so callers reach its title text, bonus text and OK
 * button as typed fields instead of repeated id lookups. Either inflate overload inflates the
 * layout and hands the root to bind, which resolves the three children once and builds an
 * immutable holder. bind can also be called directly on a view that is already inflated. getRoot
 * returns the ConstraintLayout that a dialog or fragment should display.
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

public final class FragmentLowBatteryDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bonusTextView;

  @NonNull
  public final Button okButton;

  @NonNull
  public final TextView titleTextView;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field is ever null.
   */
  private FragmentLowBatteryDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bonusTextView, @NonNull Button okButton, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.bonusTextView = bonusTextView;
    this.okButton = okButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLowBatteryDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLowBatteryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself here; parent is passed only so the root gets layout
    // params that suit it, and attaching happens below. With attachToParent true, a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_low_battery_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLowBatteryDialogBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.bonusTextView;
      TextView bonusTextView = ViewBindings.findChildViewById(rootView, id);
      if (bonusTextView == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentLowBatteryDialogBinding((ConstraintLayout) rootView, bonusTextView,
          okButton, titleTextView);
    }
    // The message reads like "Missing required view with ID: quavebex.sk.smartcity:id/okButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
