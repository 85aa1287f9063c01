/*
 * Inflates profile_list_fabs straight into a caller-supplied parent and binds its two
 * ImageButtons, fab_add and fab_import. Unlike the other inflate helpers there is no detached
 * mode: the parent itself becomes the binding's root, and both buttons are looked up beneath it.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class ProfileListFabsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton fabAdd;

  @NonNull
  public final ImageButton fabImport;

  private ProfileListFabsBinding(@NonNull View rootView, @NonNull ImageButton fabAdd,
      @NonNull ImageButton fabImport) {
    this.rootView = rootView;
    this.fabAdd = fabAdd;
    this.fabImport = fabImport;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileListFabsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the buttons are both attached to it and bound from it; a null
    // parent fails here by name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate attaches the inflated views to parent, so
    // bind searches parent, and getRoot later returns parent rather than a view built from this
    // layout.
    inflater.inflate(R.layout.profile_list_fabs, parent);
    return bind(parent);
  }

  @NonNull
  public static ProfileListFabsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.fab_add;
      ImageButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.fab_import;
      ImageButton fabImport = ViewBindings.findChildViewById(rootView, id);
      if (fabImport == null) {
        break missingId;
      }

      // rootView stays a plain View with no cast, so any view containing both ids can be bound.
      return new ProfileListFabsBinding(rootView, fabAdd, fabImport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
