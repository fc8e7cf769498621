/*
 * Binds the views of the fragment_account_user layout to typed fields so callers can reach them
 * without their own id lookups. A caller either uses an inflate overload, which inflates the
 * layout and passes the root to bind, or gives an existing root straight to bind. bind looks up
 * each child by id in a fixed order and stops at the first one that is absent, throwing an error
 * that names that id. Only when every lookup succeeds does it call the private constructor. The
 * fields are final and set once there, so a binding that exists holds every view, and none of its
 * fields is null.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

/**
 * Holds one final reference for each view that bind resolves, plus the ScrollView root returned by
 * getRoot. Instances can only be created through bind, because the constructor is private.
 */
public final class FragmentAccountUserBinding implements ViewBinding {
  /**
   * The layout root, kept private and exposed through getRoot. bind casts the view it is given to
   * ScrollView only after all children are found, so a root of another class fails with
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Resolved from R.id.bottom_sheet. It is the only field whose id spelling differs from the field
   * name; every other field is looked up under an id identical to its name.
   */
  @NonNull
  public final FrameLayout bottomSheet;

  @NonNull
  public final TextView cardName;

  @NonNull
  public final TextView cardNumber;

  /**
   * The account details come in pairs of a value view and a title view (customer key, email, name,
   * phone). bind requires both views of each pair.
   */
  @NonNull
  public final TextView customerKeyTextView;

  @NonNull
  public final TextView customerKeyTitleTextView;

  /**
   * Declared as plain View, so a view of any class carrying this id satisfies the lookup with no
   * narrower cast.
   */
  @NonNull
  public final View dividerView;

  /**
   * Starts the first of four parallel groups, for driving licence, id card, user id and user
   * photo. Each group has a Button and its LinearLayout, an ImageView, and value, title and
   * "without button" text views. The driving licence and id card groups add front and back message
   * views.
   */
  @NonNull
  public final Button drivingLicenseButton;

  @NonNull
  public final LinearLayout drivingLicenseButtonLayout;

  @NonNull
  public final ImageView drivingLicenseImageView;

  @NonNull
  public final TextView drivingLicenseMessageBackTextView;

  @NonNull
  public final TextView drivingLicenseMessageFrontTextView;

  @NonNull
  public final TextView drivingLicenseTextView;

  @NonNull
  public final TextView drivingLicenseTitleTextView;

  @NonNull
  public final TextView drivingLicenseWithoutButtonTextView;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final TextView emailTitleTextView;

  /**
   * Same set of members as the driving licence group, including separate front and back message
   * views.
   */
  @NonNull
  public final Button idCardButton;

  @NonNull
  public final LinearLayout idCardButtonLayout;

  @NonNull
  public final ImageView idCardImageView;

  @NonNull
  public final TextView idCardMessageBackTextView;

  @NonNull
  public final TextView idCardMessageFrontTextView;

  @NonNull
  public final TextView idCardTextView;

  @NonNull
  public final TextView idCardTitleTextView;

  @NonNull
  public final TextView idCardWithoutButtonTextView;

  @NonNull
  public final FrameLayout mainForUserData;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView nameTitleTextView;

  @NonNull
  public final TextView phoneTextView;

  @NonNull
  public final TextView phoneTitleTextView;

  /**
   * Typed as ImageView despite its name, so it is looked up and cast as an ImageView and only
   * ImageView members are available on it.
   */
  @NonNull
  public final ImageView rightArrowSavedCardButton;

  /**
   * The user id and user photo groups follow the same pattern, but each has a single message view
   * instead of a front and back pair.
   */
  @NonNull
  public final Button userIdButton;

  @NonNull
  public final LinearLayout userIdButtonLayout;

  @NonNull
  public final ImageView userIdImageView;

  @NonNull
  public final TextView userIdMessageTextView;

  @NonNull
  public final TextView userIdTextView;

  @NonNull
  public final TextView userIdTitleTextView;

  @NonNull
  public final TextView userIdWithoutButtonTextView;

  @NonNull
  public final Button userPhotoButton;

  @NonNull
  public final LinearLayout userPhotoButtonLayout;

  @NonNull
  public final ImageView userPhotoImageView;

  @NonNull
  public final TextView userPhotoMessageTextView;

  @NonNull
  public final TextView userPhotoTextView;

  @NonNull
  public final TextView userPhotoTitleTextView;

  @NonNull
  public final TextView userPhotoWithoutButtonTextView;

