/*
 * Binds the main_activity layout: the root must be a FrameLayout, and four descendants (pager,
 * root_linear_layout, statusbar_background and tab_layout) are found by id and kept in final
 * fields. Both inflate overloads end in bind, and the constructor is private, so any instance
 * holds all four views; when one is absent, no binding is made and bind throws.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import de.blinkt.openvpn.R;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final LinearLayout rootLinearLayout;

  @NonNull
  public final View statusbarBackground;

  @NonNull
  public final TabLayout tabLayout;

  private MainActivityBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 pager,
      @NonNull LinearLayout rootLinearLayout, @NonNull View statusbarBackground,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.pager = pager;
    this.rootLinearLayout = rootLinearLayout;
    this.statusbarBackground = statusbarBackground;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size layout params for parent without attaching;
    // addView then attaches only when asked, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each lookup sets id before searching and breaks out of the block on a miss, skipping the
    // return. The first absent view in this order is the one reported: with pager and
    // root_linear_layout present but statusbar_background absent, the message names
    // statusbar_background even if tab_layout is also missing.
    missingId: {
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.root_linear_layout;
      LinearLayout rootLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLinearLayout == null) {
        break missingId;
      }

      id = R.id.statusbar_background;
      View statusbarBackground = ViewBindings.findChildViewById(rootView, id);
      if (statusbarBackground == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new MainActivityBinding((FrameLayout) rootView, pager, rootLinearLayout,
          statusbarBackground, tabLayout);
    }
    // Reached only through a break, so id still holds the view that failed; its full resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
