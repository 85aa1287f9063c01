/*
 * Binds layout_trial_activation_dialog's two buttons to typed fields, from a new inflation or from
 * a root that is already inflated. bind() returns a binding only if both are present. Otherwise it
 * throws a NullPointerException naming the first id it could not find.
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
 * Binds layout_trial_activation_dialog (TrialActivationDialogFragment). Both buttons are plain
 * TextViews that only take click listeners. The root must be a LinearLayout.
 */
public final class LayoutTrialActivationDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnActivate;

    @NonNull
    public final TextView btnCancel;

    /**
     * Private, so bind() is the only source of instances, and both buttons are known to be
     * non-null.
     */
    private LayoutTrialActivationDialogBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnActivate, @NonNull TextView btnCancel) {
        this.rootView = rootView;
        this.btnActivate = btnActivate;
        this.btnCancel = btnCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTrialActivationDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTrialActivationDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent gives only layout params. A true attachToParent
        // then needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.layout_trial_activation_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTrialActivationDialogBinding bind(@NonNull View rootView) {
        // On the first missing view, id holds its resource id for the error message.
        int id;
        // btnActivate is checked before btnCancel, so if both are missing the error names
        // btnActivate. A failed lookup skips the return and goes to the throw.
        missingId: {
            id = R.id.btnActivate;
            TextView btnActivate = ViewBindings.findChildViewById(rootView, id);
            if (btnActivate == null) {
                break missingId;
            }

            id = R.id.btnCancel;
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            // The LinearLayout cast is made only after both buttons were found, so a root of
            // another type gives a ClassCastException, not a missing-id error.
            return new LayoutTrialActivationDialogBinding((LinearLayout) rootView, btnActivate,
                    btnCancel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
