/*
 * Binds the server_card layout: a FrameLayout root whose descendants include the card, server and
 * port fields, UDP and TCP choices, a connect-timeout slider and text box, proxy choices with
 * host, port and credential fields, and a custom-options area. bind finds each of 34 views by id
 * in one fixed order and builds the binding only when every one exists, so every public field is
 * non-null on any instance. Both inflate overloads create the tree and pass it through bind, and
 * getRoot returns the FrameLayout.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;
import de.blinkt.openvpn.views.MultiLineRadioGroup;

public final class ServerCardBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; since bind is the only caller of the constructor and
   * casts first, it is always a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardView;

  /**
   * Spelled as in its id, R.id.connect_silder; field names here follow the ids used in bind, so
   * renaming one means renaming the other there as well.
   */
  @NonNull
  public final SeekBar connectSilder;

  /**
   * bind finds connectSilder and connectTimeout independently and sets up no link between them;
   * keeping their values in step is left to the caller.
   */
  @NonNull
  public final EditText connectTimeout;

  @NonNull
  public final TextView connectTimeoutLabel;

  /**
   * A LinearLayout, distinct from the EditText customoptions below; the two ids differ only by an
   * underscore and case, so check which one a change targets.
   */
  @NonNull
  public final LinearLayout customOptionsLayout;

  @NonNull
  public final EditText customoptions;

  @NonNull
  public final CheckBox enableProxyAuth;

  @NonNull
  public final TextView httppasswordLabel;

  @NonNull
  public final TextView httpuserLabel;

  @NonNull
  public final TextView portLabel;

  @NonNull
  public final EditText portnumber;

  @NonNull
  public final TextView protocol;

  @NonNull
  public final RadioButton proxyHttp;

  @NonNull
  public final TextView proxyLabel;

  @NonNull
  public final RadioButton proxyNone;

  @NonNull
  public final RadioButton proxyOrbot;

  @NonNull
  public final RadioButton proxySocks;

  /**
   * The only ConstraintLayout bound here, so the layout must use ConstraintLayout or a subclass
   * under this id or bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout proxyauthlayout;

  @NonNull
  public final EditText proxyname;

  @NonNull
  public final EditText proxypassword;

  @NonNull
  public final EditText proxyport;

  @NonNull
  public final TextView proxyportLabel;

  /**
   * Typed as MultiLineRadioGroup rather than the platform RadioGroup used for udptcpradiogroup, so
   * the layout must declare that class, or a subclass, under R.id.proxyradiogroup.
   */
  @NonNull
  public final MultiLineRadioGroup proxyradiogroup;

  @NonNull
  public final TextView proxyserverLabel;

  @NonNull
  public final EditText proxyuser;

  /**
   * The platform Switch class; the view under R.id.remoteSwitch must be a Switch or subclass for
   * the lookup's assignment to succeed.
   */
  @NonNull
  public final Switch remoteSwitch;

  @NonNull
  public final ImageButton removeConnection;

  @NonNull
  public final TextView serverLabel;

  @NonNull
  public final EditText servername;

  @NonNull
  public final RadioButton tcpProto;

  @NonNull
  public final RadioButton udpProto;

  @NonNull
  public final RadioGroup udptcpradiogroup;

  @NonNull
  public final CheckBox useCustomoptions;

  @NonNull
  public final TextView warnungCustom;

  /**
   * Private, so bind is the only way in; it stores the views it is given without checks, relying
   * on bind having already rejected nulls.
   */
  private ServerCardBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView,
      @NonNull SeekBar connectSilder, @NonNull EditText connectTimeout,
      @NonNull TextView connectTimeoutLabel, @NonNull LinearLayout customOptionsLayout,
      @NonNull EditText customoptions, @NonNull CheckBox enableProxyAuth,
      @NonNull TextView httppasswordLabel, @NonNull TextView httpuserLabel,
      @NonNull TextView portLabel, @NonNull EditText portnumber, @NonNull TextView protocol,
      @NonNull RadioButton proxyHttp, @NonNull TextView proxyLabel, @NonNull RadioButton proxyNone,
      @NonNull RadioButton proxyOrbot, @NonNull RadioButton proxySocks,
      @NonNull ConstraintLayout proxyauthlayout, @NonNull EditText proxyname,
      @NonNull EditText proxypassword, @NonNull EditText proxyport,
      @NonNull TextView proxyportLabel, @NonNull MultiLineRadioGroup proxyradiogroup,
      @NonNull TextView proxyserverLabel, @NonNull EditText proxyuser, @NonNull Switch remoteSwitch,
      @NonNull ImageButton removeConnection, @NonNull TextView serverLabel,
      @NonNull EditText servername, @NonNull RadioButton tcpProto, @NonNull RadioButton udpProto,
      @NonNull RadioGroup udptcpradiogroup, @NonNull CheckBox useCustomoptions,
      @NonNull TextView warnungCustom) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.connectSilder = connectSilder;
    this.connectTimeout = connectTimeout;
    this.connectTimeoutLabel = connectTimeoutLabel;
    this.customOptionsLayout = customOptionsLayout;
    this.customoptions = customoptions;
    this.enableProxyAuth = enableProxyAuth;
    this.httppasswordLabel = httppasswordLabel;
    this.httpuserLabel = httpuserLabel;
    this.portLabel = portLabel;
    this.portnumber = portnumber;
    this.protocol = protocol;
    this.proxyHttp = proxyHttp;
    this.proxyLabel = proxyLabel;
    this.proxyNone = proxyNone;
    this.proxyOrbot = proxyOrbot;
    this.proxySocks = proxySocks;
    this.proxyauthlayout = proxyauthlayout;
    this.proxyname = proxyname;
    this.proxypassword = proxypassword;
    this.proxyport = proxyport;
    this.proxyportLabel = proxyportLabel;
    this.proxyradiogroup = proxyradiogroup;
    this.proxyserverLabel = proxyserverLabel;
    this.proxyuser = proxyuser;
    this.remoteSwitch = remoteSwitch;
    this.removeConnection = removeConnection;
    this.serverLabel = serverLabel;
    this.servername = servername;
    this.tcpProto = tcpProto;
    this.udpProto = udpProto;
    this.udptcpradiogroup = udptcpradiogroup;
    this.useCustomoptions = useCustomoptions;
    this.warnungCustom = warnungCustom;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; addView does the attaching, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.server_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerCardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Runs the 34 lookups in field order; each sets id before searching, so a break leaves id on
    // the view that failed. Only the first missing id is reported: if a layout lacked both
    // proxyname and warnung_custom, the error would name proxyname alone, and restoring it would
    // then expose the next.
    missingId: {
      id = R.id.card_view;
      // findChildViewById is generic, so a view of the wrong class under an id throws
      // ClassCastException at the assignment rather than returning null and breaking.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.connect_silder;
      SeekBar connectSilder = ViewBindings.findChildViewById(rootView, id);
      if (connectSilder == null) {
        break missingId;
      }

      id = R.id.connect_timeout;
      EditText connectTimeout = ViewBindings.findChildViewById(rootView, id);
      if (connectTimeout == null) {
        break missingId;
      }

      id = R.id.connect_timeout_label;
      TextView connectTimeoutLabel = ViewBindings.findChildViewById(rootView, id);
      if (connectTimeoutLabel == null) {
        break missingId;
      }

      id = R.id.custom_options_layout;
      LinearLayout customOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (customOptionsLayout == null) {
        break missingId;
      }

      id = R.id.customoptions;
      EditText customoptions = ViewBindings.findChildViewById(rootView, id);
      if (customoptions == null) {
        break missingId;
      }

      id = R.id.enable_proxy_auth;
      CheckBox enableProxyAuth = ViewBindings.findChildViewById(rootView, id);
      if (enableProxyAuth == null) {
        break missingId;
      }

      id = R.id.httppassword_label;
      TextView httppasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (httppasswordLabel == null) {
        break missingId;
      }

      id = R.id.httpuser_label;
      TextView httpuserLabel = ViewBindings.findChildViewById(rootView, id);
      if (httpuserLabel == null) {
        break missingId;
      }

      id = R.id.port_label;
      TextView portLabel = ViewBindings.findChildViewById(rootView, id);
      if (portLabel == null) {
        break missingId;
      }

      id = R.id.portnumber;
      EditText portnumber = ViewBindings.findChildViewById(rootView, id);
      if (portnumber == null) {
        break missingId;
      }

      id = R.id.protocol;
      TextView protocol = ViewBindings.findChildViewById(rootView, id);
      if (protocol == null) {
        break missingId;
      }

      // The four proxy RadioButtons are looked up one by one and kept as separate fields besides
      // proxyradiogroup, found later; bind does not check that they sit inside that group.
      id = R.id.proxy_http;
      RadioButton proxyHttp = ViewBindings.findChildViewById(rootView, id);
      if (proxyHttp == null) {
        break missingId;
      }

      id = R.id.proxy_label;
      TextView proxyLabel = ViewBindings.findChildViewById(rootView, id);
      if (proxyLabel == null) {
        break missingId;
      }

      id = R.id.proxy_none;
      RadioButton proxyNone = ViewBindings.findChildViewById(rootView, id);
      if (proxyNone == null) {
        break missingId;
      }

      id = R.id.proxy_orbot;
      RadioButton proxyOrbot = ViewBindings.findChildViewById(rootView, id);
      if (proxyOrbot == null) {
        break missingId;
      }

      id = R.id.proxy_socks;
      RadioButton proxySocks = ViewBindings.findChildViewById(rootView, id);
      if (proxySocks == null) {
        break missingId;
      }

      id = R.id.proxyauthlayout;
      ConstraintLayout proxyauthlayout = ViewBindings.findChildViewById(rootView, id);
      if (proxyauthlayout == null) {
        break missingId;
      }

      // proxyname, proxypassword, proxyport and proxyuser are all EditText, so swapping ids among
      // these lookups compiles and binds without error; only the id in each lookup decides which
      // field gets which box.
      id = R.id.proxyname;
      EditText proxyname = ViewBindings.findChildViewById(rootView, id);
      if (proxyname == null) {
        break missingId;
      }

      id = R.id.proxypassword;
      EditText proxypassword = ViewBindings.findChildViewById(rootView, id);
      if (proxypassword == null) {
        break missingId;
      }

      id = R.id.proxyport;
      EditText proxyport = ViewBindings.findChildViewById(rootView, id);
      if (proxyport == null) {
        break missingId;
      }

      id = R.id.proxyport_label;
      TextView proxyportLabel = ViewBindings.findChildViewById(rootView, id);
      if (proxyportLabel == null) {
        break missingId;
      }

      id = R.id.proxyradiogroup;
      MultiLineRadioGroup proxyradiogroup = ViewBindings.findChildViewById(rootView, id);
      if (proxyradiogroup == null) {
        break missingId;
      }

      id = R.id.proxyserver_label;
      TextView proxyserverLabel = ViewBindings.findChildViewById(rootView, id);
      if (proxyserverLabel == null) {
        break missingId;
      }

      id = R.id.proxyuser;
      EditText proxyuser = ViewBindings.findChildViewById(rootView, id);
      if (proxyuser == null) {
        break missingId;
      }

      // This id is camel case, unlike its neighbours; it must match the layout exactly, or the
      // lookup returns null and bind throws naming it.
      id = R.id.remoteSwitch;
      Switch remoteSwitch = ViewBindings.findChildViewById(rootView, id);
      if (remoteSwitch == null) {
        break missingId;
      }

      id = R.id.remove_connection;
      ImageButton removeConnection = ViewBindings.findChildViewById(rootView, id);
      if (removeConnection == null) {
        break missingId;
      }

      id = R.id.server_label;
      TextView serverLabel = ViewBindings.findChildViewById(rootView, id);
      if (serverLabel == null) {
        break missingId;
      }

      id = R.id.servername;
      EditText servername = ViewBindings.findChildViewById(rootView, id);
      if (servername == null) {
        break missingId;
      }

      // tcpProto and udpProto are bound as separate RadioButtons in addition to udptcpradiogroup,
      // found right after them, and bind ties them together in no way.
      id = R.id.tcp_proto;
      RadioButton tcpProto = ViewBindings.findChildViewById(rootView, id);
      if (tcpProto == null) {
        break missingId;
      }

      id = R.id.udp_proto;
      RadioButton udpProto = ViewBindings.findChildViewById(rootView, id);
      if (udpProto == null) {
        break missingId;
      }

      id = R.id.udptcpradiogroup;
      RadioGroup udptcpradiogroup = ViewBindings.findChildViewById(rootView, id);
      if (udptcpradiogroup == null) {
        break missingId;
      }

      id = R.id.use_customoptions;
      CheckBox useCustomoptions = ViewBindings.findChildViewById(rootView, id);
      if (useCustomoptions == null) {
        break missingId;
      }

      id = R.id.warnung_custom;
      TextView warnungCustom = ViewBindings.findChildViewById(rootView, id);
      if (warnungCustom == null) {
        break missingId;
      }

      // Arguments are positional and many share a type (EditText, TextView, RadioButton), so
      // reordering them would still compile yet store views in the wrong fields; this order must
      // match the constructor's parameter list exactly. The cast throws ClassCastException when
      // the root is not a FrameLayout.
      return new ServerCardBinding((FrameLayout) rootView, cardView, connectSilder, connectTimeout,
          connectTimeoutLabel, customOptionsLayout, customoptions, enableProxyAuth,
          httppasswordLabel, httpuserLabel, portLabel, portnumber, protocol, proxyHttp, proxyLabel,
          proxyNone, proxyOrbot, proxySocks, proxyauthlayout, proxyname, proxypassword, proxyport,
          proxyportLabel, proxyradiogroup, proxyserverLabel, proxyuser, remoteSwitch,
          removeConnection, serverLabel, servername, tcpProto, udpProto, udptcpradiogroup,
          useCustomoptions, warnungCustom);
    }
    // Reached only through a break; getResourceName turns id into its full package:id/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
