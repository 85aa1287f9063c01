/*
 * Binds the four TextViews of the vpnstatus layout to typed fields, so callers avoid repeated view
 * lookups. inflate attaches the layout's views to the given parent and hands that parent to bind.
 * bind looks up each required child by id and either builds the binding or throws, naming the
 * first id not found.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class VpnstatusBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView speedDown;

  @NonNull
  public final TextView speedStatus;

  @NonNull
  public final TextView speedUp;

  @NonNull
  public final TextView triggerPendingAction;

  private VpnstatusBinding(@NonNull View rootView, @NonNull TextView speedDown,
      @NonNull TextView speedStatus, @NonNull TextView speedUp,
      @NonNull TextView triggerPendingAction) {
    this.rootView = rootView;
    this.speedDown = speedDown;
    this.speedStatus = speedStatus;
    this.speedUp = speedUp;
    this.triggerPendingAction = triggerPendingAction;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VpnstatusBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null parent, and bind below uses the parent as its
    // root, so a null one is rejected up front.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this inflate overload attaches the inflated views to it, so the
    // parent, not the returned view, is the root that bind searches and getRoot later returns.
    inflater.inflate(R.layout.vpnstatus, parent);
    return VpnstatusBinding.bind(parent);
  }

  @NonNull
  public static VpnstatusBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the missing view;
    // for example, if speedUp is absent, id equals R.id.speedUp when the block is left.
    missingId: {
      id = R.id.speedDown;
      TextView speedDown = ViewBindings.findChildViewById(rootView, id);
      if (speedDown == null) {
        break missingId;
      }

      id = R.id.speedStatus;
      TextView speedStatus = ViewBindings.findChildViewById(rootView, id);
      if (speedStatus == null) {
        break missingId;
      }

      id = R.id.speedUp;
      TextView speedUp = ViewBindings.findChildViewById(rootView, id);
      if (speedUp == null) {
        break missingId;
      }

      id = R.id.trigger_pending_action;
      TextView triggerPendingAction = ViewBindings.findChildViewById(rootView, id);
      if (triggerPendingAction == null) {
        break missingId;
      }

      return new VpnstatusBinding((View) rootView, speedDown, speedStatus, speedUp,
          triggerPendingAction);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
