/*
 * Gives typed access to the import form's controls: the asServername, username and password text
 * fields, the two import_choice radio buttons with their RadioGroup, and the autologin checkbox.
 * inflate creates the LinearLayout tree and passes it to bind. bind resolves seven children in a
 * fixed order and stops at the first one that is absent. The fields never change after
 * construction, so a caller reads current input straight from the stored EditText, RadioGroup and
 * CheckBox objects.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class ImportRemoteConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText asServername;

  @NonNull
  public final RadioButton importChoiceAs;

  @NonNull
  public final RadioButton importChoiceUrl;

  @NonNull
  public final RadioGroup importSourceGroup;

  @NonNull
  public final EditText password;

  @NonNull
  public final CheckBox requestAutologin;

  @NonNull
  public final EditText username;

  private ImportRemoteConfigBinding(@NonNull LinearLayout rootView,
      @NonNull EditText asServername, @NonNull RadioButton importChoiceAs,
      @NonNull RadioButton importChoiceUrl, @NonNull RadioGroup importSourceGroup,
      @NonNull EditText password, @NonNull CheckBox requestAutologin, @NonNull EditText username) {
    this.rootView = rootView;
    this.asServername = asServername;
    this.importChoiceAs = importChoiceAs;
    this.importChoiceUrl = importChoiceUrl;
    this.importSourceGroup = importSourceGroup;
    this.password = password;
    this.requestAutologin = requestAutologin;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImportRemoteConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImportRemoteConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.import_remote_config, parent, false);
    // The root is added here only after inflating with attachToRoot false, so it is added to
    // parent exactly once, and only when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImportRemoteConfigBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order written and each one overwrites id first; if password is missing,
    // the four views found before it are discarded and id still equals R.id.password when control
    // reaches the throw.
    missingId: {
      id = R.id.as_servername;
      EditText asServername = ViewBindings.findChildViewById(rootView, id);
      if (asServername == null) {
        break missingId;
      }

      id = R.id.import_choice_as;
      RadioButton importChoiceAs = ViewBindings.findChildViewById(rootView, id);
      if (importChoiceAs == null) {
        break missingId;
      }

      id = R.id.import_choice_url;
      RadioButton importChoiceUrl = ViewBindings.findChildViewById(rootView, id);
      if (importChoiceUrl == null) {
        break missingId;
      }

      id = R.id.import_source_group;
      RadioGroup importSourceGroup = ViewBindings.findChildViewById(rootView, id);
      if (importSourceGroup == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.request_autologin;
      CheckBox requestAutologin = ViewBindings.findChildViewById(rootView, id);
      if (requestAutologin == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a root of any other type throws ClassCastException
      // here, after all seven lookups have succeeded.
      return new ImportRemoteConfigBinding((LinearLayout) rootView, asServername, importChoiceAs,
          importChoiceUrl, importSourceGroup, password, requestAutologin, username);
    }
    // getResourceName turns the int ID into its package:type/entry name, so the exception names
    // the missing view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
