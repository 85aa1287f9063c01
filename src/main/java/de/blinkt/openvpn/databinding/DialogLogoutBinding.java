/*
 * Binds the logout dialog layout, whose root is a CardView, to typed fields for four text views
 * and an image. bind, reached from either inflate method or called on an existing root, checks
 * each of the five IDs in turn. It throws a NullPointerException naming the first ID it cannot
 * find, so a built binding has no null fields.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class DialogLogoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final ImageView ivTopImage;

  @NonNull
  public final TextView txtStellerProtect;

  @NonNull
  public final TextView txtWelcometoStel;

  private DialogLogoutBinding(@NonNull CardView rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnSubmit, @NonNull ImageView ivTopImage,
      @NonNull TextView txtStellerProtect, @NonNull TextView txtWelcometoStel) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.ivTopImage = ivTopImage;
    this.txtStellerProtect = txtStellerProtect;
    this.txtWelcometoStel = txtWelcometoStel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent only shapes the layout params during inflation; the view is added afterwards when
   * attachToParent is true, which requires parent to be non-null.
   */
  @NonNull
  public static DialogLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_logout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLogoutBinding bind(@NonNull View rootView) {
    // Stays at the ID of the last view attempted, which after a break is the missing one.
    int id;
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.ivTopImage;
      ImageView ivTopImage = ViewBindings.findChildViewById(rootView, id);
      if (ivTopImage == null) {
        break missingId;
      }

      id = R.id.txtStellerProtect;
      TextView txtStellerProtect = ViewBindings.findChildViewById(rootView, id);
      if (txtStellerProtect == null) {
        break missingId;
      }

      id = R.id.txtWelcometoStel;
      TextView txtWelcometoStel = ViewBindings.findChildViewById(rootView, id);
      if (txtWelcometoStel == null) {
        break missingId;
      }

      // Reached once all five views are found; the cast requires the root to be a CardView.
      return new DialogLogoutBinding((CardView) rootView, btnCancel, btnSubmit, ivTopImage,
          txtStellerProtect, txtWelcometoStel);
    }
    // getResourceName maps the integer ID to its full resource name, so the message is readable
    // without looking up R.id values.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
