/*
 * Binds a subscription plan item: an inner ConstraintLayout named mainContent plus badge, plan
 * name and plan price labels, all under a ConstraintLayout root. inflate builds the tree and
 * passes it to bind. bind resolves four children in order and throws on the first missing ID. The
 * result keeps the root and the four views for callers to fill in.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class ItemSubscriptionPlanNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Unlike a binding whose main view is the root itself, this layout is found by ID beneath the
   * root, so it is a separate object from getRoot() and can be missing.
   */
  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvPlanName;

  @NonNull
  public final TextView tvPlanPrice;

  private ItemSubscriptionPlanNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mainContent, @NonNull TextView tvBadge,
      @NonNull TextView tvPlanName, @NonNull TextView tvPlanPrice) {
    this.rootView = rootView;
    this.mainContent = mainContent;
    this.tvBadge = tvBadge;
    this.tvPlanName = tvPlanName;
    this.tvPlanPrice = tvPlanPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscriptionPlanNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscriptionPlanNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_subscription_plan_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscriptionPlanNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If mainContent is absent, bind fails at this first step and none of the three labels are
      // searched; id stays R.id.mainContent for the message.
      id = R.id.mainContent;
      ConstraintLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.tvBadge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tvPlanName;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      id = R.id.tvPlanPrice;
      TextView tvPlanPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanPrice == null) {
        break missingId;
      }

      // The root is cast, not looked up, so the layout's top-level element must be a
      // ConstraintLayout; any other type throws ClassCastException here.
      return new ItemSubscriptionPlanNewBinding((ConstraintLayout) rootView, mainContent, tvBadge,
          tvPlanName, tvPlanPrice);
    }
    // The message joins the fixed prefix with the resource name, for example the full name of
    // tvPlanPrice when only the price label is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
