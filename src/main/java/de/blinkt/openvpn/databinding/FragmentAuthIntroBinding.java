/*
 * Binds the fragment_auth_intro layout, a ConstraintLayout root holding TextViews and two
 * LinearLayouts, into one object. The inflate methods call bind, which first takes the root itself
 * as authIntro and then looks up six children by id, building the binding only when all are
 * present. getRoot and authIntro therefore return the same view. A missing child ends in a
 * NullPointerException naming its resource, and a root of the wrong type ends in a
 * ClassCastException.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class FragmentAuthIntroBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout authIntro;

    @NonNull
    public final TextView btnLogin;

    @NonNull
    public final LinearLayout contIntro;

    @NonNull
    public final LinearLayout contOptionCreateAccount;

    @NonNull
    public final TextView enterUsingId;

    @NonNull
    public final TextView txtChoosehowStel;

    @NonNull
    public final TextView txtStellerProtect;

    private FragmentAuthIntroBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull ConstraintLayout authIntro, @NonNull TextView btnLogin,
                                     @NonNull LinearLayout contIntro, @NonNull LinearLayout contOptionCreateAccount,
                                     @NonNull TextView enterUsingId, @NonNull TextView txtChoosehowStel,
                                     @NonNull TextView txtStellerProtect) {
        this.rootView = rootView;
        this.authIntro = authIntro;
        this.btnLogin = btnLogin;
        this.contIntro = contIntro;
        this.contOptionCreateAccount = contOptionCreateAccount;
        this.enterUsingId = enterUsingId;
        this.txtChoosehowStel = txtChoosehowStel;
        this.txtStellerProtect = txtStellerProtect;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAuthIntroBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent given, the root is returned unattached and without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAuthIntroBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to resolve the root's layout attributes; attaching through the
        // inflater would make it return the parent, so the add is done separately.
        View root = inflater.inflate(R.layout.fragment_auth_intro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAuthIntroBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast comes before any lookup, so a root that is not a ConstraintLayout fails
            // here before any missing child is reported; the lookups below search only under the
            // root, which is why the root is taken directly.
            ConstraintLayout authIntro = (ConstraintLayout) rootView;

            // From here id is reassigned before each lookup so a break leaves the first missing
            // one; with btnLogin and contIntro found but contOptionCreateAccount absent, the
            // message names contOptionCreateAccount.
            id = R.id.btnLogin;
            TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) {
                break missingId;
            }

            id = R.id.contIntro;
            LinearLayout contIntro = ViewBindings.findChildViewById(rootView, id);
            if (contIntro == null) {
                break missingId;
            }

            id = R.id.contOptionCreateAccount;
            LinearLayout contOptionCreateAccount = ViewBindings.findChildViewById(rootView, id);
            if (contOptionCreateAccount == null) {
                break missingId;
            }

            id = R.id.enterUsingId;
            TextView enterUsingId = ViewBindings.findChildViewById(rootView, id);
            if (enterUsingId == null) {
                break missingId;
            }

            id = R.id.txtChoosehowStel;
            TextView txtChoosehowStel = ViewBindings.findChildViewById(rootView, id);
            if (txtChoosehowStel == null) {
                break missingId;
            }

            id = R.id.txtStellerProtect;
            TextView txtStellerProtect = ViewBindings.findChildViewById(rootView, id);
            if (txtStellerProtect == null) {
                break missingId;
            }

            return new FragmentAuthIntroBinding((ConstraintLayout) rootView, authIntro, btnLogin,
                    contIntro, contOptionCreateAccount, enterUsingId, txtChoosehowStel, txtStellerProtect);
        }
        // Turns the numeric id into its full resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
