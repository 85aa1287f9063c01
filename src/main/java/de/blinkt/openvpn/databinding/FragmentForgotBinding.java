/*
 * Binds the three required views of fragment_forgot to typed fields, either from a fresh inflation
 * or from a root that is already inflated. bind() returns a binding only when every view is
 * present, so the fields are never null. Otherwise it throws a NullPointerException that names the
 * missing id.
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
 * Binds fragment_forgot (ForgotFragment). etEmailForgotPass is an EditText because the fragment
 * reads its text and sets its error. The root must be a ScrollView.
 */
public final class FragmentForgotBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final EditText etEmailForgotPass;

    @NonNull
    public final ImageView ivBackForgotPassword;

    @NonNull
    public final AppThemeButton submitForgotPass;

    /**
     * Private, so instances come only from bind(), after all three lookups have succeeded.
     */
    private FragmentForgotBinding(@NonNull ScrollView rootView, @NonNull EditText etEmailForgotPass,
            @NonNull ImageView ivBackForgotPassword, @NonNull AppThemeButton submitForgotPass) {
        this.rootView = rootView;
        this.etEmailForgotPass = etEmailForgotPass;
        this.ivBackForgotPassword = ivBackForgotPassword;
        this.submitForgotPass = submitForgotPass;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentForgotBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root carries no container layout params and is not attached
        // to any view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentForgotBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for its layout params. Attaching is done separately below, and
        // it requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_forgot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentForgotBinding bind(@NonNull View rootView) {
        // On the first missing view, id holds its resource id for the error message.
        int id;
        // A lookup that fails breaks out of this block to the throw below. If both
        // etEmailForgotPass and submitForgotPass are missing, the message names etEmailForgotPass,
        // since it is checked first.
        missingId: {
            id = R.id.etEmailForgotPass;
            // The search covers the root's descendants only. A view with this id but of a
            // different class throws a ClassCastException on assignment.
            EditText etEmailForgotPass = ViewBindings.findChildViewById(rootView, id);
            if (etEmailForgotPass == null) {
                break missingId;
            }

            id = R.id.ivBackForgotPassword;
            ImageView ivBackForgotPassword = ViewBindings.findChildViewById(rootView, id);
            if (ivBackForgotPassword == null) {
                break missingId;
            }

            id = R.id.submitForgotPass;
            AppThemeButton submitForgotPass = ViewBindings.findChildViewById(rootView, id);
            if (submitForgotPass == null) {
                break missingId;
            }

            // The cast to ScrollView comes last, so a root of the wrong type fails only once every
            // child lookup has passed.
            return new FragmentForgotBinding((ScrollView) rootView, etEmailForgotPass,
                    ivBackForgotPassword, submitForgotPass);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
