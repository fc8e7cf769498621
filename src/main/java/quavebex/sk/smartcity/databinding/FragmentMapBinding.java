/*
 * Binds the map screen layout: the MapView, a bottom sheet and ViewPager, an info panel with
 * image, texts and close button, the legend controls, a category selector, buy and scan buttons,
 * and the guidelines that position them. The inflate overloads create the view tree and pass its
 * root to bind. bind resolves all twenty-four children in a fixed order, stops at the first one
 * that is absent, and otherwise builds a holder with public final fields. getRoot gives the
 * ConstraintLayout root. The MapView found here still needs its host to forward lifecycle calls
 * such as onCreate and onResume; the binding does nothing with it beyond the lookup.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import quavebex.sk.smartcity.R;

import com.google.android.gms.maps.MapView;

public final class FragmentMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout backgroundView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final FrameLayout bottomSheet;

  /**
   * Guidelines are invisible ConstraintLayout helpers, but they are still views with ids, so they
   * are looked up and held like any other child.
   */
  @NonNull
  public final Guideline bottomSheetGuideline;

  @NonNull
  public final Button buyButton;

  /**
   * Typed as plain View, so whatever widget class carries this id in the layout is accepted
   * without a cast failure.
   */
  @NonNull
  public final View categoryBackgroundView;

  @NonNull
  public final LinearLayout fullScreenBtnLayout;

  @NonNull
  public final ImageButton fullscreenImageButton;

  @NonNull
  public final TextView infoBottomTextView;

  @NonNull
  public final ImageButton infoCloseImageButton;

  @NonNull
  public final Guideline infoGuideline;

  @NonNull
  public final ImageView infoImageView;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final TextView infoTopTextView;

  @NonNull
  public final ImageButton legendButton;

  @NonNull
  public final TextView legendButtonText;

  @NonNull
  public final FrameLayout listLayout;

  @NonNull
  public final FrameLayout mainForUserData;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final FrameLayout publicTransportContentLayout;

  @NonNull
  public final Guideline publicTransportGuideline;

  @NonNull
  public final Button scanButton;

  @NonNull
  public final ImageView selectCategoryImageView;

  /**
   * Arguments are positional and several share a type: three Guidelines, four FrameLayouts and
   * three ImageButtons. Swapping two of the same type still compiles but binds the wrong views, so
   * the order here must match the call in bind.
   */
  private FragmentMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout backgroundView, @NonNull ConstraintLayout bottomLayout,
      @NonNull FrameLayout bottomSheet, @NonNull Guideline bottomSheetGuideline,
      @NonNull Button buyButton, @NonNull View categoryBackgroundView,
      @NonNull LinearLayout fullScreenBtnLayout, @NonNull ImageButton fullscreenImageButton,
      @NonNull TextView infoBottomTextView, @NonNull ImageButton infoCloseImageButton,
      @NonNull Guideline infoGuideline, @NonNull ImageView infoImageView,
      @NonNull ConstraintLayout infoLayout, @NonNull TextView infoTopTextView,
      @NonNull ImageButton legendButton, @NonNull TextView legendButtonText,
      @NonNull FrameLayout listLayout, @NonNull FrameLayout mainForUserData,
      @NonNull MapView mapView, @NonNull ViewPager pager,
      @NonNull FrameLayout publicTransportContentLayout,
      @NonNull Guideline publicTransportGuideline, @NonNull Button scanButton,
      @NonNull ImageView selectCategoryImageView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.bottomLayout = bottomLayout;
    this.bottomSheet = bottomSheet;
    this.bottomSheetGuideline = bottomSheetGuideline;
    this.buyButton = buyButton;
    this.categoryBackgroundView = categoryBackgroundView;
    this.fullScreenBtnLayout = fullScreenBtnLayout;
    this.fullscreenImageButton = fullscreenImageButton;
    this.infoBottomTextView = infoBottomTextView;
    this.infoCloseImageButton = infoCloseImageButton;
    this.infoGuideline = infoGuideline;
    this.infoImageView = infoImageView;
    this.infoLayout = infoLayout;
    this.infoTopTextView = infoTopTextView;
    this.legendButton = legendButton;
    this.legendButtonText = legendButtonText;
    this.listLayout = listLayout;
    this.mainForUserData = mainForUserData;
    this.mapView = mapView;
    this.pager = pager;
    this.publicTransportContentLayout = publicTransportContentLayout;
    this.publicTransportGuideline = publicTransportGuideline;
    this.scanButton = scanButton;
    this.selectCategoryImageView = selectCategoryImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root on each call; every child field lives inside it.
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a container; use the three-argument
    // form when inflating into a fragment's container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build matching layout params while the check
    // below decides on attaching. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its id.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still
    // holding the value that failed. Reaching the return inside the block means all twenty-four
    // were found.
    missingId: {
      id = R.id.backgroundView;
      // findChildViewById searches below rootView, and its generic result is cast on assignment. A
      // view of another class under this id therefore throws ClassCastException rather than
      // breaking out.
      LinearLayout backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // The id here is bottom_sheet while the field is bottomSheet, so searching the layout for
      // the field name finds nothing.
      id = R.id.bottom_sheet;
      FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.bottomSheetGuideline;
      Guideline bottomSheetGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetGuideline == null) {
        break missingId;
      }

      id = R.id.buyButton;
      Button buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.categoryBackgroundView;
      View categoryBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (categoryBackgroundView == null) {
        break missingId;
      }

      id = R.id.fullScreenBtnLayout;
      LinearLayout fullScreenBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenBtnLayout == null) {
        break missingId;
      }

      id = R.id.fullscreenImageButton;
      ImageButton fullscreenImageButton = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenImageButton == null) {
        break missingId;
      }

      id = R.id.infoBottomTextView;
      TextView infoBottomTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoBottomTextView == null) {
        break missingId;
      }

      id = R.id.infoCloseImageButton;
      ImageButton infoCloseImageButton = ViewBindings.findChildViewById(rootView, id);
      if (infoCloseImageButton == null) {
        break missingId;
      }

      id = R.id.infoGuideline;
      Guideline infoGuideline = ViewBindings.findChildViewById(rootView, id);
      if (infoGuideline == null) {
        break missingId;
      }

      id = R.id.infoImageView;
      ImageView infoImageView = ViewBindings.findChildViewById(rootView, id);
      if (infoImageView == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.infoTopTextView;
      TextView infoTopTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTopTextView == null) {
        break missingId;
      }

      id = R.id.legendButton;
      ImageButton legendButton = ViewBindings.findChildViewById(rootView, id);
      if (legendButton == null) {
        break missingId;
      }

      id = R.id.legendButtonText;
      TextView legendButtonText = ViewBindings.findChildViewById(rootView, id);
      if (legendButtonText == null) {
        break missingId;
      }

      id = R.id.listLayout;
      FrameLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.mainForUserData;
      FrameLayout mainForUserData = ViewBindings.findChildViewById(rootView, id);
      if (mainForUserData == null) {
        break missingId;
      }

      // Lookups run in declaration order. If both this and scanButton were absent, the error would
      // name mapView, the first one reached.
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.publicTransportContentLayout;
      FrameLayout publicTransportContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (publicTransportContentLayout == null) {
        break missingId;
      }

      id = R.id.publicTransportGuideline;
      Guideline publicTransportGuideline = ViewBindings.findChildViewById(rootView, id);
      if (publicTransportGuideline == null) {
        break missingId;
      }

      id = R.id.scanButton;
      Button scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.selectCategoryImageView;
      ImageView selectCategoryImageView = ViewBindings.findChildViewById(rootView, id);
      if (selectCategoryImageView == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; rootView is not matched by id, only cast here.
      return new FragmentMapBinding((ConstraintLayout) rootView, backgroundView, bottomLayout,
          bottomSheet, bottomSheetGuideline, buyButton, categoryBackgroundView,
          fullScreenBtnLayout, fullscreenImageButton, infoBottomTextView, infoCloseImageButton,
          infoGuideline, infoImageView, infoLayout, infoTopTextView, legendButton,
          legendButtonText, listLayout, mainForUserData, mapView, pager,
          publicTransportContentLayout, publicTransportGuideline, scanButton, selectCategoryImageView);
    }
    // getResourceName gives "package:type/entry", e.g. "quavebex.sk.smartcity:id/bottom_sheet", so
    // the message names the layout id rather than the field.
    String missingId = rootView.getResources().getResourceName(id);
    // Because bind throws, a layout edit that drops or renames any of these ids shows up on the
    // first inflate rather than later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
