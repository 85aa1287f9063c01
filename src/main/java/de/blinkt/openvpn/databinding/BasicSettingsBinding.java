/*
 * Binds the basic_settings layout, a ScrollView root, to 25 typed public fields covering edit
 * texts, spinners, checkboxes, linear layouts and FileSelectLayout views. inflate creates the view
 * tree and passes the root to bind. bind resolves every field by id in a fixed order and either
 * builds the binding through the private constructor or throws, naming the first id it could not
 * find. Every field is final and checked before construction, so code reading a field never sees
 * null, and all fields come from one inflation. Views are not re-queried after bind returns.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;
import de.blinkt.openvpn.views.FileSelectLayout;

public final class BasicSettingsBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns the ScrollView type rather than
   * a plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText authPassword;

  @NonNull
  public final Spinner authRetry;

  @NonNull
  public final EditText authUsername;

  @NonNull
  public final LinearLayout cacert;

  /**
   * FileSelectLayout is the app's own view class from its views package. The lookup in bind casts
   * to it, so a view of a different class under this id fails with ClassCastException instead of
   * the missing-view error.
   */
  @NonNull
  public final FileSelectLayout caselect;

  @NonNull
  public final LinearLayout certs;

  @NonNull
  public final FileSelectLayout certselect;

  @NonNull
  public final Spinner compatmode;

  @NonNull
  public final FileSelectLayout crlfile;

  @NonNull
  public final CheckBox enablePeerFingerprint;

  @NonNull
  public final LinearLayout externalAuth;

  @NonNull
  public final EditText keyPassword;

  @NonNull
  public final LinearLayout keyPasswordLayout;

  @NonNull
  public final FileSelectLayout keyselect;

  @NonNull
  public final LinearLayout keystore;

  @NonNull
  public final CheckBox legacyprovider;

  @NonNull
  public final CheckBox lzo;

  @NonNull
  public final EditText peerFingerprint;

  @NonNull
  public final LinearLayout pkcs12;

  @NonNull
  public final EditText pkcs12password;

  @NonNull
  public final FileSelectLayout pkcs12select;

  @NonNull
  public final EditText profilename;

  @NonNull
  public final LinearLayout statickeys;

  @NonNull
  public final Spinner type;

  @NonNull
  public final LinearLayout userpassword;

  /**
   * Takes the root plus one argument per field, in the order the fields are declared. Many
   * arguments share a type, so swapping two of the same type would still compile but bind the
   * wrong views; the call in bind must keep this order.
   */
  private BasicSettingsBinding(@NonNull ScrollView rootView, @NonNull EditText authPassword,
      @NonNull Spinner authRetry, @NonNull EditText authUsername, @NonNull LinearLayout cacert,
      @NonNull FileSelectLayout caselect, @NonNull LinearLayout certs,
      @NonNull FileSelectLayout certselect, @NonNull Spinner compatmode,
      @NonNull FileSelectLayout crlfile, @NonNull CheckBox enablePeerFingerprint,
      @NonNull LinearLayout externalAuth, @NonNull EditText keyPassword,
      @NonNull LinearLayout keyPasswordLayout, @NonNull FileSelectLayout keyselect,
      @NonNull LinearLayout keystore, @NonNull CheckBox legacyprovider, @NonNull CheckBox lzo,
      @NonNull EditText peerFingerprint, @NonNull LinearLayout pkcs12,
      @NonNull EditText pkcs12password, @NonNull FileSelectLayout pkcs12select,
      @NonNull EditText profilename, @NonNull LinearLayout statickeys, @NonNull Spinner type,
      @NonNull LinearLayout userpassword) {
    this.rootView = rootView;
    this.authPassword = authPassword;
    this.authRetry = authRetry;
    this.authUsername = authUsername;
    this.cacert = cacert;
    this.caselect = caselect;
    this.certs = certs;
    this.certselect = certselect;
    this.compatmode = compatmode;
    this.crlfile = crlfile;
    this.enablePeerFingerprint = enablePeerFingerprint;
    this.externalAuth = externalAuth;
    this.keyPassword = keyPassword;
    this.keyPasswordLayout = keyPasswordLayout;
    this.keyselect = keyselect;
    this.keystore = keystore;
    this.legacyprovider = legacyprovider;
    this.lzo = lzo;
    this.peerFingerprint = peerFingerprint;
    this.pkcs12 = pkcs12;
    this.pkcs12password = pkcs12password;
    this.pkcs12select = pkcs12select;
    this.profilename = profilename;
    this.statickeys = statickeys;
    this.type = type;
    this.userpassword = userpassword;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not turned into layout
    // parameters and the view is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so bind always receives the layout root. The
    // view is added by hand below, and a true flag with a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.basic_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id name, so when several views are absent the
      // exception names the alphabetically first one, for example auth_password before type.
      id = R.id.auth_password;
      EditText authPassword = ViewBindings.findChildViewById(rootView, id);
      if (authPassword == null) {
        break missingId;
      }

      id = R.id.auth_retry;
      Spinner authRetry = ViewBindings.findChildViewById(rootView, id);
      if (authRetry == null) {
        break missingId;
      }

      id = R.id.auth_username;
      EditText authUsername = ViewBindings.findChildViewById(rootView, id);
      if (authUsername == null) {
        break missingId;
      }

      id = R.id.cacert;
      LinearLayout cacert = ViewBindings.findChildViewById(rootView, id);
      if (cacert == null) {
        break missingId;
      }

      id = R.id.caselect;
      // Example: if auth_password through cacert are found but caselect is absent, id equals
      // R.id.caselect at the break. The remaining twenty lookups are skipped, and the message
      // names caselect.
      FileSelectLayout caselect = ViewBindings.findChildViewById(rootView, id);
      if (caselect == null) {
        break missingId;
      }

      id = R.id.certs;
      LinearLayout certs = ViewBindings.findChildViewById(rootView, id);
      if (certs == null) {
        break missingId;
      }

      id = R.id.certselect;
      FileSelectLayout certselect = ViewBindings.findChildViewById(rootView, id);
      if (certselect == null) {
        break missingId;
      }

      id = R.id.compatmode;
      Spinner compatmode = ViewBindings.findChildViewById(rootView, id);
      if (compatmode == null) {
        break missingId;
      }

      id = R.id.crlfile;
      FileSelectLayout crlfile = ViewBindings.findChildViewById(rootView, id);
      if (crlfile == null) {
        break missingId;
      }

      id = R.id.enable_peer_fingerprint;
      CheckBox enablePeerFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (enablePeerFingerprint == null) {
        break missingId;
      }

      id = R.id.external_auth;
      LinearLayout externalAuth = ViewBindings.findChildViewById(rootView, id);
      if (externalAuth == null) {
        break missingId;
      }

      id = R.id.key_password;
      EditText keyPassword = ViewBindings.findChildViewById(rootView, id);
      if (keyPassword == null) {
        break missingId;
      }

      id = R.id.key_password_layout;
      LinearLayout keyPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyPasswordLayout == null) {
        break missingId;
      }

      id = R.id.keyselect;
      FileSelectLayout keyselect = ViewBindings.findChildViewById(rootView, id);
      if (keyselect == null) {
        break missingId;
      }

      id = R.id.keystore;
      LinearLayout keystore = ViewBindings.findChildViewById(rootView, id);
      if (keystore == null) {
        break missingId;
      }

      id = R.id.legacyprovider;
      CheckBox legacyprovider = ViewBindings.findChildViewById(rootView, id);
      if (legacyprovider == null) {
        break missingId;
      }

      id = R.id.lzo;
      CheckBox lzo = ViewBindings.findChildViewById(rootView, id);
      if (lzo == null) {
        break missingId;
      }

      id = R.id.peer_fingerprint;
      EditText peerFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (peerFingerprint == null) {
        break missingId;
      }

      // pkcs12, pkcs12password and pkcs12select are three distinct ids, resolved to a
      // LinearLayout, an EditText and a FileSelectLayout respectively. Each must be present for
      // bind to succeed.
      id = R.id.pkcs12;
      LinearLayout pkcs12 = ViewBindings.findChildViewById(rootView, id);
      if (pkcs12 == null) {
        break missingId;
      }

      id = R.id.pkcs12password;
      EditText pkcs12password = ViewBindings.findChildViewById(rootView, id);
      if (pkcs12password == null) {
        break missingId;
      }

      id = R.id.pkcs12select;
      FileSelectLayout pkcs12select = ViewBindings.findChildViewById(rootView, id);
      if (pkcs12select == null) {
        break missingId;
      }

      id = R.id.profilename;
      EditText profilename = ViewBindings.findChildViewById(rootView, id);
      if (profilename == null) {
        break missingId;
      }

      id = R.id.statickeys;
      LinearLayout statickeys = ViewBindings.findChildViewById(rootView, id);
      if (statickeys == null) {
        break missingId;
      }

      id = R.id.type;
      Spinner type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.userpassword;
      LinearLayout userpassword = ViewBindings.findChildViewById(rootView, id);
      if (userpassword == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeeded. The cast requires the layout root to be a
      // ScrollView, otherwise ClassCastException is thrown rather than the missing-view error.
      return new BasicSettingsBinding((ScrollView) rootView, authPassword, authRetry, authUsername,
          cacert, caselect, certs, certselect, compatmode, crlfile, enablePeerFingerprint,
          externalAuth, keyPassword, keyPasswordLayout, keyselect, keystore, legacyprovider, lzo,
          peerFingerprint, pkcs12, pkcs12password, pkcs12select, profilename, statickeys, type,
          userpassword);
    }
    // Reached only through a break, with id holding the first failed lookup. getResourceName
    // yields the full package:type/entry name, and the error is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
