/*
 * Binds the eleven child views of the fragment_verify_otp layout into final fields: four
 * LinearLayouts, four EditTexts, one ImageView and two TextViews. Both inflate overloads build the
 * tree and pass its root to bind. bind finds each child by id in declaration order and throws
 * NullPointerException naming the first one absent. Unlike a binding with a main field, this one
 * exposes the ConstraintLayout root only through getRoot().
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class FragmentVerifyOtpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contEnterOtp;

  @NonNull
  public final LinearLayout contOptionResendCode;

  /**
   * The four EditTexts are separate widgets under ids et_OTP through et_OTP3; the binding only
   * holds references and adds no listeners or text handling between them.
   */
  @NonNull
  public final EditText etOTP;

  @NonNull
  public final EditText etOTP1;

  @NonNull
  public final EditText etOTP2;

  @NonNull
  public final EditText etOTP3;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout llOTP;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvSignUpWithDifferent;

  /**
   * Only bind calls this, with every argument already checked non-null. The four EditText
   * parameters share a type, so swapping two in the call would compile but bind the wrong fields.
   */
  private FragmentVerifyOtpBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contEnterOtp, @NonNull LinearLayout contOptionResendCode,
      @NonNull EditText etOTP, @NonNull EditText etOTP1, @NonNull EditText etOTP2,
      @NonNull EditText etOTP3, @NonNull ImageView ivBack, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout llOTP, @NonNull TextView tvEmail,
      @NonNull TextView tvSignUpWithDifferent) {
    this.rootView = rootView;
    this.contEnterOtp = contEnterOtp;
    this.contOptionResendCode = contOptionResendCode;
    this.etOTP = etOTP;
    this.etOTP1 = etOTP1;
    this.etOTP2 = etOTP2;
    this.etOTP3 = etOTP3;
    this.ivBack = ivBack;
    this.linearLayout2 = linearLayout2;
    this.llOTP = llOTP;
    this.tvEmail = tvEmail;
    this.tvSignUpWithDifferent = tvSignUpWithDifferent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerifyOtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerifyOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters; attaching via addView keeps bind working on the
    // layout root and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_verify_otp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerifyOtpBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      // Lookups stop at the first null. For example, with cont_enter_otp present and
      // contOptionResendCode absent, id is left at R.id.contOptionResendCode for the message.
      id = R.id.cont_enter_otp;
      LinearLayout contEnterOtp = ViewBindings.findChildViewById(rootView, id);
      if (contEnterOtp == null) {
        break missingId;
      }

      id = R.id.contOptionResendCode;
      LinearLayout contOptionResendCode = ViewBindings.findChildViewById(rootView, id);
      if (contOptionResendCode == null) {
        break missingId;
      }

      id = R.id.et_OTP;
      EditText etOTP = ViewBindings.findChildViewById(rootView, id);
      if (etOTP == null) {
        break missingId;
      }

      id = R.id.et_OTP1;
      EditText etOTP1 = ViewBindings.findChildViewById(rootView, id);
      if (etOTP1 == null) {
        break missingId;
      }

      id = R.id.et_OTP2;
      EditText etOTP2 = ViewBindings.findChildViewById(rootView, id);
      if (etOTP2 == null) {
        break missingId;
      }

      id = R.id.et_OTP3;
      EditText etOTP3 = ViewBindings.findChildViewById(rootView, id);
      if (etOTP3 == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.ll_OTP;
      LinearLayout llOTP = ViewBindings.findChildViewById(rootView, id);
      if (llOTP == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvSignUpWithDifferent;
      TextView tvSignUpWithDifferent = ViewBindings.findChildViewById(rootView, id);
      if (tvSignUpWithDifferent == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups, so a root of a
      // different class throws ClassCastException at this point instead of the missing-view error.
      return new FragmentVerifyOtpBinding((ConstraintLayout) rootView, contEnterOtp,
          contOptionResendCode, etOTP, etOTP1, etOTP2, etOTP3, ivBack, linearLayout2, llOTP,
          tvEmail, tvSignUpWithDifferent);
    }
    // getResourceName turns the stored numeric id into the view's full resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
