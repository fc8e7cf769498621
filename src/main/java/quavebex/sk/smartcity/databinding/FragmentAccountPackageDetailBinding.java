/*
 * Holds typed references to the views of the fragment_account_package_detail layout so callers can
 * reach them without their own id lookups. Callers either inflate the layout, which passes the new
 * view on to bind, or call bind on a view that already holds this layout. bind resolves each child
 * by id in a fixed order and builds the object only when every lookup succeeds. The private
 * constructor only stores what bind found. The first id that cannot be found ends the lookup with
 * a NullPointerException naming that id.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentAccountPackageDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind finds each public view below by searching
   * beneath this view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView categoriesRecyclerView;

  @NonNull
  public final TextView categoriesTitleTextView;

  @NonNull
  public final ProgressBar durationProgressBar;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final TextView durationTitleTextView;

  @NonNull
  public final ImageView imgBrandView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final RelativeLayout relativeLayout;

  private FragmentAccountPackageDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView categoriesRecyclerView, @NonNull TextView categoriesTitleTextView,
      @NonNull ProgressBar durationProgressBar, @NonNull TextView durationTextView,
      @NonNull TextView durationTitleTextView, @NonNull ImageView imgBrandView,
      @NonNull TextView nameTextView, @NonNull RelativeLayout relativeLayout) {
    this.rootView = rootView;
    this.categoriesRecyclerView = categoriesRecyclerView;
    this.categoriesTitleTextView = categoriesTitleTextView;
    this.durationProgressBar = durationProgressBar;
    this.durationTextView = durationTextView;
    this.durationTitleTextView = durationTitleTextView;
    this.imgBrandView = imgBrandView;
    this.nameTextView = nameTextView;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountPackageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountPackageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root rather than
    // parent, which is the view bind must receive; parent still supplies layout params. When
    // attachToParent is true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_account_package_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountPackageDetailBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // Each failed check jumps past the return, and id still holds the value just tried. Because
    // lookups run in this order, if both categoriesRecyclerView and nameTextView are absent, only
    // categoriesRecyclerView is reported.
    missingId: {
      id = R.id.categoriesRecyclerView;
      // findChildViewById is generic, so the assignment casts the found view; a view with this id
      // but another type throws ClassCastException here rather than reaching the null check.
      RecyclerView categoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoriesRecyclerView == null) {
        break missingId;
      }

      id = R.id.categoriesTitleTextView;
      TextView categoriesTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (categoriesTitleTextView == null) {
        break missingId;
      }

      id = R.id.durationProgressBar;
      ProgressBar durationProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (durationProgressBar == null) {
        break missingId;
      }

      id = R.id.durationTextView;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.durationTitleTextView;
      TextView durationTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTitleTextView == null) {
        break missingId;
      }

      id = R.id.imgBrandView;
      ImageView imgBrandView = ViewBindings.findChildViewById(rootView, id);
      if (imgBrandView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // The root is cast, not searched for: a view that is not a ConstraintLayout throws
      // ClassCastException here, even after every child was found.
      return new FragmentAccountPackageDetailBinding((ConstraintLayout) rootView,
          categoriesRecyclerView, categoriesTitleTextView, durationProgressBar, durationTextView,
          durationTitleTextView, imgBrandView, nameTextView, relativeLayout);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form so the message names the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
