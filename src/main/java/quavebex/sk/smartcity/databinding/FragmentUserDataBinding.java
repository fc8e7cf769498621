/*
 * Gives typed access to the views of the user data form layout. inflate turns the layout resource
 * into a view tree and hands its root to bind. bind resolves 29 child views by id and stores them,
 * together with the FrameLayout root, in final fields. Callers can either inflate a fresh tree or
 * bind a tree that is already inflated, and both paths end in the same private constructor. Each
 * field is set once and never reassigned, so a binding stays tied to the one tree it was built
 * from. If any id is missing, no binding is produced and a NullPointerException names the first
 * missing view.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.smartcity.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements ViewBinding, so generic code can reach the root through getRoot while callers use the
 * named public fields directly. Instances come only from the static inflate and bind methods,
 * because the constructor is private.
 */
public final class FragmentUserDataBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to FrameLayout and passes that same
   * object in, so this field is never a copy or a wrapper.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each TextInputEditText field here has a TextInputLayout field with a matching name. The two
   * are resolved by separate ids, and bind needs both to be present to succeed.
   */
  @NonNull
  public final TextInputEditText birthDateTextInputEditText;

  @NonNull
  public final TextInputLayout birthDateTextInputLayout;

  @NonNull
  public final TextView birthDateTextView;

  /**
   * The numbered ImageView and TextView fields are independent lookups. bind matches each only by
   * its own id, never by position or by pairing with a same-numbered view.
   */
  @NonNull
  public final ImageView check1ImageView;

  @NonNull
  public final ImageView check2ImageView;

  @NonNull
  public final ImageView check3ImageView;

  @NonNull
  public final TextView checkBox1TextView;

  @NonNull
  public final TextView checkBox2TextView;

  @NonNull
  public final TextView checkBox3TextView;

  /**
   * The two AutoCompleteTextView fields and the country TextInputEditText and TextInputLayout all
   * have distinct ids. Removing or renaming any one of them in the layout makes bind fail on that
   * lookup alone.
   */
  @NonNull
  public final AutoCompleteTextView cityAutoCompleteTextView;

  @NonNull
  public final Button completeButton;

  @NonNull
  public final AutoCompleteTextView countryAutoCompleteTextView;

  @NonNull
  public final TextInputEditText countryTextInputEditText;

  @NonNull
  public final TextInputLayout countryTextInputLayout;

  @NonNull
  public final TextInputEditText firstNameTextInputEditText;

  @NonNull
  public final TextInputLayout firstNameTextInputLayout;

  @NonNull
  public final TextInputEditText passwordRepeatTextInputEditText;

  @NonNull
  public final TextInputLayout passwordRepeatTextInputLayout;

  @NonNull
  public final TextInputEditText passwordTextInputEditText;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  @NonNull
  public final TextInputEditText postalCodeTextInputEditText;

  @NonNull
  public final TextInputLayout postalCodeTextInputLayout;

  @NonNull
  public final Button selectDateButton;

  @NonNull
  public final TextInputEditText streetTextInputEditText;

  @NonNull
  public final TextInputLayout streetTextInputLayout;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextInputEditText surnameTextInputEditText;

  @NonNull
  public final TextInputLayout surnameTextInputLayout;

  @NonNull
  public final TextView titleTextView;

  private FragmentUserDataBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText birthDateTextInputEditText,
      @NonNull TextInputLayout birthDateTextInputLayout, @NonNull TextView birthDateTextView,
      @NonNull ImageView check1ImageView, @NonNull ImageView check2ImageView,
      @NonNull ImageView check3ImageView, @NonNull TextView checkBox1TextView,
      @NonNull TextView checkBox2TextView, @NonNull TextView checkBox3TextView,
      @NonNull AutoCompleteTextView cityAutoCompleteTextView, @NonNull Button completeButton,
      @NonNull AutoCompleteTextView countryAutoCompleteTextView,
      @NonNull TextInputEditText countryTextInputEditText,
      @NonNull TextInputLayout countryTextInputLayout,
      @NonNull TextInputEditText firstNameTextInputEditText,
      @NonNull TextInputLayout firstNameTextInputLayout,
      @NonNull TextInputEditText passwordRepeatTextInputEditText,
      @NonNull TextInputLayout passwordRepeatTextInputLayout,
      @NonNull TextInputEditText passwordTextInputEditText,
      @NonNull TextInputLayout passwordTextInputLayout,
      @NonNull TextInputEditText postalCodeTextInputEditText,
      @NonNull TextInputLayout postalCodeTextInputLayout, @NonNull Button selectDateButton,
      @NonNull TextInputEditText streetTextInputEditText,
      @NonNull TextInputLayout streetTextInputLayout, @NonNull TextView subtitleTextView,
      @NonNull TextInputEditText surnameTextInputEditText,
      @NonNull TextInputLayout surnameTextInputLayout, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.birthDateTextInputEditText = birthDateTextInputEditText;
    this.birthDateTextInputLayout = birthDateTextInputLayout;
    this.birthDateTextView = birthDateTextView;
    this.check1ImageView = check1ImageView;
    this.check2ImageView = check2ImageView;
    this.check3ImageView = check3ImageView;
    this.checkBox1TextView = checkBox1TextView;
    this.checkBox2TextView = checkBox2TextView;
    this.checkBox3TextView = checkBox3TextView;
    this.cityAutoCompleteTextView = cityAutoCompleteTextView;
    this.completeButton = completeButton;
    this.countryAutoCompleteTextView = countryAutoCompleteTextView;
    this.countryTextInputEditText = countryTextInputEditText;
    this.countryTextInputLayout = countryTextInputLayout;
    this.firstNameTextInputEditText = firstNameTextInputEditText;
    this.firstNameTextInputLayout = firstNameTextInputLayout;
    this.passwordRepeatTextInputEditText = passwordRepeatTextInputEditText;
    this.passwordRepeatTextInputLayout = passwordRepeatTextInputLayout;
    this.passwordTextInputEditText = passwordTextInputEditText;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.postalCodeTextInputEditText = postalCodeTextInputEditText;
    this.postalCodeTextInputLayout = postalCodeTextInputLayout;
    this.selectDateButton = selectDateButton;
    this.streetTextInputEditText = streetTextInputEditText;
    this.streetTextInputLayout = streetTextInputLayout;
    this.subtitleTextView = subtitleTextView;
    this.surnameTextInputEditText = surnameTextInputEditText;
    this.surnameTextInputLayout = surnameTextInputLayout;
    this.titleTextView = titleTextView;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to a null parent with attachToParent false. The tree is built without a parent and
   * attached nowhere, so the root element's layout parameters are not resolved against any
   * container.
   */
  @NonNull
  public static FragmentUserDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when the caller asked to attach. A non-null
    // parent is used here only to build layout parameters for the root; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.fragment_user_data, parent, false);
    // parent is marked @Nullable, but passing null together with attachToParent true makes addView
    // throw a NullPointerException. A caller that asks for attachment must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added to the parent. If a required view is missing, the
    // exception is thrown while the tree stays attached.
    return bind(root);
  }

  /**
   * Accepts any already inflated view and searches under it for every required id. The view itself
   * must be a FrameLayout; otherwise the final cast throws ClassCastException instead of the
   * missing-view error.
   */
  @NonNull
  public static FragmentUserDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump straight past the constructor call to the
    // error path. id is assigned before each lookup, so after a break it still holds the id that
    // was not found.
    missingId: {
      id = R.id.birthDateTextInputEditText;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself, and returns null when nothing matches. That null is the only thing that
      // triggers a break.
      TextInputEditText birthDateTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (birthDateTextInputEditText == null) {
        break missingId;
      }

      // Lookups run in field order and the first null ends the search, so only one view is ever
      // reported. For example, if both birthDateTextInputLayout and titleTextView are absent, the
      // message names birthDateTextInputLayout and titleTextView is never looked up.
      id = R.id.birthDateTextInputLayout;
      TextInputLayout birthDateTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthDateTextInputLayout == null) {
        break missingId;
      }

      id = R.id.birthDateTextView;
      TextView birthDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (birthDateTextView == null) {
        break missingId;
      }

      id = R.id.check1ImageView;
      ImageView check1ImageView = ViewBindings.findChildViewById(rootView, id);
      if (check1ImageView == null) {
        break missingId;
      }

      id = R.id.check2ImageView;
      ImageView check2ImageView = ViewBindings.findChildViewById(rootView, id);
      if (check2ImageView == null) {
        break missingId;
      }

      id = R.id.check3ImageView;
      ImageView check3ImageView = ViewBindings.findChildViewById(rootView, id);
      if (check3ImageView == null) {
        break missingId;
      }

      id = R.id.checkBox1TextView;
      TextView checkBox1TextView = ViewBindings.findChildViewById(rootView, id);
      if (checkBox1TextView == null) {
        break missingId;
      }

      id = R.id.checkBox2TextView;
      TextView checkBox2TextView = ViewBindings.findChildViewById(rootView, id);
      if (checkBox2TextView == null) {
        break missingId;
      }

      id = R.id.checkBox3TextView;
      TextView checkBox3TextView = ViewBindings.findChildViewById(rootView, id);
      if (checkBox3TextView == null) {
        break missingId;
      }

      id = R.id.cityAutoCompleteTextView;
      AutoCompleteTextView cityAutoCompleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (cityAutoCompleteTextView == null) {
        break missingId;
      }

      id = R.id.completeButton;
      Button completeButton = ViewBindings.findChildViewById(rootView, id);
      if (completeButton == null) {
        break missingId;
      }

      id = R.id.countryAutoCompleteTextView;
      AutoCompleteTextView countryAutoCompleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (countryAutoCompleteTextView == null) {
        break missingId;
      }

      id = R.id.countryTextInputEditText;
      TextInputEditText countryTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (countryTextInputEditText == null) {
        break missingId;
      }

      id = R.id.countryTextInputLayout;
      TextInputLayout countryTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryTextInputLayout == null) {
        break missingId;
      }

      id = R.id.firstNameTextInputEditText;
      TextInputEditText firstNameTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameTextInputEditText == null) {
        break missingId;
      }

      id = R.id.firstNameTextInputLayout;
      TextInputLayout firstNameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameTextInputLayout == null) {
        break missingId;
      }

      // The password pair and the repeat-password pair use four separate ids. A layout that keeps
      // only one of the pairs fails here, at the first repeat lookup, before the remaining fields
      // are searched.
      id = R.id.passwordRepeatTextInputEditText;
      TextInputEditText passwordRepeatTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordRepeatTextInputEditText == null) {
        break missingId;
      }

      id = R.id.passwordRepeatTextInputLayout;
      TextInputLayout passwordRepeatTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordRepeatTextInputLayout == null) {
        break missingId;
      }

      id = R.id.passwordTextInputEditText;
      TextInputEditText passwordTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInputEditText == null) {
        break missingId;
      }

      id = R.id.passwordTextInputLayout;
      TextInputLayout passwordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.postalCodeTextInputEditText;
      TextInputEditText postalCodeTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (postalCodeTextInputEditText == null) {
        break missingId;
      }

      id = R.id.postalCodeTextInputLayout;
      TextInputLayout postalCodeTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (postalCodeTextInputLayout == null) {
        break missingId;
      }

      id = R.id.selectDateButton;
      Button selectDateButton = ViewBindings.findChildViewById(rootView, id);
      if (selectDateButton == null) {
        break missingId;
      }

      id = R.id.streetTextInputEditText;
      TextInputEditText streetTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (streetTextInputEditText == null) {
        break missingId;
      }

      id = R.id.streetTextInputLayout;
      TextInputLayout streetTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (streetTextInputLayout == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.surnameTextInputEditText;
      TextInputEditText surnameTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (surnameTextInputEditText == null) {
        break missingId;
      }

      id = R.id.surnameTextInputLayout;
      TextInputLayout surnameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (surnameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all 29 lookups succeed. The root is cast to FrameLayout here, after the
      // searches, so a root of the wrong type passes every lookup and fails only at this cast.
      return new FragmentUserDataBinding((FrameLayout) rootView, birthDateTextInputEditText,
          birthDateTextInputLayout, birthDateTextView, check1ImageView, check2ImageView,
          check3ImageView, checkBox1TextView, checkBox2TextView, checkBox3TextView,
          cityAutoCompleteTextView, completeButton, countryAutoCompleteTextView,
          countryTextInputEditText, countryTextInputLayout, firstNameTextInputEditText,
          firstNameTextInputLayout, passwordRepeatTextInputEditText, passwordRepeatTextInputLayout,
          passwordTextInputEditText, passwordTextInputLayout, postalCodeTextInputEditText,
          postalCodeTextInputLayout, selectDateButton, streetTextInputEditText,
          streetTextInputLayout, subtitleTextView, surnameTextInputEditText,
          surnameTextInputLayout, titleTextView);
    }
    // Only reachable through a break, so id holds the failed lookup. getResourceName gives the
    // package:type/entry form, for example "quavebex.sk.smartcity:id/titleTextView" when the title is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any instance exists, so no binding is ever partly filled. Callers either get
    // every field set or get this exception and no object at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
