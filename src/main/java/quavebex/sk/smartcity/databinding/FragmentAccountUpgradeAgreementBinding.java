/*
 * Holds typed references to the fragment_account_upgrade_agreement layout: a ConstraintLayout root
 * with two image and text pairs, a continue Button, a Material text input layout and its edit
 * text, and one more TextView. inflate builds the layout and passes it to bind. bind resolves each
 * child by id, in a fixed order, before the private constructor stores them. If any child is
 * absent, bind throws a NullPointerException naming the first one it could not find.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAccountUpgradeAgreementBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind searches beneath this view for each public field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView check1ImageView;

  @NonNull
  public final TextView check1TextView;

  @NonNull
  public final ImageView check2ImageView;

  @NonNull
  public final TextView check2TextView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextInputEditText idNumberEditText;

  @NonNull
  public final TextInputLayout idNumberTextInputLayout;

  @NonNull
  public final TextView textView;

  private FragmentAccountUpgradeAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView check1ImageView, @NonNull TextView check1TextView,
      @NonNull ImageView check2ImageView, @NonNull TextView check2TextView,
      @NonNull Button continueButton, @NonNull TextInputEditText idNumberEditText,
      @NonNull TextInputLayout idNumberTextInputLayout, @NonNull TextView textView) {
    this.rootView = rootView;
    this.check1ImageView = check1ImageView;
    this.check1TextView = check1TextView;
    this.check2ImageView = check2ImageView;
    this.check2TextView = check2TextView;
    this.continueButton = continueButton;
    this.idNumberEditText = idNumberEditText;
    this.idNumberTextInputLayout = idNumberTextInputLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountUpgradeAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached, with no container layout params; the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountUpgradeAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root rather than parent, as bind expects; parent still
    // provides layout params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_account_upgrade_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountUpgradeAgreementBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // The order below decides what is reported: with continueButton and textView both missing, id
    // stops at continueButton and only that name appears.
    missingId: {
      id = R.id.check1ImageView;
      ImageView check1ImageView = ViewBindings.findChildViewById(rootView, id);
      if (check1ImageView == null) {
        break missingId;
      }

      id = R.id.check1TextView;
      TextView check1TextView = ViewBindings.findChildViewById(rootView, id);
      if (check1TextView == null) {
        break missingId;
      }

      id = R.id.check2ImageView;
      ImageView check2ImageView = ViewBindings.findChildViewById(rootView, id);
      if (check2ImageView == null) {
        break missingId;
      }

      id = R.id.check2TextView;
      TextView check2TextView = ViewBindings.findChildViewById(rootView, id);
      if (check2TextView == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.idNumberEditText;
      // The generic lookup casts on assignment, so a view with this id that is not a
      // TextInputEditText throws ClassCastException instead of failing the null check.
      TextInputEditText idNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (idNumberEditText == null) {
        break missingId;
      }

      id = R.id.idNumberTextInputLayout;
      TextInputLayout idNumberTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (idNumberTextInputLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root cast throws ClassCastException if
      // the view given to bind is not a ConstraintLayout.
      return new FragmentAccountUpgradeAgreementBinding((ConstraintLayout) rootView, check1ImageView,
          check1TextView, check2ImageView, check2TextView, continueButton, idNumberEditText,
          idNumberTextInputLayout, textView);
    }
    // id holds the value set just before the break, rendered as package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
