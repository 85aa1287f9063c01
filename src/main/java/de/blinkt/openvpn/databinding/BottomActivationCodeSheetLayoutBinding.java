/*
 * Binds the bottom_activation_code_sheet_layout layout, whose root is a ConstraintLayout, to typed
 * fields. These are a text view btnDone, an edit text etActivationCOde, a LinearLayout
 * linearLayout2 and a text view tvDescription. inflate creates the root and passes it to bind.
 * bind looks the four views up by id in that order and either constructs the binding or throws
 * with the name of the first absent id.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class BottomActivationCodeSheetLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final EditText etActivationCOde;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView tvDescription;

  /**
   * Private, so every instance has passed bind's null checks and its four child fields are
   * non-null.
   */
  private BottomActivationCodeSheetLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnDone, @NonNull EditText etActivationCOde,
      @NonNull LinearLayout linearLayout2, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.etActivationCOde = etActivationCOde;
    this.linearLayout2 = linearLayout2;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomActivationCodeSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomActivationCodeSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached. With attachToParent true the root is added to parent
    // afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.bottom_activation_code_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomActivationCodeSheetLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnDone;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.etActivationCOde;
      EditText etActivationCOde = ViewBindings.findChildViewById(rootView, id);
      if (etActivationCOde == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      // The field is camel-cased from the id tv_description, so the lookup uses
      // R.id.tv_description while the field is tvDescription.
      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout, otherwise the cast throws ClassCastException.
      return new BottomActivationCodeSheetLayoutBinding((ConstraintLayout) rootView, btnDone,
          etActivationCOde, linearLayout2, tvDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
