/*
 * Binds the fragment_account_cards_detail layout, a ConstraintLayout holding a SwitchCompat, an
 * image, a LinearLayout and four text views. inflate inflates the tree, optionally attaches it,
 * then passes its root to bind. bind resolves the seven children in declaration order and throws a
 * NullPointerException naming the first missing id, so a binding is returned only when every child
 * is found.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

public final class FragmentAccountCardsDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat button3;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView mainCardTextView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView nameTitleTextView;

  @NonNull
  public final TextView priorityTitleTextView;

  private FragmentAccountCardsDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat button3, @NonNull ImageView imageView,
      @NonNull LinearLayout linearLayout, @NonNull TextView mainCardTextView,
      @NonNull TextView nameTextView, @NonNull TextView nameTitleTextView,
      @NonNull TextView priorityTitleTextView) {
    this.rootView = rootView;
    this.button3 = button3;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.mainCardTextView = mainCardTextView;
    this.nameTextView = nameTextView;
    this.nameTitleTextView = nameTitleTextView;
    this.priorityTitleTextView = priorityTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountCardsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built without container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountCardsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_account_cards_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountCardsDetailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // The labeled block is left early on any null lookup. Falling out of it leads to the error
    // path below, with id set to the view that failed.
    missingId: {
      id = R.id.button3;
      // findChildViewById returns whatever type the variable declares, so a button3 view of
      // another class throws ClassCastException here instead of the missing-view
      // NullPointerException.
      SwitchCompat button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.mainCardTextView;
      TextView mainCardTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainCardTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.nameTitleTextView;
      TextView nameTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTitleTextView == null) {
        break missingId;
      }

      id = R.id.priorityTitleTextView;
      TextView priorityTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (priorityTitleTextView == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views. The root itself is cast to
      // ConstraintLayout.
      return new FragmentAccountCardsDetailBinding((ConstraintLayout) rootView, button3, imageView,
          linearLayout, mainCardTextView, nameTextView, nameTitleTextView, priorityTitleTextView);
    }
    // getResourceName turns the numeric id into a readable name such as package:id/nameTextView
    // for the message. If nameTextView were absent, the lookups for button3 through
    // mainCardTextView would already have succeeded, and the two title views would not be checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