  /**
   * Only bind calls this, after every lookup has returned a view. Parameter order must match the
   * argument list in bind exactly. Because many parameters share the TextView type, swapping two
   * of them would still compile but would wire the wrong views to the fields.
   */
  private FragmentAccountUserBinding(@NonNull ScrollView rootView,
      @NonNull FrameLayout bottomSheet, @NonNull TextView cardName, @NonNull TextView cardNumber,
      @NonNull TextView customerKeyTextView, @NonNull TextView customerKeyTitleTextView,
      @NonNull View dividerView, @NonNull Button drivingLicenseButton,
      @NonNull LinearLayout drivingLicenseButtonLayout, @NonNull ImageView drivingLicenseImageView,
      @NonNull TextView drivingLicenseMessageBackTextView,
      @NonNull TextView drivingLicenseMessageFrontTextView,
      @NonNull TextView drivingLicenseTextView, @NonNull TextView drivingLicenseTitleTextView,
      @NonNull TextView drivingLicenseWithoutButtonTextView, @NonNull TextView emailTextView,
      @NonNull TextView emailTitleTextView, @NonNull Button idCardButton,
      @NonNull LinearLayout idCardButtonLayout, @NonNull ImageView idCardImageView,
      @NonNull TextView idCardMessageBackTextView, @NonNull TextView idCardMessageFrontTextView,
      @NonNull TextView idCardTextView, @NonNull TextView idCardTitleTextView,
      @NonNull TextView idCardWithoutButtonTextView, @NonNull FrameLayout mainForUserData,
      @NonNull TextView nameTextView, @NonNull TextView nameTitleTextView,
      @NonNull TextView phoneTextView, @NonNull TextView phoneTitleTextView,
      @NonNull ImageView rightArrowSavedCardButton, @NonNull Button userIdButton,
      @NonNull LinearLayout userIdButtonLayout, @NonNull ImageView userIdImageView,
      @NonNull TextView userIdMessageTextView, @NonNull TextView userIdTextView,
      @NonNull TextView userIdTitleTextView, @NonNull TextView userIdWithoutButtonTextView,
      @NonNull Button userPhotoButton, @NonNull LinearLayout userPhotoButtonLayout,
      @NonNull ImageView userPhotoImageView, @NonNull TextView userPhotoMessageTextView,
      @NonNull TextView userPhotoTextView, @NonNull TextView userPhotoTitleTextView,
      @NonNull TextView userPhotoWithoutButtonTextView) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.cardName = cardName;
    this.cardNumber = cardNumber;
    this.customerKeyTextView = customerKeyTextView;
    this.customerKeyTitleTextView = customerKeyTitleTextView;
    this.dividerView = dividerView;
    this.drivingLicenseButton = drivingLicenseButton;
    this.drivingLicenseButtonLayout = drivingLicenseButtonLayout;
    this.drivingLicenseImageView = drivingLicenseImageView;
    this.drivingLicenseMessageBackTextView = drivingLicenseMessageBackTextView;
    this.drivingLicenseMessageFrontTextView = drivingLicenseMessageFrontTextView;
    this.drivingLicenseTextView = drivingLicenseTextView;
    this.drivingLicenseTitleTextView = drivingLicenseTitleTextView;
    this.drivingLicenseWithoutButtonTextView = drivingLicenseWithoutButtonTextView;
    this.emailTextView = emailTextView;
    this.emailTitleTextView = emailTitleTextView;
    this.idCardButton = idCardButton;
    this.idCardButtonLayout = idCardButtonLayout;
    this.idCardImageView = idCardImageView;
    this.idCardMessageBackTextView = idCardMessageBackTextView;
    this.idCardMessageFrontTextView = idCardMessageFrontTextView;
    this.idCardTextView = idCardTextView;
    this.idCardTitleTextView = idCardTitleTextView;
    this.idCardWithoutButtonTextView = idCardWithoutButtonTextView;
    this.mainForUserData = mainForUserData;
    this.nameTextView = nameTextView;
    this.nameTitleTextView = nameTitleTextView;
    this.phoneTextView = phoneTextView;
    this.phoneTitleTextView = phoneTitleTextView;
    this.rightArrowSavedCardButton = rightArrowSavedCardButton;
    this.userIdButton = userIdButton;
    this.userIdButtonLayout = userIdButtonLayout;
    this.userIdImageView = userIdImageView;
    this.userIdMessageTextView = userIdMessageTextView;
    this.userIdTextView = userIdTextView;
    this.userIdTitleTextView = userIdTitleTextView;
    this.userIdWithoutButtonTextView = userIdWithoutButtonTextView;
    this.userPhotoButton = userPhotoButton;
    this.userPhotoButtonLayout = userPhotoButtonLayout;
    this.userPhotoImageView = userPhotoImageView;
    this.userPhotoMessageTextView = userPhotoMessageTextView;
    this.userPhotoTextView = userPhotoTextView;
    this.userPhotoTitleTextView = userPhotoTitleTextView;
    this.userPhotoWithoutButtonTextView = userPhotoWithoutButtonTextView;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView, so callers can use ScrollView methods on
   * the root without casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. LayoutInflater therefore has no parent to
   * resolve the root's layout attributes against, and the caller must add the returned root to a
   * hierarchy itself.
   */
  @NonNull
  public static FragmentAccountUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToRoot requires a non-null parent, since the root is added with parent.addView.
   * With a null parent and attachToRoot true, the call fails with NullPointerException.
   */
  @NonNull
  public static FragmentAccountUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // The inflater is always called with attachToRoot false, so it returns the layout root itself.
    // With true it would return parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_account_user, parent, false);
    // The root is attached only after inflation, so the view passed to bind stays the layout root
    // even when attachToRoot is true.
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the views in field declaration order, assigning each id to id before its lookup. Any
   * null result exits the labelled block, which leaves id holding the id that failed. The code
   * after the block then turns that id into its resource name for the exception. For example, if
   * cardName and cardNumber both exist but customerKeyTextView does not, the first two lookups
   * pass and the error names customerKeyTextView.
   */
  @NonNull
  public static FragmentAccountUserBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name below.
    int id;
    // The labelled block works as an early exit. Every break skips the return at its end, so
    // reaching the code after the block always means some lookup failed.
    missingId: {
      // Because the lookups run in a fixed order, only the first absent view is reported when
      // several are missing. Restoring that view can reveal the next one on the following run.
      id = R.id.bottom_sheet;
      // The generic result is cast to the declared type at each assignment like this one. A view
      // that has the right id but the wrong class therefore fails with ClassCastException instead
      // of the missing-view exception.
      FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.cardName;
      TextView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.cardNumber;
      TextView cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.customerKeyTextView;
      TextView customerKeyTextView = ViewBindings.findChildViewById(rootView, id);
      if (customerKeyTextView == null) {
        break missingId;
      }

      id = R.id.customerKeyTitleTextView;
      TextView customerKeyTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (customerKeyTitleTextView == null) {
        break missingId;
      }

      id = R.id.dividerView;
      // This lookup accepts a view of any class, since the target variable is plain View.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.drivingLicenseButton;
      Button drivingLicenseButton = ViewBindings.findChildViewById(rootView, id);
      if (drivingLicenseButton == null) {
        break missingId;
      }

      id = R.id.drivingLicenseButtonLayout;
      LinearLayout drivingLicenseButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (drivingLicenseButtonLayout == null) {
        break missingId;
      }

      id = R.id.drivingLicenseImageView;
      ImageView drivingLicenseImageView = ViewBindings.findChildViewById(rootView, id);
      if (drivingLicenseImageView == null) {
        break missingId;
      }

      id = R.id.drivingLicenseMessageBackTextView;
      TextView drivingLicenseMessageBackTextView = ViewBindings.findChildViewById(rootView, id);
      if (drivingLicenseMessageBackTextView == null) {
        break missingId;
      }

      id = R.id.drivingLicenseMessageFrontTextView;
      TextView drivingLicenseMessageFrontTextView = ViewBindings.findChildViewById(rootView, id);
      if (drivingLicenseMessageFrontTextView == null) {
        break missingId;
      }

      id = R.id.drivingLicenseTextView;
      TextView drivingLicenseTextView = ViewBindings.findChildViewById(rootView, id);
      if (drivingLicenseTextView == null) {
        break missingId;
      }

      id = R.id.drivingLicenseTitleTextView;
      TextView drivingLicenseTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (drivingLicenseTitleTextView == null) {
        break missingId;
      }

      id = R.id.drivingLicenseWithoutButtonTextView;
      TextView drivingLicenseWithoutButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (drivingLicenseWithoutButtonTextView == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.emailTitleTextView;
      TextView emailTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTitleTextView == null) {
        break missingId;
      }

      id = R.id.idCardButton;
      Button idCardButton = ViewBindings.findChildViewById(rootView, id);
      if (idCardButton == null) {
        break missingId;
      }

      id = R.id.idCardButtonLayout;
      LinearLayout idCardButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (idCardButtonLayout == null) {
        break missingId;
      }

      id = R.id.idCardImageView;
      ImageView idCardImageView = ViewBindings.findChildViewById(rootView, id);
      if (idCardImageView == null) {
        break missingId;
      }

      id = R.id.idCardMessageBackTextView;
      TextView idCardMessageBackTextView = ViewBindings.findChildViewById(rootView, id);
      if (idCardMessageBackTextView == null) {
        break missingId;
      }

      id = R.id.idCardMessageFrontTextView;
      TextView idCardMessageFrontTextView = ViewBindings.findChildViewById(rootView, id);
      if (idCardMessageFrontTextView == null) {
        break missingId;
      }

      id = R.id.idCardTextView;
      TextView idCardTextView = ViewBindings.findChildViewById(rootView, id);
      if (idCardTextView == null) {
        break missingId;
      }

      id = R.id.idCardTitleTextView;
      TextView idCardTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (idCardTitleTextView == null) {
        break missingId;
      }

      id = R.id.idCardWithoutButtonTextView;
      TextView idCardWithoutButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (idCardWithoutButtonTextView == null) {
        break missingId;
      }

      id = R.id.mainForUserData;
      FrameLayout mainForUserData = ViewBindings.findChildViewById(rootView, id);
      if (mainForUserData == null) {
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

      id = R.id.phoneTextView;
      TextView phoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextView == null) {
        break missingId;
      }

      id = R.id.phoneTitleTextView;
      TextView phoneTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneTitleTextView == null) {
        break missingId;
      }

