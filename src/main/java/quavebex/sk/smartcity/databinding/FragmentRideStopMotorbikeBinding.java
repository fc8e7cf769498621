/*
 * Gives typed access to the views of the fragment_ride_stop_motorbike layout. Both inflate
 * overloads build the tree from R.layout.fragment_ride_stop_motorbike and pass its root to bind.
 * bind can also be called on a tree that already exists. It looks up ten ids in a fixed order and
 * constructs the object only when every lookup succeeds. Otherwise it throws a
 * NullPointerException naming the first missing id. The fields are final, so an instance keeps the
 * same views for its whole life.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

/**
 * A view binding class for the layout file {@code /fragment_ride_stop_motorbike.xml}.
 */
@SuppressWarnings("all")
public final class FragmentRideStopMotorbikeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView caseImageView;

  @NonNull
  public final ImageView chargeImageView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final Button endButton;

  @NonNull
  public final ImageView helmetCheckImageView;

  @NonNull
  public final ImageView papersImageView;

  @NonNull
  public final LinearLayout papersLayout;

  @NonNull
  public final ImageView photoImageView;

  @NonNull
  public final LinearLayout photoLayout;

  @NonNull
  public final ImageView standImageView;

  /**
   * Private, so bind is the only way to get an instance. bind calls it only once all ten lookups
   * have returned non-null, which is what makes the NonNull markers on the fields hold.
   */
  private FragmentRideStopMotorbikeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView caseImageView, @NonNull ImageView chargeImageView,
      @NonNull FrameLayout contentLayout, @NonNull Button endButton,
      @NonNull ImageView helmetCheckImageView, @NonNull ImageView papersImageView,
      @NonNull LinearLayout papersLayout, @NonNull ImageView photoImageView,
      @NonNull LinearLayout photoLayout, @NonNull ImageView standImageView) {
    this.rootView = rootView;
    this.caseImageView = caseImageView;
    this.chargeImageView = chargeImageView;
    this.contentLayout = contentLayout;
    this.endButton = endButton;
    this.helmetCheckImageView = helmetCheckImageView;
    this.papersImageView = papersImageView;
    this.papersLayout = papersLayout;
    this.photoImageView = photoImageView;
    this.photoLayout = photoLayout;
    this.standImageView = standImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRideStopMotorbikeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRideStopMotorbikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take the root's layout parameters
    // from parent. The call still returns the new root rather than parent, which is what bind
    // needs. Attaching is then done by hand just below.
    View root = inflater.inflate(R.layout.fragment_ride_stop_motorbike, parent, false);
    // With attachToParent true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRideStopMotorbikeBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned just before each lookup, so when a lookup returns null and breaks out of this
    // labeled block, id still holds the failing id. For example, if caseImageView is found but
    // chargeImageView is not, the exception names chargeImageView and the remaining eight ids are
    // never searched.
    missingId: {
      id = R.id.caseImageView;
      ImageView caseImageView = ViewBindings.findChildViewById(rootView, id);
      if (caseImageView == null) {
        break missingId;
      }

      id = R.id.chargeImageView;
      ImageView chargeImageView = ViewBindings.findChildViewById(rootView, id);
      if (chargeImageView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.endButton;
      Button endButton = ViewBindings.findChildViewById(rootView, id);
      if (endButton == null) {
        break missingId;
      }

      id = R.id.helmetCheckImageView;
      ImageView helmetCheckImageView = ViewBindings.findChildViewById(rootView, id);
      if (helmetCheckImageView == null) {
        break missingId;
      }

      id = R.id.papersImageView;
      ImageView papersImageView = ViewBindings.findChildViewById(rootView, id);
      if (papersImageView == null) {
        break missingId;
      }

      id = R.id.papersLayout;
      LinearLayout papersLayout = ViewBindings.findChildViewById(rootView, id);
      if (papersLayout == null) {
        break missingId;
      }

      id = R.id.photoImageView;
      ImageView photoImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoImageView == null) {
        break missingId;
      }

      id = R.id.photoLayout;
      LinearLayout photoLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoLayout == null) {
        break missingId;
      }

      id = R.id.standImageView;
      ImageView standImageView = ViewBindings.findChildViewById(rootView, id);
      if (standImageView == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The cast throws ClassCastException if the given
      // root is not a RelativeLayout.
      return new FragmentRideStopMotorbikeBinding((RelativeLayout) rootView, caseImageView,
          chargeImageView, contentLayout, endButton, helmetCheckImageView, papersImageView,
          papersLayout, photoImageView, photoLayout, standImageView);
    }
    // Turns the numeric id into its resource name, so the message names the view rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
