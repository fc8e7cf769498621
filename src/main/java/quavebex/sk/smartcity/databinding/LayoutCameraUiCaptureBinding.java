/*
 * Binds the layout_camera_ui_capture views: inflate builds the view tree and bind finds three
 * required image buttons, capture, switch and torch, under the ConstraintLayout root. The root
 * doubles as cameraCapture, so that field and getRoot give the same view. bind throws when any
 * button is absent, so every field of a returned instance is set.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class LayoutCameraUiCaptureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same view as the root; bind casts rootView instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout cameraCapture;

  @NonNull
  public final ImageButton captureImageButton;

  @NonNull
  public final ImageButton switchImageButton;

  @NonNull
  public final ImageButton torchImageButton;

  private LayoutCameraUiCaptureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cameraCapture, @NonNull ImageButton captureImageButton,
      @NonNull ImageButton switchImageButton, @NonNull ImageButton torchImageButton) {
    this.rootView = rootView;
    this.cameraCapture = cameraCapture;
    this.captureImageButton = captureImageButton;
    this.switchImageButton = switchImageButton;
    this.torchImageButton = torchImageButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraUiCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraUiCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params without attaching; the root is added to it below only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_camera_ui_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraUiCaptureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Runs before id is first assigned, which is fine because this step has no break; a root of
      // another type throws ClassCastException here instead.
      ConstraintLayout cameraCapture = (ConstraintLayout) rootView;

      // From here each id is set before its lookup, so a break leaves id naming the first missing
      // button, e.g. R.id.switchImageButton when capture is found but switch is not.
      id = R.id.captureImageButton;
      ImageButton captureImageButton = ViewBindings.findChildViewById(rootView, id);
      if (captureImageButton == null) {
        break missingId;
      }

      id = R.id.switchImageButton;
      ImageButton switchImageButton = ViewBindings.findChildViewById(rootView, id);
      if (switchImageButton == null) {
        break missingId;
      }

      id = R.id.torchImageButton;
      ImageButton torchImageButton = ViewBindings.findChildViewById(rootView, id);
      if (torchImageButton == null) {
        break missingId;
      }

      return new LayoutCameraUiCaptureBinding((ConstraintLayout) rootView, cameraCapture,
          captureImageButton, switchImageButton, torchImageButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
