/*
 * Wraps the userpass layout: a LinearLayout root with username and password EditTexts and two
 * CheckBoxes for saving and showing the password. inflate builds the tree and hands it to bind,
 * which resolves the four children by id in a fixed order. If any child is absent, bind throws a
 * NullPointerException naming the first missing id, so a returned binding always has every field
 * set. getRoot hands back the LinearLayout for attaching or showing the whole form.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

/**
 * Binding class for the layout userpass.xml.
 * <p>
 * This simplifies access to the views in the layout.
 */
public final class UserpassBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText password;

    @NonNull
    public final CheckBox savePassword;

    @NonNull
    public final CheckBox showPassword;

    @NonNull
    public final EditText username;

    /**
     * Private, so instances come only from bind, after all four children are verified.
     */
    private UserpassBinding(@NonNull LinearLayout rootView, @NonNull EditText password,
                            @NonNull CheckBox savePassword, @NonNull CheckBox showPassword,
                            @NonNull EditText username) {
        this.rootView = rootView;
        this.password = password;
        this.savePassword = savePassword;
        this.showPassword = showPassword;
        this.username = username;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserpassBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attachment, so the form comes back detached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate a new instance of layout userpass.xml from the given LayoutInflater.
     */
    @NonNull
    public static UserpassBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater uses parent only to read layout params; attachment is decided by the flag
        // below.
        View root = inflater.inflate(R.layout.userpass, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserpassBinding bind(@NonNull View rootView) {
        // Set before each lookup so the error path can name the view that was not found.
        int id;
        // Each failed lookup breaks to the shared error code after this block; falling through to
        // the return means every child exists.
        missingId:
        {
            id = R.id.password;
            EditText password = ViewBindings.findChildViewById(rootView, id);
            if (password == null) {
                break missingId;
            }

            id = R.id.save_password;
            CheckBox savePassword = ViewBindings.findChildViewById(rootView, id);
            if (savePassword == null) {
                break missingId;
            }

            id = R.id.show_password;
            CheckBox showPassword = ViewBindings.findChildViewById(rootView, id);
            if (showPassword == null) {
                break missingId;
            }

            id = R.id.username;
            EditText username = ViewBindings.findChildViewById(rootView, id);
            if (username == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout, even when
            // every child was found.
            return new UserpassBinding((LinearLayout) rootView, password, savePassword,
                    showPassword, username);
        }
        // Lookups go password, save_password, show_password, username, so a tree missing both
        // CheckBoxes reports save_password.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
