/*
 * Wraps the view tree of the settings_usereditable layout and holds references to its root, two
 * LinearLayout sections and a message TextView. inflate builds the tree and hands it to bind, or a
 * caller passes an existing tree straight to bind. bind looks up each child by id and throws a
 * NullPointerException naming the first id it cannot find, so a binding exists only when every
 * field is filled.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

/**
 * Binding class for the layout settings_usereditable.xml.
 * <p>
 * This simplifies access to the views in the layout.
 */
public final class SettingsUsereditableBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout externalAuth;

    @NonNull
    public final LinearLayout keystore;

    @NonNull
    public final TextView messageUserEdit;

    /**
     * Only bind calls this, and only after every child lookup has succeeded, which keeps the
     * non-null fields honest.
     */
    private SettingsUsereditableBinding(@NonNull LinearLayout rootView,
                                       @NonNull LinearLayout externalAuth, @NonNull LinearLayout keystore,
                                       @NonNull TextView messageUserEdit) {
        this.rootView = rootView;
        this.externalAuth = externalAuth;
        this.keystore = keystore;
        this.messageUserEdit = messageUserEdit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsUsereditableBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate a new instance of layout settings_usereditable.xml from the given
     * LayoutInflater.
     */
    @NonNull
    public static SettingsUsereditableBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while forcing attach to false lets the inflater take layout params from
        // parent; adding the view is done separately below.
        View root = inflater.inflate(R.layout.settings_usereditable, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsUsereditableBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up, so after a break it identifies the missing view.
        int id;
        missingId:
        {
            id = R.id.external_auth;
            LinearLayout externalAuth = ViewBindings.findChildViewById(rootView, id);
            if (externalAuth == null) {
                break missingId;
            }

            id = R.id.keystore;
            LinearLayout keystore = ViewBindings.findChildViewById(rootView, id);
            if (keystore == null) {
                break missingId;
            }

            id = R.id.messageUserEdit;
            TextView messageUserEdit = ViewBindings.findChildViewById(rootView, id);
            if (messageUserEdit == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout, even when all three
            // children were found.
            return new SettingsUsereditableBinding((LinearLayout) rootView, externalAuth,
                    keystore, messageUserEdit);
        }
        // Lookups run in a fixed order, so a tree lacking both keystore and messageUserEdit
        // reports keystore, the first failure.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
