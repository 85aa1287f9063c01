/*
 * Binds the openssl_speed layout: a FrameLayout root holding an EditText ciphername, a ListView
 * results, a LinearLayout speed_root and a Button testSpecific, each found by id. Both inflate
 * overloads funnel into bind, which builds the binding only when all four views exist and
 * otherwise throws a NullPointerException naming the first one missing.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class OpensslSpeedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText ciphername;

  @NonNull
  public final ListView results;

  @NonNull
  public final LinearLayout speedRoot;

  @NonNull
  public final Button testSpecific;

  private OpensslSpeedBinding(@NonNull FrameLayout rootView, @NonNull EditText ciphername,
      @NonNull ListView results, @NonNull LinearLayout speedRoot, @NonNull Button testSpecific) {
    this.rootView = rootView;
    this.ciphername = ciphername;
    this.results = results;
    this.speedRoot = speedRoot;
    this.testSpecific = testSpecific;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpensslSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpensslSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the layout params here; attachment happens through addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.openssl_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpensslSpeedBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in field order and a break skips the return. If ciphername and results exist but
    // speed_root does not, id still holds R.id.speed_root at the break, and that name is reported;
    // testSpecific is never searched.
    missingId: {
      id = R.id.ciphername;
      // findChildViewById is generic, so a view of another class under this id fails with
      // ClassCastException at this assignment instead of yielding null.
      EditText ciphername = ViewBindings.findChildViewById(rootView, id);
      if (ciphername == null) {
        break missingId;
      }

      id = R.id.results;
      ListView results = ViewBindings.findChildViewById(rootView, id);
      if (results == null) {
        break missingId;
      }

      id = R.id.speed_root;
      LinearLayout speedRoot = ViewBindings.findChildViewById(rootView, id);
      if (speedRoot == null) {
        break missingId;
      }

      id = R.id.testSpecific;
      Button testSpecific = ViewBindings.findChildViewById(rootView, id);
      if (testSpecific == null) {
        break missingId;
      }

      return new OpensslSpeedBinding((FrameLayout) rootView, ciphername, results, speedRoot,
          testSpecific);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
