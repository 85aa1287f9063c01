/*
 * Binds the connections screen layout, a RelativeLayout root, to typed fields for a RecyclerView,
 * two text views, a Switch and a nested RelativeLayout. Construction goes through bind, reached
 * directly or through either inflate method. bind looks up each of the five views by ID and throws
 * a NullPointerException naming the first missing one.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class ConnectionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView connectionRecyclerView;

  @NonNull
  public final TextView defaultAllowText;

  @NonNull
  public final TextView noserverActiveWarning;

  @NonNull
  public final Switch remoteRandom;

  /**
   * Found by ID beneath the root, so it is a separate RelativeLayout from rootView.
   */
  @NonNull
  public final RelativeLayout switchBar;

  private ConnectionsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView connectionRecyclerView, @NonNull TextView defaultAllowText,
      @NonNull TextView noserverActiveWarning, @NonNull Switch remoteRandom,
      @NonNull RelativeLayout switchBar) {
    this.rootView = rootView;
    this.connectionRecyclerView = connectionRecyclerView;
    this.defaultAllowText = defaultAllowText;
    this.noserverActiveWarning = noserverActiveWarning;
    this.remoteRandom = remoteRandom;
    this.switchBar = switchBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent ends in a NullPointerException at addView, so callers
   * must pass a parent whenever they ask to attach.
   */
  @NonNull
  public static ConnectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.connections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectionsBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup jumps past this block with id left at the failing view's ID, so the
    // error names that view and the later ones are never checked.
    missingId: {
      id = R.id.connection_recycler_view;
      RecyclerView connectionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (connectionRecyclerView == null) {
        break missingId;
      }

      id = R.id.default_allow_text;
      TextView defaultAllowText = ViewBindings.findChildViewById(rootView, id);
      if (defaultAllowText == null) {
        break missingId;
      }

      id = R.id.noserver_active_warning;
      TextView noserverActiveWarning = ViewBindings.findChildViewById(rootView, id);
      if (noserverActiveWarning == null) {
        break missingId;
      }

      id = R.id.remote_random;
      Switch remoteRandom = ViewBindings.findChildViewById(rootView, id);
      if (remoteRandom == null) {
        break missingId;
      }

      id = R.id.switchBar;
      RelativeLayout switchBar = ViewBindings.findChildViewById(rootView, id);
      if (switchBar == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout or this cast throws after all lookups have
      // passed.
      return new ConnectionsBinding((RelativeLayout) rootView, connectionRecyclerView,
          defaultAllowText, noserverActiveWarning, remoteRandom, switchBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
