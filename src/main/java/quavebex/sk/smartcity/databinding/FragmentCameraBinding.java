/*
 * Holds typed references to the fragment_camera layout: an ImageView, a CameraX PreviewView and a
 * nested ConstraintLayout, all under a ConstraintLayout root. inflate parses the layout and passes
 * the root to bind. bind looks up each child by ID in that order and throws a NullPointerException
 * naming the first one absent, so only a complete set of three reaches the private constructor.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView previewImageView;

  @NonNull
  public final PreviewView previewView;

  /**
   * Same class as the root, but a separate child looked up by its own ID and distinct from
   * rootView.
   */
  @NonNull
  public final ConstraintLayout uiLayout;

  private FragmentCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView previewImageView, @NonNull PreviewView previewView,
      @NonNull ConstraintLayout uiLayout) {
    this.rootView = rootView;
    this.previewImageView = previewImageView;
    this.previewView = previewView;
    this.uiLayout = uiLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if the layout lost previewView, the second lookup breaks out with id equal to
   * R.id.previewView. The message carries that resource's name, and uiLayout is never searched
   * for.
   */
  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.previewImageView;
      ImageView previewImageView = ViewBindings.findChildViewById(rootView, id);
      if (previewImageView == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.uiLayout;
      ConstraintLayout uiLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiLayout == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new FragmentCameraBinding((ConstraintLayout) rootView, previewImageView, previewView,
          uiLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
