/*
 * Binds the no-internet dialog layout, a CardView root with three text views, to typed fields.
 * Both inflate methods build the tree and pass it to bind, which resolves btnCancel,
 * txtStellerProtect and txtWelcometoStel by ID in that order and throws a NullPointerException
 * naming the first absent one.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class DialogNoInternetBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView txtStellerProtect;

  @NonNull
  public final TextView txtWelcometoStel;

  private DialogNoInternetBinding(@NonNull CardView rootView, @NonNull TextView btnCancel,
      @NonNull TextView txtStellerProtect, @NonNull TextView txtWelcometoStel) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.txtStellerProtect = txtStellerProtect;
    this.txtWelcometoStel = txtWelcometoStel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static DialogNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent calls addView on parent directly, so parent must be non-null in that
   * case; otherwise parent only supplies layout params during inflation.
   */
  @NonNull
  public static DialogNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_no_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoInternetBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup lands after this block with id holding the view that was not found;
    // the remaining lookups never run.
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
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

      // The cast to CardView throws if bind is given a root of another type.
      return new DialogNoInternetBinding((CardView) rootView, btnCancel, txtStellerProtect,
          txtWelcometoStel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
