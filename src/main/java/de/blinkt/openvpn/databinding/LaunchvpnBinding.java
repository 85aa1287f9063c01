/*
 * Wraps the launchvpn layout, whose FrameLayout root is the only view it exposes. inflate builds
 * the tree and passes it to bind. With no child fields, bind does no ID lookups and only checks
 * and casts the root.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.blinkt.openvpn.R;

public final class LaunchvpnBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LaunchvpnBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LaunchvpnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaunchvpnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.launchvpn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LaunchvpnBinding bind(@NonNull View rootView) {
    // The only check here is on rootView itself: null throws NullPointerException with the message
    // rootView, and a root that is not a FrameLayout then fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LaunchvpnBinding((FrameLayout) rootView);
  }
}
