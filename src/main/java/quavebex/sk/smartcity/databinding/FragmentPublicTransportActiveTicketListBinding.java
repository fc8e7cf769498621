/*
 * Binds the active-ticket list layout to typed fields: a ConstraintLayout root with a title, an
 * empty-state block, two buy-ticket texts and a ViewPager2. inflate always inflates without
 * attaching, adds the root to the parent only when asked, and then calls bind. bind resolves six
 * ids in a fixed order and throws on the first one that is absent.
 */
package quavebex.sk.smartcity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import quavebex.sk.smartcity.R;

public final class FragmentPublicTransportActiveTicketListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buyTicketTextView;

  @NonNull
  public final TextView buyTicketTitleTextView;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Typed as ViewPager2, so callers can use its paging methods, such as setting an adapter,
   * without a cast.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so only bind creates instances, and it does so only after all six views have been
   * found.
   */
  private FragmentPublicTransportActiveTicketListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buyTicketTextView, @NonNull TextView buyTicketTitleTextView,
      @NonNull ConstraintLayout emptyLayout, @NonNull TextView emptyTextView,
      @NonNull TextView titleTextView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.buyTicketTextView = buyTicketTextView;
    this.buyTicketTitleTextView = buyTicketTitleTextView;
    this.emptyLayout = emptyLayout;
    this.emptyTextView = emptyTextView;
    this.titleTextView = titleTextView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPublicTransportActiveTicketListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPublicTransportActiveTicketListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout root, not the parent, comes back; the parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_public_transport_active_ticket_list, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException, and it
    // happens before bind checks any child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPublicTransportActiveTicketListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A failed lookup breaks out with id set to that lookup's id. With a root that is not a
    // ViewGroup every search returns null, so buyTicketTextView is the id reported.
    missingId: {
      id = R.id.buyTicketTextView;
      TextView buyTicketTextView = ViewBindings.findChildViewById(rootView, id);
      if (buyTicketTextView == null) {
        break missingId;
      }

      id = R.id.buyTicketTitleTextView;
      TextView buyTicketTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (buyTicketTitleTextView == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.emptyTextView;
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root class throws
      // ClassCastException after all lookups have passed.
      return new FragmentPublicTransportActiveTicketListBinding((ConstraintLayout) rootView,
          buyTicketTextView, buyTicketTitleTextView, emptyLayout, emptyTextView, titleTextView,
          viewPager);
    }
    // Turns the numeric id into its package:type/entry resource name so the exception message
    // names the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
