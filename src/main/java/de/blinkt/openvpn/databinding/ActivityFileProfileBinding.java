/*
 * Gives typed access to the eleven views of the file-profile layout: the path label, hint, status
 * text, progress bar, connect and disconnect buttons, and the username and password inputs.
 * inflate builds the tree from R.layout.activity_file_profile and hands the root to bind. bind
 * finds every view by id under that root and fails fast with the name of the first one missing.
 * The root must be a ScrollView.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

/**
 * Class for accessing views in the corresponding layout resource file.
 */
public final class ActivityFileProfileBinding implements ViewBinding {
    /**
     * This is private and exposed only through getRoot. It is separate from rootLinearLayout,
     * which is a descendant that bind finds by id.
     */
    @NonNull private final ScrollView rootView;

    @NonNull public final TextView configPathLabel;

    @NonNull public final Button connectButton;

    @NonNull public final ProgressBar connectionProgress;

    @NonNull public final Button disconnectButton;

    @NonNull public final TextView fileHint;

    @NonNull public final TextView header;

    @NonNull public final EditText passwordInput;

    @NonNull public final LinearLayout rootLinearLayout;

    @NonNull public final TextView statusText;

    /**
     * Typed as a plain View, so a view of any class carrying this id satisfies bind.
     */
    @NonNull public final View statusbarBackground;

    @NonNull public final EditText usernameInput;

    /**
     * Private, so every instance comes from bind, which has already checked that each field is
     * non-null.
     */
    private ActivityFileProfileBinding(@NonNull ScrollView rootView,
                                       @NonNull TextView configPathLabel, @NonNull Button connectButton,
                                       @NonNull ProgressBar connectionProgress,
                                       @NonNull Button disconnectButton, @NonNull TextView fileHint,
                                       @NonNull TextView header, @NonNull EditText passwordInput,
                                       @NonNull LinearLayout rootLinearLayout,
                                       @NonNull TextView statusText, @NonNull View statusbarBackground,
                                       @NonNull EditText usernameInput) {
        this.rootView = rootView;
        this.configPathLabel = configPathLabel;
        this.connectButton = connectButton;
        this.connectionProgress = connectionProgress;
        this.disconnectButton = disconnectButton;
        this.fileHint = fileHint;
        this.header = header;
        this.passwordInput = passwordInput;
        this.rootLinearLayout = rootLinearLayout;
        this.statusText = statusText;
        this.statusbarBackground = statusbarBackground;
        this.usernameInput = usernameInput;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFileProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and with no parent, so the root's layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFileProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the layout root. When attachToParent is
        // requested, the root is added to the parent afterwards, and a null parent then fails at
        // addView.
        View root = inflater.inflate(R.layout.activity_file_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFileProfileBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Before each lookup, id is set to the view being sought, so a break leaves id pointing at
        // the missing view. For example, if the first ten views are present but username_input is
        // not, id stays R.id.username_input when the exception is built.
        missingId: {
            id = R.id.config_path_label;
            TextView configPathLabel = ViewBindings.findChildViewById(rootView, id);
            if (configPathLabel == null) {
                break missingId;
            }

            id = R.id.connect_button;
            Button connectButton = ViewBindings.findChildViewById(rootView, id);
            if (connectButton == null) {
                break missingId;
            }

            id = R.id.connection_progress;
            ProgressBar connectionProgress = ViewBindings.findChildViewById(rootView, id);
            if (connectionProgress == null) {
                break missingId;
            }

            id = R.id.disconnect_button;
            Button disconnectButton = ViewBindings.findChildViewById(rootView, id);
            if (disconnectButton == null) {
                break missingId;
            }

            id = R.id.file_hint;
            TextView fileHint = ViewBindings.findChildViewById(rootView, id);
            if (fileHint == null) {
                break missingId;
            }

            id = R.id.header;
            TextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.password_input;
            EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
            if (passwordInput == null) {
                break missingId;
            }

            id = R.id.root_linear_layout;
            LinearLayout rootLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (rootLinearLayout == null) {
                break missingId;
            }

            id = R.id.status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.statusbar_background;
            View statusbarBackground = ViewBindings.findChildViewById(rootView, id);
            if (statusbarBackground == null) {
                break missingId;
            }

            id = R.id.username_input;
            EditText usernameInput = ViewBindings.findChildViewById(rootView, id);
            if (usernameInput == null) {
                break missingId;
            }

            // This cast throws ClassCastException when rootView is not a ScrollView.
            return new ActivityFileProfileBinding((ScrollView) rootView, configPathLabel,
                    connectButton, connectionProgress, disconnectButton, fileHint, header,
                    passwordInput, rootLinearLayout, statusText, statusbarBackground, usernameInput);
        }
        // The message carries the missing view's resource name, not its numeric id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
