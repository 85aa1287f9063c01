/*
 * Binds the fragment_stellar_subscription layout into seven final fields: six children found by id
 * and the root itself as main. Both inflate overloads produce the root and delegate to bind. bind
 * checks the views in a fixed order and throws NullPointerException naming the first absent id.
 * Otherwise it returns a binding whose getRoot() and main are the same ConstraintLayout.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import de.blinkt.openvpn.R;

public final class FragmentStellarSubscriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnLogin2;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final ImageView ivCross;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RecyclerView rvPlans;

  /**
   * Typed as androidx.viewpager's ViewPager; the view under this id must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ViewPager viewPager;

  private FragmentStellarSubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnLogin2, @NonNull TextView btnSubmit, @NonNull ImageView imageViewLogo,
      @NonNull ImageView ivCross, @NonNull ConstraintLayout main, @NonNull RecyclerView rvPlans,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnLogin2 = btnLogin2;
    this.btnSubmit = btnSubmit;
    this.imageViewLogo = imageViewLogo;
    this.ivCross = ivCross;
    this.main = main;
    this.rvPlans = rvPlans;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStellarSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStellarSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters, so inflate returns the layout root that bind
    // expects. Attaching is done through addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_stellar_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStellarSubscriptionBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.btnLogin2;
      TextView btnLogin2 = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin2 == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.imageView_logo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.ivCross;
      ImageView ivCross = ViewBindings.findChildViewById(rootView, id);
      if (ivCross == null) {
        break missingId;
      }

      // The root is cast between lookups, while id still holds R.id.ivCross, so a root of the
      // wrong class surfaces as ClassCastException, not as the missing-view message.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.rvPlans;
      RecyclerView rvPlans = ViewBindings.findChildViewById(rootView, id);
      if (rvPlans == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentStellarSubscriptionBinding((ConstraintLayout) rootView, btnLogin2,
          btnSubmit, imageViewLogo, ivCross, main, rvPlans, viewPager);
    }
    // Reached only through break, with id naming the first missing view: for example R.id.rvPlans
    // if the first four lookups succeeded and the RecyclerView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
