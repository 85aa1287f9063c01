/*
 * Binds the config converter layout, a FrameLayout root holding thirteen named views such as
 * spinners, labels, a checkbox, an edit field and a spacer, to typed final fields. Callers either
 * inflate the layout through one of the two inflate methods or pass an existing root to bind, and
 * every path ends in bind. bind resolves the views one at a time in the order of their IDs and
 * stops at the first miss, so an instance exists only when all thirteen are present.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class ConfigConverterBinding implements ViewBinding {
  /**
   * The FrameLayout that bind received; it is a different view from configConvertRoot and
   * rootLayoutConfigConverter, which are found by ID beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Spinner compatmode;

  @NonNull
  public final TextView compatmodeLabel;

  @NonNull
  public final LinearLayout configConvertRoot;

  /**
   * A Space widget, which takes up room in the layout but draws nothing.
   */
  @NonNull
  public final Space fabFooterspace;

  @NonNull
  public final TextView filesMissingHint;

  @NonNull
  public final CheckBox importpkcs12;

  @NonNull
  public final TextView permssionHint;

  @NonNull
  public final EditText profilename;

  @NonNull
  public final TextView profilenameLabel;

  @NonNull
  public final RelativeLayout rootLayoutConfigConverter;

  @NonNull
  public final TextView textView;

  @NonNull
  public final Spinner tlsProfile;

  @NonNull
  public final TextView tlsProfileLabel;

  /**
   * Only bind calls this constructor, after every lookup has returned a non-null view, which is
   * what keeps the NonNull promise on the public fields.
   */
  private ConfigConverterBinding(@NonNull FrameLayout rootView, @NonNull Spinner compatmode,
      @NonNull TextView compatmodeLabel, @NonNull LinearLayout configConvertRoot,
      @NonNull Space fabFooterspace, @NonNull TextView filesMissingHint,
      @NonNull CheckBox importpkcs12, @NonNull TextView permssionHint,
      @NonNull EditText profilename, @NonNull TextView profilenameLabel,
      @NonNull RelativeLayout rootLayoutConfigConverter, @NonNull TextView textView,
      @NonNull Spinner tlsProfile, @NonNull TextView tlsProfileLabel) {
    this.rootView = rootView;
    this.compatmode = compatmode;
    this.compatmodeLabel = compatmodeLabel;
    this.configConvertRoot = configConvertRoot;
    this.fabFooterspace = fabFooterspace;
    this.filesMissingHint = filesMissingHint;
    this.importpkcs12 = importpkcs12;
    this.permssionHint = permssionHint;
    this.profilename = profilename;
    this.profilenameLabel = profilenameLabel;
    this.rootLayoutConfigConverter = rootLayoutConfigConverter;
    this.textView = textView;
    this.tlsProfile = tlsProfile;
    this.tlsProfileLabel = tlsProfileLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigConverterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater receives parent only to create fitting layout params, with attachToRoot false; if
   * attachToParent is true the root is added here, and parent must not be null.
   */
  @NonNull
  public static ConfigConverterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.config_converter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigConverterBinding bind(@NonNull View rootView) {
    // Tracks the ID of the view currently sought; after a break it still names the missing one for
    // the exception below.
    int id;
    // Lookups run in ID order and each break skips the rest, so if both profilename and
    // tls_profile were missing, the message would name profilename only.
    missingId: {
      id = R.id.compatmode;
      Spinner compatmode = ViewBindings.findChildViewById(rootView, id);
      if (compatmode == null) {
        break missingId;
      }

      id = R.id.compatmode_label;
      TextView compatmodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (compatmodeLabel == null) {
        break missingId;
      }

      id = R.id.config_convert_root;
      LinearLayout configConvertRoot = ViewBindings.findChildViewById(rootView, id);
      if (configConvertRoot == null) {
        break missingId;
      }

      id = R.id.fab_footerspace;
      Space fabFooterspace = ViewBindings.findChildViewById(rootView, id);
      if (fabFooterspace == null) {
        break missingId;
      }

      id = R.id.files_missing_hint;
      TextView filesMissingHint = ViewBindings.findChildViewById(rootView, id);
      if (filesMissingHint == null) {
        break missingId;
      }

      id = R.id.importpkcs12;
      CheckBox importpkcs12 = ViewBindings.findChildViewById(rootView, id);
      if (importpkcs12 == null) {
        break missingId;
      }

      id = R.id.permssion_hint;
      TextView permssionHint = ViewBindings.findChildViewById(rootView, id);
      if (permssionHint == null) {
        break missingId;
      }

      id = R.id.profilename;
      EditText profilename = ViewBindings.findChildViewById(rootView, id);
      if (profilename == null) {
        break missingId;
      }

      id = R.id.profilename_label;
      TextView profilenameLabel = ViewBindings.findChildViewById(rootView, id);
      if (profilenameLabel == null) {
        break missingId;
      }

      id = R.id.root_layout_config_converter;
      RelativeLayout rootLayoutConfigConverter = ViewBindings.findChildViewById(rootView, id);
      if (rootLayoutConfigConverter == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tls_profile;
      Spinner tlsProfile = ViewBindings.findChildViewById(rootView, id);
      if (tlsProfile == null) {
        break missingId;
      }

      id = R.id.tls_profile_label;
      TextView tlsProfileLabel = ViewBindings.findChildViewById(rootView, id);
      if (tlsProfileLabel == null) {
        break missingId;
      }

      // The cast demands that the root handed to bind is a FrameLayout; any other type fails here
      // with a ClassCastException even though every child was found.
      return new ConfigConverterBinding((FrameLayout) rootView, compatmode, compatmodeLabel,
          configConvertRoot, fabFooterspace, filesMissingHint, importpkcs12, permssionHint,
          profilename, profilenameLabel, rootLayoutConfigConverter, textView, tlsProfile,
          tlsProfileLabel);
    }
    // Turns the integer ID back into its resource name for a readable error; this local shares the
    // name of the block label, which Java allows because labels live in their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
