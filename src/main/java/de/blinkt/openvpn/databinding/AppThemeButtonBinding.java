/*
 * Binds the app_theme_button layout, a ConstraintLayout root with a text view and a progress bar,
 * to typed fields. inflate produces the root and passes it to bind. bind looks up the two children
 * by id and throws, naming the first one missing, if either is absent. Otherwise it returns a
 * binding whose root field is the root view itself.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class AppThemeButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonText;

  @NonNull
  public final ProgressBar progress;

  /**
   * Same object as rootView and as the result of getRoot; it is set from the root view rather than
   * found among its children.
   */
  @NonNull
  public final ConstraintLayout root;

  private AppThemeButtonBinding(@NonNull ConstraintLayout rootView, @NonNull TextView buttonText,
      @NonNull ProgressBar progress, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.buttonText = buttonText;
    this.progress = progress;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppThemeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppThemeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_theme_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppThemeButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.buttonText;
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root is not searched for, because the child lookups only cover views below the root.
      // It is taken by casting rootView, so root and rootView end up identical.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new AppThemeButtonBinding((ConstraintLayout) rootView, buttonText, progress, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
