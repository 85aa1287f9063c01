/*
 * Binds fragment_login_using_account's account field, back icon and submit button to typed fields.
 * inflate() creates the layout and passes it to bind(), and bind() checks each required view in
 * turn. A binding exists only if all three were found. Otherwise a NullPointerException reports
 * the first missing id.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;
import de.blinkt.stellar.customViews.AppThemeButton;

/**
 * Binds fragment_login_using_account (LoginUsingAccountFragment). submitUsingAccount is an
 * AppThemeButton because the fragment switches it between loading and text. The root must be a
 * ScrollView.
 */
public final class FragmentLoginUsingAccountBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final EditText etAccountNumber;

    @NonNull
    public final ImageView ivBackUsingAccount;

    @NonNull
    public final AppThemeButton submitUsingAccount;

    /**
     * Private, so a binding is never built with a view that bind() has not found.
     */
    private FragmentLoginUsingAccountBinding(@NonNull ScrollView rootView,
            @NonNull EditText etAccountNumber, @NonNull ImageView ivBackUsingAccount,
            @NonNull AppThemeButton submitUsingAccount) {
        this.rootView = rootView;
        this.etAccountNumber = etAccountNumber;
        this.ivBackUsingAccount = ivBackUsingAccount;
        this.submitUsingAccount = submitUsingAccount;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoginUsingAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root is returned detached and
        // without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoginUsingAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that bind() sees the layout's own root, then adds the root
        // to the parent by hand. attachToParent true with a null parent throws a
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_login_using_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoginUsingAccountBinding bind(@NonNull View rootView) {
        // On the first missing view, id holds its resource id for the error message.
        int id;
        // The lookups run in the order etAccountNumber, ivBackUsingAccount, submitUsingAccount.
        // The first one that is absent breaks out of the block, so only that id is reported.
        missingId: {
            id = R.id.etAccountNumber;
            // Only descendants of the root are searched. A match of the wrong class throws a
            // ClassCastException here instead of reaching the missing-id error.
            EditText etAccountNumber = ViewBindings.findChildViewById(rootView, id);
            if (etAccountNumber == null) {
                break missingId;
            }

            id = R.id.ivBackUsingAccount;
            ImageView ivBackUsingAccount = ViewBindings.findChildViewById(rootView, id);
            if (ivBackUsingAccount == null) {
                break missingId;
            }

            id = R.id.submitUsingAccount;
            AppThemeButton submitUsingAccount = ViewBindings.findChildViewById(rootView, id);
            if (submitUsingAccount == null) {
                break missingId;
            }

            // Reached only after all three checks pass. A root that is not a ScrollView then fails
            // the cast with a ClassCastException.
            return new FragmentLoginUsingAccountBinding((ScrollView) rootView, etAccountNumber,
                    ivBackUsingAccount, submitUsingAccount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
