/*
 * Turns the dialog_success layout, a CardView root with four TextViews, into one object with a
 * typed field per view. Both inflate methods end in bind, which can also take a view inflated
 * elsewhere. bind looks the children up by id in a fixed order and builds the object only when all
 * four are found, so no field is ever null.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class DialogSuccessBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnSubmit;

    @NonNull
    public final TextView txtStellerProtect;

    @NonNull
    public final TextView txtWelcometoStel;

    private DialogSuccessBinding(@NonNull CardView rootView, @NonNull TextView btnCancel,
                                 @NonNull TextView btnSubmit, @NonNull TextView txtStellerProtect,
                                 @NonNull TextView txtWelcometoStel) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSubmit = btnSubmit;
        this.txtStellerProtect = txtStellerProtect;
        this.txtWelcometoStel = txtWelcometoStel;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSuccessBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout attributes become params of the parent's
        // type; attaching is done by hand below so the returned root stays the layout root.
        View root = inflater.inflate(R.layout.dialog_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSuccessBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before the lookup, so a break leaves the first missing id here;
        // with btnCancel found but btnSubmit absent, id ends as R.id.btnSubmit and the last two
        // lookups never run.
        missingId: {
            id = R.id.btnCancel;
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnSubmit;
            TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.txtStellerProtect;
            TextView txtStellerProtect = ViewBindings.findChildViewById(rootView, id);
            if (txtStellerProtect == null) {
                break missingId;
            }

            id = R.id.txtWelcometoStel;
            TextView txtWelcometoStel = ViewBindings.findChildViewById(rootView, id);
            if (txtWelcometoStel == null) {
                break missingId;
            }

            return new DialogSuccessBinding((CardView) rootView, btnCancel, btnSubmit,
                    txtStellerProtect, txtWelcometoStel);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
