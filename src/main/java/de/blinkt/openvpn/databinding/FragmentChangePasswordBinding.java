/*
 * Ties the views of fragment_change_password to typed fields. inflate() builds the layout and
 * hands it to bind(), or bind() takes a root that is already inflated and looks up all six
 * required views. A binding exists only when every view was found, so callers read its fields
 * without null checks. A missing view ends in a NullPointerException instead, and no binding is
 * returned.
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
 * Binds fragment_change_password (ChangePasswordFragment). The toggle icons must be ImageViews
 * and the password fields EditTexts, since EditText.togglePasswordVisibility takes the icon as an
 * ImageView. The submit button keeps the id submitRegister. The root must be a ScrollView.
 */
public final class FragmentChangePasswordBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final EditText etConfirmPassword;

    @NonNull
    public final EditText etPassword;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivToggleConfirmPassword;

    @NonNull
    public final ImageView ivTogglePassword;

    @NonNull
    public final AppThemeButton submitRegister;

    /**
     * Private, so bind() is the only way to get a binding, and every argument it receives has
     * already been checked for null.
     */
    private FragmentChangePasswordBinding(@NonNull ScrollView rootView,
            @NonNull EditText etConfirmPassword, @NonNull EditText etPassword,
            @NonNull ImageView ivBack, @NonNull ImageView ivToggleConfirmPassword,
            @NonNull ImageView ivTogglePassword, @NonNull AppThemeButton submitRegister) {
        this.rootView = rootView;
        this.etConfirmPassword = etConfirmPassword;
        this.etPassword = etPassword;
        this.ivBack = ivBack;
        this.ivToggleConfirmPassword = ivToggleConfirmPassword;
        this.ivTogglePassword = ivTogglePassword;
        this.submitRegister = submitRegister;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and stays
     * detached.
     */
    @NonNull
    public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false, so the parent only supplies layout params, and the
        // view is added by hand below. Passing true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
        // On the first missing view, id holds its resource id for the error message.
        int id;
        // Each failed lookup jumps straight to the error path after this labelled block. The
        // return inside it is reached only when all six lookups succeed. Lookups run in the order
        // listed, so when both password fields are missing the message names etConfirmPassword.
        missingId: {
            id = R.id.etConfirmPassword;
            // findChildViewById searches the root's descendants, not the root itself. A view found
            // under this id but of another type fails here with a ClassCastException, not with the
            // NullPointerException below.
            EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
            if (etConfirmPassword == null) {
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

            id = R.id.ivToggleConfirmPassword;
            ImageView ivToggleConfirmPassword = ViewBindings.findChildViewById(rootView, id);
            if (ivToggleConfirmPassword == null) {
                break missingId;
            }

            id = R.id.ivTogglePassword;
            ImageView ivTogglePassword = ViewBindings.findChildViewById(rootView, id);
            if (ivTogglePassword == null) {
                break missingId;
            }

            id = R.id.submitRegister;
            AppThemeButton submitRegister = ViewBindings.findChildViewById(rootView, id);
            if (submitRegister == null) {
                break missingId;
            }

            // The cast is made only after every child was found, so a root of the wrong type shows
            // up as a ClassCastException rather than as a missing id.
            return new FragmentChangePasswordBinding((ScrollView) rootView, etConfirmPassword,
                    etPassword, ivBack, ivToggleConfirmPassword, ivTogglePassword, submitRegister);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
