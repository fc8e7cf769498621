/*
 * Binds the canoe info window layout: a LinearLayout root holding the buttonDetail, title and info
 * containers and several text views. inflate creates the tree from
 * R.layout.layout_info_window_canoe and passes the root to bind. bind fetches eight children by id
 * in a fixed order and throws a NullPointerException naming the first one absent. Only after every
 * lookup passes is the root cast to LinearLayout and stored for getRoot.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class LayoutInfoWindowCanoeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout, so bind casts whatever view carries this id to LinearLayout.
   */
  @NonNull
  public final LinearLayout buttonDetail;

  @NonNull
  public final TextView canoeType;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final LinearLayout info;

  @NonNull
  public final TextView place;

  @NonNull
  public final LinearLayout title;

  @NonNull
  public final TextView type;

  private LayoutInfoWindowCanoeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonDetail, @NonNull TextView canoeType, @NonNull TextView count,
      @NonNull TextView detailText, @NonNull LinearLayout info, @NonNull TextView place,
      @NonNull LinearLayout title, @NonNull TextView type) {
    this.rootView = rootView;
    this.buttonDetail = buttonDetail;
    this.canoeType = canoeType;
    this.count = count;
    this.detailText = detailText;
    this.info = info;
    this.place = place;
    this.title = title;
    this.type = type;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInfoWindowCanoeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInfoWindowCanoeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false and attaching is done by addView, so the parent is only used for
    // layout parameters; a null parent with attachToParent true throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_info_window_canoe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInfoWindowCanoeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Checks run buttonDetail, canoeType, count, detailText, info, place, title, type. For
    // example, with both place and type absent, id holds R.id.place at the break, and that is the
    // name reported.
    missingId: {
      id = R.id.buttonDetail;
      LinearLayout buttonDetail = ViewBindings.findChildViewById(rootView, id);
      if (buttonDetail == null) {
        break missingId;
      }

      id = R.id.canoeType;
      TextView canoeType = ViewBindings.findChildViewById(rootView, id);
      if (canoeType == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.detailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.info;
      LinearLayout info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.place;
      TextView place = ViewBindings.findChildViewById(rootView, id);
      if (place == null) {
        break missingId;
      }

      id = R.id.title;
      LinearLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, so a root of another type gets past all eight
      // lookups and then fails with ClassCastException.
      return new LayoutInfoWindowCanoeBinding((LinearLayout) rootView, buttonDetail, canoeType,
          count, detailText, info, place, title, type);
    }
    // getResourceName resolves the id left at the break to package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
