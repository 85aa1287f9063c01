/*
 * Wraps the status_bg layout, whose root is a plain View also exposed as statusbarBackground.
 * inflate builds the tree and hands it to bind, which only rejects a null root.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.blinkt.openvpn.R;

/**
 * Binding class for the layout status_bg.xml.
 * <p>
 * This simplifies access to the views in the layout.
 */
public final class StatusBgBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View statusbarBackground;

  private StatusBgBinding(@NonNull View rootView, @NonNull View statusbarBackground) {
    this.rootView = rootView;
    this.statusbarBackground = statusbarBackground;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusBgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without a parent to supply layout params.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new instance of layout status_bg.xml from the given LayoutInflater.
   */
  @NonNull
  public static StatusBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.status_bg, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusBgBinding bind(@NonNull View rootView) {
    // Fails early with a NullPointerException labelled rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No cast is made, so any View type is accepted, and both fields refer to the same view.
    View statusbarBackground = rootView;

    return new StatusBgBinding(rootView, statusbarBackground);
  }
}
