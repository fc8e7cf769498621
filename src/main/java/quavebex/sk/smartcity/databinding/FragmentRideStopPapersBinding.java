/*
 * Binds the views of the fragment_ride_stop_papers layout, rooted at a LinearLayout, to public
 * final fields. inflate creates the tree and delegates to bind. bind finds each id in turn and
 * either returns a fully populated instance or throws a NullPointerException carrying the name of
 * the first id it could not find. The fields come in three name-matched pairs of a check ImageView
 * and a LinearLayout, plus confirmButton, and callers read them directly.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

/**
 * A view binding class for the layout file {@code /fragment_ride_stop_papers.xml}.
 */
@SuppressWarnings("all")
public final class FragmentRideStopPapersBinding implements ViewBinding {
  /**
   * Returned as-is by getRoot. It is the View that bind received, narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bielaKartaCheckImageView;

  @NonNull
  public final LinearLayout bielaKartaLayout;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ImageView technickyPreukazCheckImageView;

  @NonNull
  public final LinearLayout technickyPreukazLayout;

  @NonNull
  public final ImageView zelenaKartaCheckImageView;

  @NonNull
  public final LinearLayout zelenaKartaLayout;

  /**
   * Assigns every field exactly once. Only bind calls it, after checking that none of the seven
   * views is null.
   */
  private FragmentRideStopPapersBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bielaKartaCheckImageView, @NonNull LinearLayout bielaKartaLayout,
      @NonNull Button confirmButton, @NonNull ImageView technickyPreukazCheckImageView,
      @NonNull LinearLayout technickyPreukazLayout, @NonNull ImageView zelenaKartaCheckImageView,
      @NonNull LinearLayout zelenaKartaLayout) {
    this.rootView = rootView;
    this.bielaKartaCheckImageView = bielaKartaCheckImageView;
    this.bielaKartaLayout = bielaKartaLayout;
    this.confirmButton = confirmButton;
    this.technickyPreukazCheckImageView = technickyPreukazCheckImageView;
    this.technickyPreukazLayout = technickyPreukazLayout;
    this.zelenaKartaCheckImageView = zelenaKartaCheckImageView;
    this.zelenaKartaLayout = zelenaKartaLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not taken from any container and
   * nothing is attached.
   */
  @NonNull
  public static FragmentRideStopPapersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRideStopPapersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned View is the layout root. When requested,
    // the root is attached with addView right after.
    View root = inflater.inflate(R.layout.fragment_ride_stop_papers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRideStopPapersBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. If zelenaKartaLayout, the last one, is the only
    // missing view, the checks run through all six earlier ids and the message names
    // zelenaKartaLayout.
    int id;
    missingId: {
      id = R.id.bielaKartaCheckImageView;
      ImageView bielaKartaCheckImageView = ViewBindings.findChildViewById(rootView, id);
      if (bielaKartaCheckImageView == null) {
        break missingId;
      }

      id = R.id.bielaKartaLayout;
      LinearLayout bielaKartaLayout = ViewBindings.findChildViewById(rootView, id);
      if (bielaKartaLayout == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.technickyPreukazCheckImageView;
      ImageView technickyPreukazCheckImageView = ViewBindings.findChildViewById(rootView, id);
      if (technickyPreukazCheckImageView == null) {
        break missingId;
      }

      id = R.id.technickyPreukazLayout;
      LinearLayout technickyPreukazLayout = ViewBindings.findChildViewById(rootView, id);
      if (technickyPreukazLayout == null) {
        break missingId;
      }

      id = R.id.zelenaKartaCheckImageView;
      ImageView zelenaKartaCheckImageView = ViewBindings.findChildViewById(rootView, id);
      if (zelenaKartaCheckImageView == null) {
        break missingId;
      }

      id = R.id.zelenaKartaLayout;
      LinearLayout zelenaKartaLayout = ViewBindings.findChildViewById(rootView, id);
      if (zelenaKartaLayout == null) {
        break missingId;
      }

      // Every lookup succeeded at this point. The cast requires the layout root to be a
      // LinearLayout, or it throws ClassCastException.
      return new FragmentRideStopPapersBinding((LinearLayout) rootView, bielaKartaCheckImageView,
          bielaKartaLayout, confirmButton, technickyPreukazCheckImageView, technickyPreukazLayout,
          zelenaKartaCheckImageView, zelenaKartaLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
