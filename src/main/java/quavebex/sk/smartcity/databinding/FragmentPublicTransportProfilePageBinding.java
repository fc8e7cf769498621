/*
 * Exposes one profile page layout, two text views, an image, a progress bar and a status text
 * under a FrameLayout root, as typed final fields. Callers obtain an instance through inflate,
 * which delegates to bind, or through bind on an existing root. bind checks the six children in
 * order and builds the instance only if all of them exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

/**
 * Unlike the other bindings with a ConstraintLayout root, this root is a FrameLayout, and getRoot
 * returns that type.
 */
public final class FragmentPublicTransportProfilePageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView nameTextView;

  /**
   * Despite its name, this is a child found under the FrameLayout root and is not the view
   * returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final ImageView qrImageView;

  @NonNull
  public final TextView typeTextView;

  /**
   * Must be a ProgressBar or a subclass at this id, otherwise the typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final ProgressBar validProgressBar;

  @NonNull
  public final TextView validTextView;

  private FragmentPublicTransportProfilePageBinding(@NonNull FrameLayout rootView,
      @NonNull TextView nameTextView, @NonNull ConstraintLayout parentLayout,
      @NonNull ImageView qrImageView, @NonNull TextView typeTextView,
      @NonNull ProgressBar validProgressBar, @NonNull TextView validTextView) {
    this.rootView = rootView;
    this.nameTextView = nameTextView;
    this.parentLayout = parentLayout;
    this.qrImageView = qrImageView;
    this.typeTextView = typeTextView;
    this.validProgressBar = validProgressBar;
    this.validTextView = validTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPublicTransportProfilePageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPublicTransportProfilePageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root because attachToRoot is false; attaching to parent, when requested,
    // follows below and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_public_transport_profile_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPublicTransportProfilePageBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still held in "id".
    int id;
    missingId: {
      // Checked first, so with nameTextView and qrImageView both missing, the exception names
      // nameTextView.
      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.qrImageView;
      ImageView qrImageView = ViewBindings.findChildViewById(rootView, id);
      if (qrImageView == null) {
        break missingId;
      }

      id = R.id.typeTextView;
      TextView typeTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeTextView == null) {
        break missingId;
      }

      id = R.id.validProgressBar;
      ProgressBar validProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (validProgressBar == null) {
        break missingId;
      }

      id = R.id.validTextView;
      TextView validTextView = ViewBindings.findChildViewById(rootView, id);
      if (validTextView == null) {
        break missingId;
      }

      // Reached after all six lookups succeed. The root must be a FrameLayout, otherwise this cast
      // throws ClassCastException.
      return new FragmentPublicTransportProfilePageBinding((FrameLayout) rootView, nameTextView,
          parentLayout, qrImageView, typeTextView, validProgressBar, validTextView);
    }
    // Runs only after a break with id naming the missing view; getResourceName gives the
    // package:id/name text appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
