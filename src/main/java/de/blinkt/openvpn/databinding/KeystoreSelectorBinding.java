/*
 * Binds the keystore selector layout: two alias text views, the install and select buttons, and a
 * title, under a RelativeLayout root. inflate builds the tree and passes it to bind. bind resolves
 * all five children in a fixed order and throws on the first missing one. The binding sets no
 * listeners or text; callers wire the buttons and fill the labels through the public fields.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class KeystoreSelectorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView aliasCertificate;

  @NonNull
  public final TextView aliasname;

  @NonNull
  public final Button installKeystoreButton;

  @NonNull
  public final Button selectKeystoreButton;

  @NonNull
  public final TextView title;

  private KeystoreSelectorBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView aliasCertificate, @NonNull TextView aliasname,
      @NonNull Button installKeystoreButton, @NonNull Button selectKeystoreButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.aliasCertificate = aliasCertificate;
    this.aliasname = aliasname;
    this.installKeystoreButton = installKeystoreButton;
    this.selectKeystoreButton = selectKeystoreButton;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeystoreSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent, so the root is created detached and without layout params
    // from a container; use the three-argument form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeystoreSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.keystore_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeystoreSelectorBinding bind(@NonNull View rootView) {
    int id;
    // The five lookups run from alias_certificate to title; if only title is missing, the four
    // views found before it are discarded and id equals R.id.title when the block is left.
    missingId: {
      id = R.id.alias_certificate;
      TextView aliasCertificate = ViewBindings.findChildViewById(rootView, id);
      if (aliasCertificate == null) {
        break missingId;
      }

      id = R.id.aliasname;
      TextView aliasname = ViewBindings.findChildViewById(rootView, id);
      if (aliasname == null) {
        break missingId;
      }

      id = R.id.install_keystore_button;
      Button installKeystoreButton = ViewBindings.findChildViewById(rootView, id);
      if (installKeystoreButton == null) {
        break missingId;
      }

      id = R.id.select_keystore_button;
      Button selectKeystoreButton = ViewBindings.findChildViewById(rootView, id);
      if (selectKeystoreButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast then requires the layout's root to
      // be a RelativeLayout.
      return new KeystoreSelectorBinding((RelativeLayout) rootView, aliasCertificate, aliasname,
          installKeystoreButton, selectKeystoreButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though no null dereference happened; callers
    // catching a lookup failure must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