      id = R.id.rightArrowSavedCardButton;
      ImageView rightArrowSavedCardButton = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowSavedCardButton == null) {
        break missingId;
      }

      id = R.id.userIdButton;
      Button userIdButton = ViewBindings.findChildViewById(rootView, id);
      if (userIdButton == null) {
        break missingId;
      }

      id = R.id.userIdButtonLayout;
      LinearLayout userIdButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (userIdButtonLayout == null) {
        break missingId;
      }

      id = R.id.userIdImageView;
      ImageView userIdImageView = ViewBindings.findChildViewById(rootView, id);
      if (userIdImageView == null) {
        break missingId;
      }

      id = R.id.userIdMessageTextView;
      TextView userIdMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (userIdMessageTextView == null) {
        break missingId;
      }

      id = R.id.userIdTextView;
      TextView userIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (userIdTextView == null) {
        break missingId;
      }

      id = R.id.userIdTitleTextView;
      TextView userIdTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (userIdTitleTextView == null) {
        break missingId;
      }

      id = R.id.userIdWithoutButtonTextView;
      TextView userIdWithoutButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (userIdWithoutButtonTextView == null) {
        break missingId;
      }

      id = R.id.userPhotoButton;
      Button userPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (userPhotoButton == null) {
        break missingId;
      }

      id = R.id.userPhotoButtonLayout;
      LinearLayout userPhotoButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (userPhotoButtonLayout == null) {
        break missingId;
      }

      id = R.id.userPhotoImageView;
      ImageView userPhotoImageView = ViewBindings.findChildViewById(rootView, id);
      if (userPhotoImageView == null) {
        break missingId;
      }

      id = R.id.userPhotoMessageTextView;
      TextView userPhotoMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (userPhotoMessageTextView == null) {
        break missingId;
      }

      id = R.id.userPhotoTextView;
      TextView userPhotoTextView = ViewBindings.findChildViewById(rootView, id);
      if (userPhotoTextView == null) {
        break missingId;
      }

      id = R.id.userPhotoTitleTextView;
      TextView userPhotoTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (userPhotoTitleTextView == null) {
        break missingId;
      }

      // Last lookup. Binding another view takes a field, a constructor parameter, a lookup block
      // here and an argument in the constructor call below, all in matching positions.
      id = R.id.userPhotoWithoutButtonTextView;
      TextView userPhotoWithoutButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (userPhotoWithoutButtonTextView == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block. The root is cast to ScrollView here,
      // after all child lookups have passed.
      return new FragmentAccountUserBinding((ScrollView) rootView, bottomSheet, cardName,
          cardNumber, customerKeyTextView, customerKeyTitleTextView, dividerView,
          drivingLicenseButton, drivingLicenseButtonLayout, drivingLicenseImageView,
          drivingLicenseMessageBackTextView, drivingLicenseMessageFrontTextView,
          drivingLicenseTextView, drivingLicenseTitleTextView, drivingLicenseWithoutButtonTextView,
          emailTextView, emailTitleTextView, idCardButton, idCardButtonLayout, idCardImageView,
          idCardMessageBackTextView, idCardMessageFrontTextView, idCardTextView,
          idCardTitleTextView, idCardWithoutButtonTextView, mainForUserData, nameTextView,
          nameTitleTextView, phoneTextView, phoneTitleTextView, rightArrowSavedCardButton,
          userIdButton, userIdButtonLayout, userIdImageView, userIdMessageTextView,
          userIdTextView, userIdTitleTextView, userIdWithoutButtonTextView, userPhotoButton,
          userPhotoButtonLayout, userPhotoImageView, userPhotoMessageTextView, userPhotoTextView,
          userPhotoTitleTextView, userPhotoWithoutButtonTextView);
    }
    // Turns the id that failed into its full resource name. For example, a missing userPhotoButton
    // gives a name ending in id/userPhotoButton.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers never receive a partly bound object and need
    // no null check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
