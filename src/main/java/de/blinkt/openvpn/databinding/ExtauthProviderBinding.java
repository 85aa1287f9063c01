/*
 * Turns the extauth_provider layout, a RelativeLayout root holding a Button, a Spinner and three
 * TextViews, into one object with a typed field per view. The inflate methods create the view tree
 * and pass it to bind. bind finds the five children by id in the order the fields are declared and
 * throws if any is absent, so a returned binding always has all five.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class ExtauthProviderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button configureExtauthButton;

    @NonNull
    public final TextView extauthDetail;

    @NonNull
    public final Spinner extauthSpinner;

    @NonNull
    public final TextView extauthTitle;

    @NonNull
    public final TextView title;

    private ExtauthProviderBinding(@NonNull RelativeLayout rootView,
                                   @NonNull Button configureExtauthButton,
                                   @NonNull TextView extauthDetail, @NonNull Spinner extauthSpinner,
                                   @NonNull TextView extauthTitle, @NonNull TextView title) {
        this.rootView = rootView;
        this.configureExtauthButton = configureExtauthButton;
        this.extauthDetail = extauthDetail;
        this.extauthSpinner = extauthSpinner;
        this.extauthTitle = extauthTitle;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExtauthProviderBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating without a container: the root gets no parent layout params and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExtauthProviderBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, because the parent is needed only to build
        // layout params; adding by hand afterwards lets the method return the layout root instead
        // of the parent.
        View root = inflater.inflate(R.layout.extauth_provider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExtauthProviderBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up; after a break it names the first view not found.
        int id;
        missingId: {
            id = R.id.configure_extauth_button;
            Button configureExtauthButton = ViewBindings.findChildViewById(rootView, id);
            if (configureExtauthButton == null) {
                break missingId;
            }

            id = R.id.extauth_detail;
            TextView extauthDetail = ViewBindings.findChildViewById(rootView, id);
            if (extauthDetail == null) {
                break missingId;
            }

            id = R.id.extauth_spinner;
            Spinner extauthSpinner = ViewBindings.findChildViewById(rootView, id);
            if (extauthSpinner == null) {
                break missingId;
            }

            id = R.id.extauth_title;
            TextView extauthTitle = ViewBindings.findChildViewById(rootView, id);
            if (extauthTitle == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only if all five lookups succeed; the cast needs the root to be a
            // RelativeLayout, else it throws ClassCastException.
            return new ExtauthProviderBinding((RelativeLayout) rootView, configureExtauthButton,
                    extauthDetail, extauthSpinner, extauthTitle, title);
        }
        // The message carries the full resource name, e.g. the spinner's id name when only
        // configure_extauth_button and extauth_detail were found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
