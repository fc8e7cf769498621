/*
 * Binds the fragment_issue layout to typed fields: its RelativeLayout root holds an image button,
 * a photos list, a send button, several text and image views, and four container layouts. inflate
 * creates the tree detached from any parent and optionally attaches it. bind then looks up twelve
 * views by ID beneath the root in alphabetical order, stopping at the first missing one and
 * throwing an exception that names it. The private constructor runs only when all twelve are
 * found, so every public field of a returned instance is non-null.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentIssueBinding implements ViewBinding {
  /**
   * Unlike the bindings above, whose root is a ConstraintLayout, this root is a RelativeLayout,
   * and getRoot returns that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bikeTextView;

  @NonNull
  public final ImageView brandImgView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final TextView markTextView;

  @NonNull
  public final ImageView partImageView;

  @NonNull
  public final RelativeLayout partsLayout;

  /**
   * Only located here. Showing photos needs an adapter and a layout manager set on this list by
   * the code that uses this binding.
   */
  @NonNull
  public final RecyclerView photosRecyclerView;

  @NonNull
  public final ImageButton pictureImageButton;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final RelativeLayout wrongPartsLayout;

  /**
   * Private, because bind is the only way to get an instance, and bind calls this only after all
   * twelve lookups returned non-null views.
   */
  private FragmentIssueBinding(@NonNull RelativeLayout rootView, @NonNull TextView bikeTextView,
      @NonNull ImageView brandImgView, @NonNull FrameLayout contentLayout,
      @NonNull TextView markTextView, @NonNull ImageView partImageView,
      @NonNull RelativeLayout partsLayout, @NonNull RecyclerView photosRecyclerView,
      @NonNull ImageButton pictureImageButton, @NonNull Button sendButton,
      @NonNull LinearLayout titleLayout, @NonNull TextView titleTextView,
      @NonNull RelativeLayout wrongPartsLayout) {
    this.rootView = rootView;
    this.bikeTextView = bikeTextView;
    this.brandImgView = brandImgView;
    this.contentLayout = contentLayout;
    this.markTextView = markTextView;
    this.partImageView = partImageView;
    this.partsLayout = partsLayout;
    this.photosRecyclerView = photosRecyclerView;
    this.pictureImageButton = pictureImageButton;
    this.sendButton = sendButton;
    this.titleLayout = titleLayout;
    this.titleTextView = titleTextView;
    this.wrongPartsLayout = wrongPartsLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIssueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the root of R.layout.fragment_issue as the view handed to bind.
    // When attachToParent is true, the next step adds that root to parent, which must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIssueBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error path,
    // with id still set to the lookup that failed.
    missingId: {
      id = R.id.bikeTextView;
      TextView bikeTextView = ViewBindings.findChildViewById(rootView, id);
      if (bikeTextView == null) {
        break missingId;
      }

      id = R.id.brandImgView;
      ImageView brandImgView = ViewBindings.findChildViewById(rootView, id);
      if (brandImgView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.markTextView;
      TextView markTextView = ViewBindings.findChildViewById(rootView, id);
      if (markTextView == null) {
        break missingId;
      }

      id = R.id.partImageView;
      ImageView partImageView = ViewBindings.findChildViewById(rootView, id);
      if (partImageView == null) {
        break missingId;
      }

      id = R.id.partsLayout;
      RelativeLayout partsLayout = ViewBindings.findChildViewById(rootView, id);
      if (partsLayout == null) {
        break missingId;
      }

      id = R.id.photosRecyclerView;
      RecyclerView photosRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (photosRecyclerView == null) {
        break missingId;
      }

      id = R.id.pictureImageButton;
      ImageButton pictureImageButton = ViewBindings.findChildViewById(rootView, id);
      if (pictureImageButton == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.wrongPartsLayout;
      RelativeLayout wrongPartsLayout = ViewBindings.findChildViewById(rootView, id);
      if (wrongPartsLayout == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException if rootView is some other type. That
      // error is separate from the missing-view NullPointerException thrown below.
      return new FragmentIssueBinding((RelativeLayout) rootView, bikeTextView, brandImgView,
          contentLayout, markTextView, partImageView, partsLayout, photosRecyclerView,
          pictureImageButton, sendButton, titleLayout, titleTextView, wrongPartsLayout);
    }
    // The name comes from the app's resources. For example, a missing sendButton is reported in
    // package:id/sendButton form rather than by its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
