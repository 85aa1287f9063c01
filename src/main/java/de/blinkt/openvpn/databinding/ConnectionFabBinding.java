/*
 * Binds a layout whose root is itself the only view of interest, an ImageButton, so no child
 * lookups are needed.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.blinkt.openvpn.R;

public final class ConnectionFabBinding implements ViewBinding {
  @NonNull
  private final ImageButton rootView;

  @NonNull
  public final ImageButton addNewRemote;

  private ConnectionFabBinding(@NonNull ImageButton rootView, @NonNull ImageButton addNewRemote) {
    this.rootView = rootView;
    this.addNewRemote = addNewRemote;
  }

  @Override
  @NonNull
  public ImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectionFabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectionFabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.connection_fab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind fails fast on a null root with a NullPointerException naming rootView, and a root that is
   * not an ImageButton fails at the cast with a ClassCastException.
   */
  @NonNull
  public static ConnectionFabBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // addNewRemote is the same object as rootView, so getRoot and this field return one button.
    ImageButton addNewRemote = (ImageButton) rootView;

    return new ConnectionFabBinding((ImageButton) rootView, addNewRemote);
  }
}
