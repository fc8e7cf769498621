/*
 * Wraps the verification_phone_number_dashboard_fragment layout, a RelativeLayout root with
 * titles, hint texts, two buttons, a flag container and two included sub-layouts. bind looks up
 * every child by id, checking them in a fixed order. The first one missing makes it throw a
 * NullPointerException with that view's resource name. The two included layouts are wrapped in
 * their own bindings, so callers reach their inner views through inputCodeLayout and
 * inputNumberLayout rather than as plain views. Both inflate overloads end in bind, so the same
 * checks run however the layout is created.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class VerificationPhoneNumberDashboardFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView codeRepeatTextView;

  @NonNull
  public final TextView codeRepeatTitleTextView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final LinearLayoutCompat flag;

  /**
   * A nested binding built by InputCodeLayoutBinding.bind on the included view, not the raw View
   * found by id.
   */
  @NonNull
  public final InputCodeLayoutBinding inputCodeLayout;

  /**
   * Like inputCodeLayout, this holds the binding of the included view; its inner views are reached
   * through it.
   */
  @NonNull
  public final InputNumberLayoutBinding inputNumberLayout;

  @NonNull
  public final TextView numberHintTextView;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  private VerificationPhoneNumberDashboardFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView codeRepeatTextView, @NonNull TextView codeRepeatTitleTextView,
      @NonNull Button continueButton, @NonNull LinearLayoutCompat flag,
      @NonNull InputCodeLayoutBinding inputCodeLayout,
      @NonNull InputNumberLayoutBinding inputNumberLayout, @NonNull TextView numberHintTextView,
      @NonNull Button sendButton, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.codeRepeatTextView = codeRepeatTextView;
    this.codeRepeatTitleTextView = codeRepeatTitleTextView;
    this.continueButton = continueButton;
    this.flag = flag;
    this.inputCodeLayout = inputCodeLayout;
    this.inputNumberLayout = inputNumberLayout;
    this.numberHintTextView = numberHintTextView;
    this.sendButton = sendButton;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerificationPhoneNumberDashboardFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerificationPhoneNumberDashboardFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params because attaching is manual. attachToParent set to true
    // with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.verification_phone_number_dashboard_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerificationPhoneNumberDashboardFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step first stores the id it is about to look up, so any break below carries the id of
      // the view that failed. For example, a layout without continueButton passes the first two
      // lookups, then leaves with id set to R.id.continueButton.
      id = R.id.codeRepeatTextView;
      TextView codeRepeatTextView = ViewBindings.findChildViewById(rootView, id);
      if (codeRepeatTextView == null) {
        break missingId;
      }

      id = R.id.codeRepeatTitleTextView;
      TextView codeRepeatTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (codeRepeatTitleTextView == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.flag;
      LinearLayoutCompat flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.inputCodeLayout;
      // Looked up as a plain View because the included layout's root type is handled by its own
      // binding.
      View inputCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputCodeLayout == null) {
        break missingId;
      }
      // The nested bind runs its own checks, so a view missing inside the included layout throws
      // from there, with that inner view's id, before the lookups below run.
      InputCodeLayoutBinding binding_inputCodeLayout = InputCodeLayoutBinding.bind(inputCodeLayout);

      id = R.id.inputNumberLayout;
      View inputNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputNumberLayout == null) {
        break missingId;
      }
      // As with inputCodeLayout, failures inside this included layout come from
      // InputNumberLayoutBinding.bind rather than from this method's message.
      InputNumberLayoutBinding binding_inputNumberLayout = InputNumberLayoutBinding.bind(inputNumberLayout);

      id = R.id.numberHintTextView;
      TextView numberHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberHintTextView == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast assumes the layout's root is a
      // RelativeLayout, and any other root type throws ClassCastException.
      return new VerificationPhoneNumberDashboardFragmentBinding((RelativeLayout) rootView,
          codeRepeatTextView, codeRepeatTitleTextView, continueButton, flag,
          binding_inputCodeLayout, binding_inputNumberLayout, numberHintTextView, sendButton,
          subtitleTextView, titleTextView);
    }
    // Runs only after a break. With id set to R.id.sendButton, for instance, the message ends in a
    // name such as quavebex.sk.smartcity:id/sendButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
