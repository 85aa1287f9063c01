/*
 * Holds typed references to the views of the register layout, so a screen can reach them without
 * its own lookups. Callers get an instance from inflate, which inflates the layout and passes the
 * new root to bind, or from bind directly on a view that is already inflated. bind checks six
 * required children in a fixed order and throws on the first one that is absent, so a returned
 * instance never holds a null field. getRoot gives back the ScrollView that the caller attaches or
 * returns as its content view.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;
import de.blinkt.stellar.customViews.AppThemeButton;

/**
 * Binds fragment_register (RegisterFragment). ppAnonemousRegister (spelling kept) is shown in
 * place of btnInstantRegister while an instant account is created. The root must be a ScrollView.
 */
public final class FragmentRegisterBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, typed as ScrollView to match the cast in
     * bind.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Each public view field is final and is set once by the constructor, from a lookup that bind
     * has already checked for null.
     */
    @NonNull
    public final TextView btnInstantRegister;

    @NonNull
    public final EditText etRegisterEmail;

    @NonNull
    public final EditText etRegisterPassword;

    @NonNull
    public final ImageView ivBackRegister;

    @NonNull
    public final ProgressBar ppAnonemousRegister;

    @NonNull
    public final AppThemeButton submitRegister;

    /**
     * Private, so instances come only from bind, which has checked every argument first.
     */
    private FragmentRegisterBinding(@NonNull ScrollView rootView,
            @NonNull TextView btnInstantRegister, @NonNull EditText etRegisterEmail,
            @NonNull EditText etRegisterPassword, @NonNull ImageView ivBackRegister,
            @NonNull ProgressBar ppAnonemousRegister, @NonNull AppThemeButton submitRegister) {
        this.rootView = rootView;
        this.btnInstantRegister = btnInstantRegister;
        this.etRegisterEmail = etRegisterEmail;
        this.etRegisterPassword = etRegisterPassword;
        this.ivBackRegister = ivBackRegister;
        this.ppAnonemousRegister = ppAnonemousRegister;
        this.submitRegister = submitRegister;
    }

    /**
     * Narrows ViewBinding's return type to ScrollView, so callers need no cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * With a null parent, LayoutInflater has no parent to build the root's layout params from, so
     * the root layout attributes in the XML are not applied.
     */
    @NonNull
    public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false and attaches by hand below. The parent then only supplies
        // the root's layout params, and bind always receives the layout's own root rather than the
        // parent.
        View root = inflater.inflate(R.layout.fragment_register, parent, false);
        // When attachToParent is true, parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRegisterBinding bind(@NonNull View rootView) {
        // On the first missing view, id holds its resource id for the error message.
        int id;
        // The label and the String below share the name missingId, which Java allows because
        // labels have their own namespace. The code after this block runs only after a break,
        // because success leaves through the return.
        missingId: {
            id = R.id.btnInstantRegister;
            // The generic result is cast to TextView at this assignment, so a view with this id
            // but of another class throws ClassCastException here instead of returning null.
            TextView btnInstantRegister = ViewBindings.findChildViewById(rootView, id);
            if (btnInstantRegister == null) {
                break missingId;
            }

            id = R.id.etRegisterEmail;
            EditText etRegisterEmail = ViewBindings.findChildViewById(rootView, id);
            if (etRegisterEmail == null) {
                break missingId;
            }

            // For example, if the layout lacks etRegisterPassword, id is set here, the lookup
            // gives null, and the break skips ivBackRegister, ppAnonemousRegister and
            // submitRegister; the message then names etRegisterPassword.
            id = R.id.etRegisterPassword;
            EditText etRegisterPassword = ViewBindings.findChildViewById(rootView, id);
            if (etRegisterPassword == null) {
                break missingId;
            }

            id = R.id.ivBackRegister;
            ImageView ivBackRegister = ViewBindings.findChildViewById(rootView, id);
            if (ivBackRegister == null) {
                break missingId;
            }

            id = R.id.ppAnonemousRegister;
            ProgressBar ppAnonemousRegister = ViewBindings.findChildViewById(rootView, id);
            if (ppAnonemousRegister == null) {
                break missingId;
            }

            id = R.id.submitRegister;
            AppThemeButton submitRegister = ViewBindings.findChildViewById(rootView, id);
            if (submitRegister == null) {
                break missingId;
            }

            // The root is cast rather than looked up; a root of another class throws
            // ClassCastException here.
            return new FragmentRegisterBinding((ScrollView) rootView, btnInstantRegister,
                    etRegisterEmail, etRegisterPassword, ivBackRegister, ppAnonemousRegister,
                    submitRegister);
        }
        // id still holds the first view not found, so the message names exactly that view.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is a NullPointerException, so any caller that handles a missing view must
        // catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
