/*
 * Binds the bottom_sheet_account_number layout, a LinearLayout root, to seven typed fields: five
 * text views, an image view and a ConstraintLayout. inflate produces the view tree and hands the
 * root to bind. bind resolves the seven children by id one after another and stops at the first
 * that is absent, reporting it by resource name; otherwise it builds the binding. The binding
 * holds only references to views, so all text, images and listeners are left to the caller.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class BottomSheetAccountNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final ImageView ivCopy;

  /**
   * Typed as ConstraintLayout, so the view with this id must be a ConstraintLayout or the lookup
   * in bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llWipeTokenContainer;

  @NonNull
  public final TextView titleAccount;

  @NonNull
  public final TextView tvAccountNumber;

  @NonNull
  public final TextView txtStellerProtect;

  @NonNull
  public final TextView txtWelcometoStel;

  private BottomSheetAccountNumberBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDone, @NonNull ImageView ivCopy,
      @NonNull ConstraintLayout llWipeTokenContainer, @NonNull TextView titleAccount,
      @NonNull TextView tvAccountNumber, @NonNull TextView txtStellerProtect,
      @NonNull TextView txtWelcometoStel) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.ivCopy = ivCopy;
    this.llWipeTokenContainer = llWipeTokenContainer;
    this.titleAccount = titleAccount;
    this.tvAccountNumber = tvAccountNumber;
    this.txtStellerProtect = txtStellerProtect;
    this.txtWelcometoStel = txtWelcometoStel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAccountNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created detached, with no parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAccountNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_account_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAccountNumberBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnDone;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.ivCopy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.llWipeTokenContainer;
      // Example: if btnDone and ivCopy are found but llWipeTokenContainer is not, id is
      // R.id.llWipeTokenContainer when the break runs. The last four lookups are skipped, and the
      // exception message names that id.
      ConstraintLayout llWipeTokenContainer = ViewBindings.findChildViewById(rootView, id);
      if (llWipeTokenContainer == null) {
        break missingId;
      }

      id = R.id.titleAccount;
      TextView titleAccount = ViewBindings.findChildViewById(rootView, id);
      if (titleAccount == null) {
        break missingId;
      }

      // Unlike the other ids here, tv_account_number is written in snake case; the field name
      // tvAccountNumber is its camel-case form.
      id = R.id.tv_account_number;
      TextView tvAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountNumber == null) {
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

      return new BottomSheetAccountNumberBinding((LinearLayout) rootView, btnDone, ivCopy,
          llWipeTokenContainer, titleAccount, tvAccountNumber, txtStellerProtect, txtWelcometoStel);
    }
    // Reached only via a break. id then holds the first missing view's id, which getResourceName
    // expands into a full resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
