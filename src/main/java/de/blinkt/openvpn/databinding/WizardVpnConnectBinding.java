/*
 * Binds the wizard_vpn_connect layout, whose root is a GlifLayout, exposing that root and its
 * circular progress indicator. inflate builds the view tree and passes it to bind. bind requires
 * the progress bar child and throws, naming its id, when it is absent.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.setupdesign.GlifLayout;

import de.blinkt.openvpn.R;

public final class WizardVpnConnectBinding implements ViewBinding {
  @NonNull
  private final GlifLayout rootView;

  @NonNull
  public final GlifLayout glifLayout;

  @NonNull
  public final CircularProgressIndicator progressBar;

  private WizardVpnConnectBinding(@NonNull GlifLayout rootView, @NonNull GlifLayout glifLayout,
      @NonNull CircularProgressIndicator progressBar) {
    this.rootView = rootView;
    this.glifLayout = glifLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public GlifLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardVpnConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WizardVpnConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only supplies layout parameters; addView below attaches
    // the view only on request and would throw on a null parent.
    View root = inflater.inflate(R.layout.wizard_vpn_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardVpnConnectBinding bind(@NonNull View rootView) {
    // The root view itself is the GlifLayout.
    GlifLayout glifLayout = (GlifLayout) rootView;

    // The cast above runs before any lookup, so a root of another type fails with
    // ClassCastException before a missing progress bar could be reported.
    int id;
    missingId: {
      id = R.id.progress_bar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // glifLayout and rootView are the same object, so both fields refer to the root.
      return new WizardVpnConnectBinding((GlifLayout) rootView, glifLayout, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
