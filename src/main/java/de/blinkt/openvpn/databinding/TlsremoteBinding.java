/*
 * Wraps the tlsremote layout: a ScrollView root holding a header TextView, an EditText, a note
 * TextView and a Spinner. inflate builds the tree and passes it to bind, or a caller binds an
 * existing tree directly. bind resolves the four children by id in order and throws a
 * NullPointerException naming the first missing one, so every field is non-null in any binding it
 * returns.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

/**
 * Binding class for the layout tlsremote.xml.
 * <p>
 * This simplifies access to the views in the layout.
 */
public final class TlsremoteBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView dialogHeader;

  @NonNull
  public final EditText tlsremotecn;

  @NonNull
  public final TextView tlsremotenote;

  @NonNull
  public final Spinner x509verifytype;

  /**
   * Private, so only bind can create instances, and only after every child has been found.
   */
  private TlsremoteBinding(@NonNull ScrollView rootView, @NonNull TextView dialogHeader,
      @NonNull EditText tlsremotecn, @NonNull TextView tlsremotenote,
      @NonNull Spinner x509verifytype) {
    this.rootView = rootView;
    this.dialogHeader = dialogHeader;
    this.tlsremotecn = tlsremotecn;
    this.tlsremotenote = tlsremotenote;
    this.x509verifytype = x509verifytype;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TlsremoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new instance of layout tlsremote.xml from the given LayoutInflater.
   */
  @NonNull
  public static TlsremoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; the inflater uses parent only for layout params, and adding the
    // view is handled below.
    View root = inflater.inflate(R.layout.tlsremote, parent, false);
    // attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TlsremoteBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up so the error path knows which view was missing.
    int id;
    missingId: {
      id = R.id.dialogHeader;
      TextView dialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeader == null) {
        break missingId;
      }

      id = R.id.tlsremotecn;
      EditText tlsremotecn = ViewBindings.findChildViewById(rootView, id);
      if (tlsremotecn == null) {
        break missingId;
      }

      id = R.id.tlsremotenote;
      TextView tlsremotenote = ViewBindings.findChildViewById(rootView, id);
      if (tlsremotenote == null) {
        break missingId;
      }

      id = R.id.x509verifytype;
      Spinner x509verifytype = ViewBindings.findChildViewById(rootView, id);
      if (x509verifytype == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView.
      return new TlsremoteBinding((ScrollView) rootView, dialogHeader, tlsremotecn, tlsremotenote,
          x509verifytype);
    }
    // With tlsremotecn and x509verifytype both absent, id is still tlsremotecn when the block is
    // left, so that id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
