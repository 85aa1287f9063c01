/*
 * Gives typed access to the settings header of the allowed-applications layout: two switches and a
 * label. inflate builds the tree from R.layout.allowed_application_settings and hands the root to
 * bind. bind finds each view by id and throws a NullPointerException naming the first id it cannot
 * find. The root must be a LinearLayout.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

/**
 * Class for accessing views in the corresponding layout resource file.
 */
public final class AllowedApplicationSettingsBinding implements ViewBinding {
    /**
     * This is the layout root returned by getRoot. The public fields are descendants found by id.
     */
    @NonNull private final LinearLayout rootView;

    /**
     * This is a platform Switch. A view with this id but a different class would fail with a
     * ClassCastException inside bind.
     */
    @NonNull public final Switch allowBypass;

    @NonNull public final Switch defaultAllow;

    @NonNull public final TextView defaultAllowText;

    private AllowedApplicationSettingsBinding(@NonNull LinearLayout rootView,
                                              @NonNull Switch allowBypass, @NonNull Switch defaultAllow,
                                              @NonNull TextView defaultAllowText) {
        this.rootView = rootView;
        this.allowBypass = allowBypass;
        this.defaultAllow = defaultAllow;
        this.defaultAllowText = defaultAllowText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AllowedApplicationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AllowedApplicationSettingsBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is never attached during inflation. It is added to parent afterwards only on
        // request, and a null parent then throws at addView.
        View root = inflater.inflate(R.layout.allowed_application_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AllowedApplicationSettingsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // The three lookups run in field order. If default_allow_text were missing, id would still
        // hold R.id.default_allow_text at the break, and the message would carry its resource
        // name.
        missingId: {
            id = R.id.allow_bypass;
            Switch allowBypass = ViewBindings.findChildViewById(rootView, id);
            if (allowBypass == null) {
                break missingId;
            }

            id = R.id.default_allow;
            Switch defaultAllow = ViewBindings.findChildViewById(rootView, id);
            if (defaultAllow == null) {
                break missingId;
            }

            id = R.id.default_allow_text;
            TextView defaultAllowText = ViewBindings.findChildViewById(rootView, id);
            if (defaultAllowText == null) {
                break missingId;
            }

            // This cast throws ClassCastException when rootView is not a LinearLayout.
            return new AllowedApplicationSettingsBinding((LinearLayout) rootView, allowBypass,
                    defaultAllow, defaultAllowText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
