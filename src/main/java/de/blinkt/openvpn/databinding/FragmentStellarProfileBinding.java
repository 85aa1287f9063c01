/*
 * Binds the views of the fragment_stellar_profile layout into one object whose final fields hold
 * direct references, so callers don't repeat lookups. Either inflate overload builds the view tree
 * and passes its root to bind. bind finds each required child by resource id in a fixed order and
 * throws a NullPointerException naming the first absent id. The root must be a ConstraintLayout
 * and is exposed both through getRoot() and as the main field. Instances come only from bind,
 * since the constructor is private.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot(). Every field is
 * final and set once in the constructor, so a binding always refers to the tree it was bound from
 * and cannot be re-pointed at another one.
 */
public final class FragmentStellarProfileBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and reached through getRoot(); bind stores the same
   * object in main.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnCheckmark;

  /**
   * btnCheckmarkRelay and btnCheckmarkRotate are SwitchCompat, while btnCheckmark is an ImageView;
   * if the layout's view under one of these ids is another class, the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final SwitchCompat btnCheckmarkRelay;

  @NonNull
  public final SwitchCompat btnCheckmarkRotate;

  @NonNull
  public final ConstraintLayout clAutoConnect;

  @NonNull
  public final ConstraintLayout clAutoRotate;

  @NonNull
  public final ConstraintLayout clRelay;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView ivAutoConnect;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCheckmarkRelay;

  @NonNull
  public final ImageView ivCheckmarkRotate;

  @NonNull
  public final ImageView ivCompanyLogo;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivLogout;

  @NonNull
  public final ImageView ivRelay;

  @NonNull
  public final ImageView ivRotate;

  /**
   * The four line fields are typed as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final View line5;

  @NonNull
  public final LinearLayout llExpiryDate;

  @NonNull
  public final LinearLayout llInfoShareViewSecret;

  /**
   * llLogout and llWipeTokenContainer are ConstraintLayouts even though their prefix matches the
   * LinearLayout fields; the declared type follows the layout, not the name.
   */
  @NonNull
  public final ConstraintLayout llLogout;

  @NonNull
  public final LinearLayout llShareViewSecret;

  @NonNull
  public final LinearLayout llUseActivationCode;

  @NonNull
  public final ConstraintLayout llWipeTokenContainer;

  /**
   * Holds the root view itself, the same reference as rootView, not a separate child found by id.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView titleAccount;

  @NonNull
  public final TextView titleDeviceName;

  @NonNull
  public final TextView tvAccountNumber;

  @NonNull
  public final TextView tvAutoConnect;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvRelay;

  @NonNull
  public final TextView tvRotate;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtDuration;

  @NonNull
  public final TextView txtExpireDate;

  private FragmentStellarProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnCheckmark, @NonNull SwitchCompat btnCheckmarkRelay,
      @NonNull SwitchCompat btnCheckmarkRotate, @NonNull ConstraintLayout clAutoConnect,
      @NonNull ConstraintLayout clAutoRotate, @NonNull ConstraintLayout clRelay,
      @NonNull LinearLayout content, @NonNull ImageView ivAutoConnect, @NonNull ImageView ivBack,
      @NonNull ImageView ivCheckmarkRelay, @NonNull ImageView ivCheckmarkRotate,
      @NonNull ImageView ivCompanyLogo, @NonNull ImageView ivCopy, @NonNull ImageView ivLogout,
      @NonNull ImageView ivRelay, @NonNull ImageView ivRotate, @NonNull View line,
      @NonNull View line3, @NonNull View line4, @NonNull View line5,
      @NonNull LinearLayout llExpiryDate, @NonNull LinearLayout llInfoShareViewSecret,
      @NonNull ConstraintLayout llLogout, @NonNull LinearLayout llShareViewSecret,
      @NonNull LinearLayout llUseActivationCode, @NonNull ConstraintLayout llWipeTokenContainer,
      @NonNull ConstraintLayout main, @NonNull TextView titleAccount,
      @NonNull TextView titleDeviceName, @NonNull TextView tvAccountNumber,
      @NonNull TextView tvAutoConnect, @NonNull TextView tvDeviceName, @NonNull TextView tvPrivacy,
      @NonNull TextView tvRelay, @NonNull TextView tvRotate, @NonNull TextView txtDate,
      @NonNull TextView txtDuration, @NonNull TextView txtExpireDate) {
    this.rootView = rootView;
    this.btnCheckmark = btnCheckmark;
    this.btnCheckmarkRelay = btnCheckmarkRelay;
    this.btnCheckmarkRotate = btnCheckmarkRotate;
    this.clAutoConnect = clAutoConnect;
    this.clAutoRotate = clAutoRotate;
    this.clRelay = clRelay;
    this.content = content;
    this.ivAutoConnect = ivAutoConnect;
    this.ivBack = ivBack;
    this.ivCheckmarkRelay = ivCheckmarkRelay;
    this.ivCheckmarkRotate = ivCheckmarkRotate;
    this.ivCompanyLogo = ivCompanyLogo;
    this.ivCopy = ivCopy;
    this.ivLogout = ivLogout;
    this.ivRelay = ivRelay;
    this.ivRotate = ivRotate;
    this.line = line;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.llExpiryDate = llExpiryDate;
    this.llInfoShareViewSecret = llInfoShareViewSecret;
    this.llLogout = llLogout;
    this.llShareViewSecret = llShareViewSecret;
    this.llUseActivationCode = llUseActivationCode;
    this.llWipeTokenContainer = llWipeTokenContainer;
    this.main = main;
    this.titleAccount = titleAccount;
    this.titleDeviceName = titleDeviceName;
    this.tvAccountNumber = tvAccountNumber;
    this.tvAutoConnect = tvAutoConnect;
    this.tvDeviceName = tvDeviceName;
    this.tvPrivacy = tvPrivacy;
    this.tvRelay = tvRelay;
    this.tvRotate = tvRotate;
    this.txtDate = txtDate;
    this.txtDuration = txtDuration;
    this.txtExpireDate = txtExpireDate;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): no container supplies layout parameters and
   * nothing is attached.
   */
  @NonNull
  public static FragmentStellarProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally attaches it to parent, and returns the bound result of bind.
   */
  @NonNull
  public static FragmentStellarProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout parameters from it. attachToRoot stays false
    // because inflating with true returns the parent instead of the layout root, and bind would
    // then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_stellar_profile, parent, false);
    // Attaching is done by hand, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches beneath rootView, so rootView must be the root of this layout. The
   * method either returns a binding with every field populated or throws; it never returns null.
   */
  @NonNull
  public static FragmentStellarProfileBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the constructor call and landing
    // on the error path below. Leaving the block any other way is impossible, because its last
    // statement returns.
    missingId: {
      // The lookup order decides which id is reported when several views are missing. For example,
      // if btnCheckmark is found but btnCheckmarkRelay is not, the break leaves id at
      // R.id.btnCheckmarkRelay and the message names that view.
      id = R.id.btnCheckmark;
      ImageView btnCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckmark == null) {
        break missingId;
      }

      id = R.id.btnCheckmarkRelay;
      SwitchCompat btnCheckmarkRelay = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckmarkRelay == null) {
        break missingId;
      }

      id = R.id.btnCheckmarkRotate;
      SwitchCompat btnCheckmarkRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckmarkRotate == null) {
        break missingId;
      }

      id = R.id.cl_autoConnect;
      ConstraintLayout clAutoConnect = ViewBindings.findChildViewById(rootView, id);
      if (clAutoConnect == null) {
        break missingId;
      }

      id = R.id.cl_auto_rotate;
      ConstraintLayout clAutoRotate = ViewBindings.findChildViewById(rootView, id);
      if (clAutoRotate == null) {
        break missingId;
      }

      id = R.id.cl_relay;
      ConstraintLayout clRelay = ViewBindings.findChildViewById(rootView, id);
      if (clRelay == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.ivAutoConnect;
      ImageView ivAutoConnect = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoConnect == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCheckmarkRelay;
      ImageView ivCheckmarkRelay = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckmarkRelay == null) {
        break missingId;
      }

      id = R.id.ivCheckmarkRotate;
      ImageView ivCheckmarkRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckmarkRotate == null) {
        break missingId;
      }

      id = R.id.ivCompanyLogo;
      ImageView ivCompanyLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivCompanyLogo == null) {
        break missingId;
      }

      id = R.id.ivCopy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.ivLogout;
      ImageView ivLogout = ViewBindings.findChildViewById(rootView, id);
      if (ivLogout == null) {
        break missingId;
      }

      id = R.id.ivRelay;
      ImageView ivRelay = ViewBindings.findChildViewById(rootView, id);
      if (ivRelay == null) {
        break missingId;
      }

      id = R.id.ivRotate;
      ImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line5;
      View line5 = ViewBindings.findChildViewById(rootView, id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.llExpiryDate;
      LinearLayout llExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (llExpiryDate == null) {
        break missingId;
      }

      id = R.id.llInfoShareViewSecret;
      LinearLayout llInfoShareViewSecret = ViewBindings.findChildViewById(rootView, id);
      if (llInfoShareViewSecret == null) {
        break missingId;
      }

      id = R.id.llLogout;
      ConstraintLayout llLogout = ViewBindings.findChildViewById(rootView, id);
      if (llLogout == null) {
        break missingId;
      }

      id = R.id.llShareViewSecret;
      LinearLayout llShareViewSecret = ViewBindings.findChildViewById(rootView, id);
      if (llShareViewSecret == null) {
        break missingId;
      }

      id = R.id.llUseActivationCode;
      LinearLayout llUseActivationCode = ViewBindings.findChildViewById(rootView, id);
      if (llUseActivationCode == null) {
        break missingId;
      }

      id = R.id.llWipeTokenContainer;
      ConstraintLayout llWipeTokenContainer = ViewBindings.findChildViewById(rootView, id);
      if (llWipeTokenContainer == null) {
        break missingId;
      }

      // The root is not looked up but cast directly, so a layout whose root isn't a
      // ConstraintLayout fails here with ClassCastException instead of the missing-view message.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.titleAccount;
      TextView titleAccount = ViewBindings.findChildViewById(rootView, id);
      if (titleAccount == null) {
        break missingId;
      }

      id = R.id.titleDeviceName;
      TextView titleDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (titleDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_account_number;
      TextView tvAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountNumber == null) {
        break missingId;
      }

      id = R.id.tvAutoConnect;
      TextView tvAutoConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoConnect == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tvRelay;
      TextView tvRelay = ViewBindings.findChildViewById(rootView, id);
      if (tvRelay == null) {
        break missingId;
      }

      id = R.id.tvRotate;
      TextView tvRotate = ViewBindings.findChildViewById(rootView, id);
      if (tvRotate == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtDuration;
      TextView txtDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtDuration == null) {
        break missingId;
      }

      id = R.id.txtExpireDate;
      TextView txtExpireDate = ViewBindings.findChildViewById(rootView, id);
      if (txtExpireDate == null) {
        break missingId;
      }

      // rootView is cast again for the private field; both casts yield the same object, so
      // getRoot() and main are interchangeable.
      return new FragmentStellarProfileBinding((ConstraintLayout) rootView, btnCheckmark,
          btnCheckmarkRelay, btnCheckmarkRotate, clAutoConnect, clAutoRotate, clRelay, content,
          ivAutoConnect, ivBack, ivCheckmarkRelay, ivCheckmarkRotate, ivCompanyLogo, ivCopy,
          ivLogout, ivRelay, ivRotate, line, line3, line4, line5, llExpiryDate,
          llInfoShareViewSecret, llLogout, llShareViewSecret, llUseActivationCode,
          llWipeTokenContainer, main, titleAccount, titleDeviceName, tvAccountNumber, tvAutoConnect,
          tvDeviceName, tvPrivacy, tvRelay, tvRotate, txtDate, txtDuration, txtExpireDate);
    }
    // Turns the numeric id of the first missing view into its full resource name, so the message
    // reads as the XML id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException, in line with the non-null
    // contract the fields declare.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
