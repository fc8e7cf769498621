/*
 * Gathers typed references to the views of the fragment_account_packages layout, including a
 * TabLayout, a ViewPager2 and a SpringDotsIndicator from the viewpagerdotsindicator library. Both
 * inflate overloads end in bind, which looks up each child id in turn and constructs the object
 * only when all of them are present. The constructor just stores the references. The root is cast
 * to ConstraintLayout, and the first missing child ends the lookup with a NullPointerException
 * carrying that child's resource name.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import quavebex.sk.smartcity.R;

import com.google.android.material.tabs.TabLayout;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

public final class FragmentAccountPackagesBinding implements ViewBinding {
  /**
   * Returned by getRoot; each public field is a view found beneath this root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actualPackagesLayout;

  @NonNull
  public final TabLayout categoryTabLayout;

  @NonNull
  public final FrameLayout contentLayout;

  /**
   * Declared as plain View, so bind only checks that some view with this id exists, whatever its
   * class.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final View dividerView1;

  @NonNull
  public final SpringDotsIndicator dot1;

  @NonNull
  public final ConstraintLayout dot1View;

  @NonNull
  public final ConstraintLayout dotsPager;

  @NonNull
  public final TextView noPackagesTextView;

  @NonNull
  public final ViewPager2 packagePager;

  private FragmentAccountPackagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actualPackagesLayout, @NonNull TabLayout categoryTabLayout,
      @NonNull FrameLayout contentLayout, @NonNull View dividerView, @NonNull View dividerView1,
      @NonNull SpringDotsIndicator dot1, @NonNull ConstraintLayout dot1View,
      @NonNull ConstraintLayout dotsPager, @NonNull TextView noPackagesTextView,
      @NonNull ViewPager2 packagePager) {
    this.rootView = rootView;
    this.actualPackagesLayout = actualPackagesLayout;
    this.categoryTabLayout = categoryTabLayout;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
    this.dividerView1 = dividerView1;
    this.dot1 = dot1;
    this.dot1View = dot1View;
    this.dotsPager = dotsPager;
    this.noPackagesTextView = noPackagesTextView;
    this.packagePager = packagePager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountPackagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching; the caller must add the
    // returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountPackagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated layout itself rather than parent, so bind
    // gets the right view. parent is still used for layout params, and it must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_account_packages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountPackagesBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // The order below fixes which id is reported: if dot1 and packagePager are both absent, id
    // stops at dot1 and only that name appears in the error.
    missingId: {
      id = R.id.actualPackagesLayout;
      ConstraintLayout actualPackagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (actualPackagesLayout == null) {
        break missingId;
      }

      id = R.id.categoryTabLayout;
      TabLayout categoryTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryTabLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.dividerView1;
      View dividerView1 = ViewBindings.findChildViewById(rootView, id);
      if (dividerView1 == null) {
        break missingId;
      }

      id = R.id.dot1;
      // The generic lookup is cast on assignment, so a view with this id that is not a
      // SpringDotsIndicator throws ClassCastException instead of failing the null check.
      SpringDotsIndicator dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot1View;
      ConstraintLayout dot1View = ViewBindings.findChildViewById(rootView, id);
      if (dot1View == null) {
        break missingId;
      }

      id = R.id.dotsPager;
      ConstraintLayout dotsPager = ViewBindings.findChildViewById(rootView, id);
      if (dotsPager == null) {
        break missingId;
      }

      id = R.id.noPackagesTextView;
      TextView noPackagesTextView = ViewBindings.findChildViewById(rootView, id);
      if (noPackagesTextView == null) {
        break missingId;
      }

      id = R.id.packagePager;
      ViewPager2 packagePager = ViewBindings.findChildViewById(rootView, id);
      if (packagePager == null) {
        break missingId;
      }

      // Runs only after all of these lookups succeed; the cast throws ClassCastException if the
      // view handed to bind is not a ConstraintLayout.
      return new FragmentAccountPackagesBinding((ConstraintLayout) rootView, actualPackagesLayout,
          categoryTabLayout, contentLayout, dividerView, dividerView1, dot1, dot1View, dotsPager,
          noPackagesTextView, packagePager);
    }
    // id is the last value assigned before the break, turned into package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
