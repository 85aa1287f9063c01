/*
 * Holds typed references to the views of the fragment_login layout, found once by id. inflate
 * creates the layout without attaching it, adds it to the parent if asked, then calls bind. bind
 * looks up each required view in turn and either builds the binding or throws, naming the first
 * missing id. getRoot returns the ScrollView root that the fragment shows.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;
import de.blinkt.stellar.customViews.AppThemeButton;

/**
 * Binds fragment_login (LoginFragment). submitLogin is an AppThemeButton because the fragment
 * calls its showLoading() and showText(); the two EditTexts are read through getText(). The root
 * must be a ScrollView.
 */
public final class FragmentLoginBinding implements ViewBinding {
    /**
     * Kept private, so callers reach the root only through getRoot, already typed as ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView btnForgotPassword;

    @NonNull
    public final LinearLayout contOptionCreateAccount;

    @NonNull
    public final EditText etEmail;

    @NonNull
    public final EditText etPassword;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final AppThemeButton submitLogin;

    /**
     * Private, so instances come only from bind, which supplies every field non-null.
     */
    private FragmentLoginBinding(@NonNull ScrollView rootView, @NonNull TextView btnForgotPassword,
            @NonNull LinearLayout contOptionCreateAccount, @NonNull EditText etEmail,
            @NonNull EditText etPassword, @NonNull ImageView ivBack,
            @NonNull AppThemeButton submitLogin) {
        this.rootView = rootView;
        this.btnForgotPassword = btnForgotPassword;
        this.contOptionCreateAccount = contOptionCreateAccount;
        this.etEmail = etEmail;
        this.etPassword = etPassword;
        this.ivBack = ivBack;
        this.submitLogin = submitLogin;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with no parent means the layout_ attributes of the XML root are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false even when attaching, because attaching here would
        // return the parent instead of the layout root; the parent still supplies layout params.
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        // When attachToParent is true, parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoginBinding bind(@NonNull View rootView) {
        // On the first missing view, id holds its resource id for the error message.
        int id;
        // Each lookup leaves the block on null and skips the return, so falling out of the block
        // always means a view is missing.
        missingId: {
            id = R.id.btnForgotPassword;
            // findChildViewById is generic, so this assignment casts: a view with this id but of
            // another class throws ClassCastException, not the exception below.
            TextView btnForgotPassword = ViewBindings.findChildViewById(rootView, id);
            if (btnForgotPassword == null) {
                break missingId;
            }

            id = R.id.contOptionCreateAccount;
            LinearLayout contOptionCreateAccount = ViewBindings.findChildViewById(rootView, id);
            if (contOptionCreateAccount == null) {
                break missingId;
            }

            // Lookups run in this fixed order; with etEmail and ivBack both missing, the error
            // names etEmail.
            id = R.id.etEmail;
            EditText etEmail = ViewBindings.findChildViewById(rootView, id);
            if (etEmail == null) {
                break missingId;
            }

            id = R.id.etPassword;
            EditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.submitLogin;
            AppThemeButton submitLogin = ViewBindings.findChildViewById(rootView, id);
            if (submitLogin == null) {
                break missingId;
            }

            // The root is cast rather than looked up; a root of another class throws
            // ClassCastException here.
            return new FragmentLoginBinding((ScrollView) rootView, btnForgotPassword,
                    contOptionCreateAccount, etEmail, etPassword, ivBack, submitLogin);
        }
        // id still holds the first view not found, so the message names exactly that view.
        String missingId = rootView.getResources().getResourceName(id);
        // The type is NullPointerException even though nothing was dereferenced; code that guards
        // against a layout mismatch must catch this type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
