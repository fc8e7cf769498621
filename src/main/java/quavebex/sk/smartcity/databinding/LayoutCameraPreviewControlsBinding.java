/*
 * Binds the layout_camera_preview_controls views: inflate creates the tree and bind finds three
 * required image buttons under the ConstraintLayout root. The root is also exposed as
 * cameraPreviewControls, so getRoot and that field return the same view. A missing button makes
 * bind throw rather than return a partial binding.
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

public final class LayoutCameraPreviewControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton acceptImageButton;

  /**
   * Assigned from the root in bind, never from a lookup, so it cannot be reported missing.
   */
  @NonNull
  public final ConstraintLayout cameraPreviewControls;

  @NonNull
  public final ImageButton captureReturnImageButton;

  @NonNull
  public final ImageButton closeImageButton;

  private LayoutCameraPreviewControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton acceptImageButton,
      @NonNull ConstraintLayout cameraPreviewControls,
      @NonNull ImageButton captureReturnImageButton, @NonNull ImageButton closeImageButton) {
    this.rootView = rootView;
    this.acceptImageButton = acceptImageButton;
    this.cameraPreviewControls = cameraPreviewControls;
    this.captureReturnImageButton = captureReturnImageButton;
    this.closeImageButton = closeImageButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraPreviewControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraPreviewControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only; attaching is done below and only when requested,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_camera_preview_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraPreviewControlsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.acceptImageButton;
      ImageButton acceptImageButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptImageButton == null) {
        break missingId;
      }

      // Taken straight from rootView between lookups; id still holds R.id.acceptImageButton here,
      // which is harmless since this step cannot break.
      ConstraintLayout cameraPreviewControls = (ConstraintLayout) rootView;

      // If captureReturnImageButton is absent, id becomes its id before the break, so the
      // exception names it rather than the earlier accept button.
      id = R.id.captureReturnImageButton;
      ImageButton captureReturnImageButton = ViewBindings.findChildViewById(rootView, id);
      if (captureReturnImageButton == null) {
        break missingId;
      }

      id = R.id.closeImageButton;
      ImageButton closeImageButton = ViewBindings.findChildViewById(rootView, id);
      if (closeImageButton == null) {
        break missingId;
      }

      return new LayoutCameraPreviewControlsBinding((ConstraintLayout) rootView, acceptImageButton,
          cameraPreviewControls, captureReturnImageButton, closeImageButton);
    }
    // Only breaks reach here, so id is always the last id assigned before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
