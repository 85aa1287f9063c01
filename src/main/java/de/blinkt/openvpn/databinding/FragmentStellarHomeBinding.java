/*
 * Collects typed references to the views of the fragment_stellar_home layout into one object, so
 * fragment code reaches them as final fields. The inflate overloads build the tree from the layout
 * resource and hand it to bind. bind searches a fixed sequence of ids under the root, stops at the
 * first one not found, and otherwise passes everything to the private constructor. Several fields
 * use specific view classes, such as osmdroid's MapView, AppThemeButton and ConnectionPathView, so
 * the layout must declare those classes or subclasses for the assignments in bind to succeed. A
 * binding refers to exactly one inflated tree.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;
import de.blinkt.stellar.customViews.AppThemeButton;
import de.blinkt.stellar.customViews.ConnectionPathView;

import org.osmdroid.views.MapView;

/**
 * Binding for {@link R.layout#fragment_stellar_home} fragment-layout.
 */
public final class FragmentStellarHomeBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot and stored a second time as main.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppThemeButton, so the element with id btnConnect must be that class or a subclass.
   * Any other class makes bind throw ClassCastException rather than report a missing view.
   */
  @NonNull
  public final AppThemeButton btnConnect;

  @NonNull
  public final LinearLayout card;

  @NonNull
  public final LinearLayout chipAutoRotate;

  @NonNull
  public final LinearLayout chipRelay;

  @NonNull
  public final LinearLayout connectedSecurityChips;

  /**
   * Bound as ConnectionPathView, so its own methods are reachable without a cast, provided the
   * layout declares that class.
   */
  @NonNull
  public final ConnectionPathView connectionPathView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView ivGradient;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final ImageView ivSelectedCountryFlag;

  /**
   * Declared as plain View, so the layout may use any view class for line1, but callers see only
   * View methods.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final LinearLayout llExpiryDate;

  @NonNull
  public final ImageView logo;

  /**
   * Same instance as rootView: bind obtains it by casting the root, not through an id lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  /**
   * Bound as osmdroid's MapView, so the layout element must be that class or a subclass.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final FrameLayout pulseContainer;

  /**
   * pulseInnerWhite, pulseMiddle, pulseOuter and the pulseTrail views below are plain Views. bind
   * checks only that each id exists, not any class beyond View.
   */
  @NonNull
  public final View pulseInnerWhite;

  @NonNull
  public final View pulseMiddle;

  @NonNull
  public final View pulseOuter;

  @NonNull
  public final FrameLayout pulseTrailContainer;

  @NonNull
  public final View pulseTrailDot;

  @NonNull
  public final View pulseTrailInnerWhite;

  @NonNull
  public final View pulseTrailMiddle;

  @NonNull
  public final View pulseTrailOuter;

  /**
   * statusConnected, statusConnecting and statusNotConnected are independent fields; nothing in
   * this binding changes their visibility, so the caller decides which one shows.
   */
  @NonNull
  public final LinearLayout statusConnected;

  @NonNull
  public final LinearLayout statusConnecting;

  @NonNull
  public final View statusDot;

  @NonNull
  public final LinearLayout statusNotConnected;

  @NonNull
  public final LinearLayout subInfo;

  @NonNull
  public final ConstraintLayout topContent;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView txtDeviceNameTitle;

  @NonNull
  public final TextView txtDuration;

  @NonNull
  public final TextView txtServerName;

  @NonNull
  public final TextView txtStatusConnecting;

  @NonNull
  public final TextView txtitle;

  private FragmentStellarHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppThemeButton btnConnect, @NonNull LinearLayout card,
      @NonNull LinearLayout chipAutoRotate, @NonNull LinearLayout chipRelay,
      @NonNull LinearLayout connectedSecurityChips,
      @NonNull ConnectionPathView connectionPathView, @NonNull ConstraintLayout content,
      @NonNull ImageView ivGradient, @NonNull ImageView ivInfo, @NonNull ImageView ivProfile,
      @NonNull ImageView ivSelectedCountryFlag, @NonNull View line1,
      @NonNull LinearLayout llExpiryDate, @NonNull ImageView logo, @NonNull ConstraintLayout main,
      @NonNull MapView mapView, @NonNull FrameLayout pulseContainer,
      @NonNull View pulseInnerWhite, @NonNull View pulseMiddle, @NonNull View pulseOuter,
      @NonNull FrameLayout pulseTrailContainer, @NonNull View pulseTrailDot,
      @NonNull View pulseTrailInnerWhite, @NonNull View pulseTrailMiddle,
      @NonNull View pulseTrailOuter, @NonNull LinearLayout statusConnected,
      @NonNull LinearLayout statusConnecting, @NonNull View statusDot,
      @NonNull LinearLayout statusNotConnected, @NonNull LinearLayout subInfo,
      @NonNull ConstraintLayout topContent, @NonNull TextView tvDeviceName,
      @NonNull TextView txtDeviceNameTitle, @NonNull TextView txtDuration,
      @NonNull TextView txtServerName, @NonNull TextView txtStatusConnecting,
      @NonNull TextView txtitle) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.card = card;
    this.chipAutoRotate = chipAutoRotate;
    this.chipRelay = chipRelay;
    this.connectedSecurityChips = connectedSecurityChips;
    this.connectionPathView = connectionPathView;
    this.content = content;
    this.ivGradient = ivGradient;
    this.ivInfo = ivInfo;
    this.ivProfile = ivProfile;
    this.ivSelectedCountryFlag = ivSelectedCountryFlag;
    this.line1 = line1;
    this.llExpiryDate = llExpiryDate;
    this.logo = logo;
    this.main = main;
    this.mapView = mapView;
    this.pulseContainer = pulseContainer;
    this.pulseInnerWhite = pulseInnerWhite;
    this.pulseMiddle = pulseMiddle;
    this.pulseOuter = pulseOuter;
    this.pulseTrailContainer = pulseTrailContainer;
    this.pulseTrailDot = pulseTrailDot;
    this.pulseTrailInnerWhite = pulseTrailInnerWhite;
    this.pulseTrailMiddle = pulseTrailMiddle;
    this.pulseTrailOuter = pulseTrailOuter;
    this.statusConnected = statusConnected;
    this.statusConnecting = statusConnecting;
    this.statusDot = statusDot;
    this.statusNotConnected = statusNotConnected;
    this.subInfo = subInfo;
    this.topContent = topContent;
    this.tvDeviceName = tvDeviceName;
    this.txtDeviceNameTitle = txtDeviceNameTitle;
    this.txtDuration = txtDuration;
    this.txtServerName = txtServerName;
    this.txtStatusConnecting = txtStatusConnecting;
    this.txtitle = txtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The narrowed return type, ConstraintLayout rather than ViewBinding's View, spares callers a
    // cast.
    return rootView;
  }

  @NonNull
  public static FragmentStellarHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStellarHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters while false stops the inflater from attaching. A true
    // attachToParent needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_stellar_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStellarHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each findChildViewById call searches under rootView for one id and returns null when nothing
    // matches. If two views share an id, the first match found is the one bound. The order of
    // these steps, not the layout order, decides which id is reported when several are missing.
    missingId: {
      id = R.id.btnConnect;
      AppThemeButton btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.card;
      LinearLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.chipAutoRotate;
      LinearLayout chipAutoRotate = ViewBindings.findChildViewById(rootView, id);
      if (chipAutoRotate == null) {
        break missingId;
      }

      id = R.id.chipRelay;
      LinearLayout chipRelay = ViewBindings.findChildViewById(rootView, id);
      if (chipRelay == null) {
        break missingId;
      }

      id = R.id.connectedSecurityChips;
      LinearLayout connectedSecurityChips = ViewBindings.findChildViewById(rootView, id);
      if (connectedSecurityChips == null) {
        break missingId;
      }

      id = R.id.connectionPathView;
      ConnectionPathView connectionPathView = ViewBindings.findChildViewById(rootView, id);
      if (connectionPathView == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The id is iv_gradient while the field is ivGradient, the only place in this layout where
      // the two names differ in form.
      id = R.id.iv_gradient;
      ImageView ivGradient = ViewBindings.findChildViewById(rootView, id);
      if (ivGradient == null) {
        break missingId;
      }

      id = R.id.ivInfo;
      ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.ivSelectedCountryFlag;
      ImageView ivSelectedCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedCountryFlag == null) {
        break missingId;
      }

      id = R.id.line1;
      // Requesting plain View means any class found under line1 is accepted.
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.llExpiryDate;
      LinearLayout llExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (llExpiryDate == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException, which leaves
      // bind instead of the missing-view exception; it does not touch id.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.mapView;
      // The MapView type here must match the layout element's class, or the assignment throws
      // ClassCastException.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // pulseContainer and pulseTrailContainer are requested as FrameLayout, so their layout
      // elements must be FrameLayout or a subclass.
      id = R.id.pulseContainer;
      FrameLayout pulseContainer = ViewBindings.findChildViewById(rootView, id);
      if (pulseContainer == null) {
        break missingId;
      }

      id = R.id.pulseInnerWhite;
      View pulseInnerWhite = ViewBindings.findChildViewById(rootView, id);
      if (pulseInnerWhite == null) {
        break missingId;
      }

      id = R.id.pulseMiddle;
      View pulseMiddle = ViewBindings.findChildViewById(rootView, id);
      if (pulseMiddle == null) {
        break missingId;
      }

      id = R.id.pulseOuter;
      View pulseOuter = ViewBindings.findChildViewById(rootView, id);
      if (pulseOuter == null) {
        break missingId;
      }

      id = R.id.pulseTrailContainer;
      FrameLayout pulseTrailContainer = ViewBindings.findChildViewById(rootView, id);
      if (pulseTrailContainer == null) {
        break missingId;
      }

      id = R.id.pulseTrailDot;
      View pulseTrailDot = ViewBindings.findChildViewById(rootView, id);
      if (pulseTrailDot == null) {
        break missingId;
      }

      id = R.id.pulseTrailInnerWhite;
      View pulseTrailInnerWhite = ViewBindings.findChildViewById(rootView, id);
      if (pulseTrailInnerWhite == null) {
        break missingId;
      }

      id = R.id.pulseTrailMiddle;
      View pulseTrailMiddle = ViewBindings.findChildViewById(rootView, id);
      if (pulseTrailMiddle == null) {
        break missingId;
      }

      id = R.id.pulseTrailOuter;
      View pulseTrailOuter = ViewBindings.findChildViewById(rootView, id);
      if (pulseTrailOuter == null) {
        break missingId;
      }

      id = R.id.statusConnected;
      LinearLayout statusConnected = ViewBindings.findChildViewById(rootView, id);
      if (statusConnected == null) {
        break missingId;
      }

      id = R.id.statusConnecting;
      LinearLayout statusConnecting = ViewBindings.findChildViewById(rootView, id);
      if (statusConnecting == null) {
        break missingId;
      }

      // Plain View again: only presence is checked, so statusDot can be any view class.
      id = R.id.statusDot;
      View statusDot = ViewBindings.findChildViewById(rootView, id);
      if (statusDot == null) {
        break missingId;
      }

      id = R.id.statusNotConnected;
      LinearLayout statusNotConnected = ViewBindings.findChildViewById(rootView, id);
      if (statusNotConnected == null) {
        break missingId;
      }

      id = R.id.subInfo;
      LinearLayout subInfo = ViewBindings.findChildViewById(rootView, id);
      if (subInfo == null) {
        break missingId;
      }

      id = R.id.topContent;
      ConstraintLayout topContent = ViewBindings.findChildViewById(rootView, id);
      if (topContent == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.txtDeviceNameTitle;
      TextView txtDeviceNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceNameTitle == null) {
        break missingId;
      }

      id = R.id.txtDuration;
      TextView txtDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtDuration == null) {
        break missingId;
      }

      id = R.id.txtServerName;
      TextView txtServerName = ViewBindings.findChildViewById(rootView, id);
      if (txtServerName == null) {
        break missingId;
      }

      id = R.id.txtStatusConnecting;
      TextView txtStatusConnecting = ViewBindings.findChildViewById(rootView, id);
      if (txtStatusConnecting == null) {
        break missingId;
      }

      // Last lookup; getting past it means every required child exists and the binding can be
      // built.
      id = R.id.txtitle;
      TextView txtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtitle == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Many neighbours share a
      // type (View, LinearLayout, TextView, ImageView), so a swapped pair would still compile but
      // put the wrong view in a field.
      return new FragmentStellarHomeBinding((ConstraintLayout) rootView, btnConnect, card,
          chipAutoRotate, chipRelay, connectedSecurityChips, connectionPathView, content, ivGradient,
          ivInfo, ivProfile, ivSelectedCountryFlag, line1, llExpiryDate, logo, main, mapView,
          pulseContainer, pulseInnerWhite, pulseMiddle, pulseOuter, pulseTrailContainer,
          pulseTrailDot, pulseTrailInnerWhite, pulseTrailMiddle, pulseTrailOuter, statusConnected,
          statusConnecting, statusDot, statusNotConnected, subInfo, topContent, tvDeviceName,
          txtDeviceNameTitle, txtDuration, txtServerName, txtStatusConnecting, txtitle);
    }
    // id names the lookup that failed; for example, if only tvDeviceName is absent, its
    // package-qualified resource name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view therefore fails here with a NullPointerException at bind
    // time, not later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
