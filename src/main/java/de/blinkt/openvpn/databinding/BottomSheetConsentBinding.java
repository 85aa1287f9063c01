/*
 * Binds the consent bottom sheet layout to typed fields, so callers reach its six named child
 * views without looking each one up again. Both inflate methods build the view tree and hand its
 * root to bind, which can also be called on a root inflated elsewhere. bind resolves every child
 * by ID in a fixed order and throws a NullPointerException naming the first ID it fails to find,
 * so a returned instance never holds a null view.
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

public final class BottomSheetConsentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final ImageView ivIsSelected;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout llPrivacyChecked;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvText;

  private BottomSheetConsentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnDone,
      @NonNull ImageView ivIsSelected, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout llPrivacyChecked, @NonNull TextView tvDescription,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.ivIsSelected = ivIsSelected;
    this.linearLayout2 = linearLayout2;
    this.llPrivacyChecked = llPrivacyChecked;
    this.tvDescription = tvDescription;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static BottomSheetConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so it can build matching layout params; attaching is
   * done here instead, and calling with attachToParent true requires a non-null parent.
   */
  @NonNull
  public static BottomSheetConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetConsentBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up, so a break out of the block below leaves the missing view's ID
    // here for the error message.
    int id;
    missingId: {
      id = R.id.btnDone;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.ivIsSelected;
      ImageView ivIsSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivIsSelected == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.ll_privacy_checked;
      LinearLayout llPrivacyChecked = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacyChecked == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast requires the root itself to be a
      // ConstraintLayout.
      return new BottomSheetConsentBinding((ConstraintLayout) rootView, btnDone, ivIsSelected,
          linearLayout2, llPrivacyChecked, tvDescription, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
