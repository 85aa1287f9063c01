/*
 * Gives typed access to the views of the about layout. inflate builds the tree from R.layout.about
 * and passes the root to bind. bind finds each of the six required TextViews by id and throws a
 * NullPointerException naming the first id it cannot find. The root must be a ScrollView.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public final class AboutBinding implements ViewBinding {
    /**
     * This is the layout root returned by getRoot. The public fields are views that bind found
     * beneath it.
     */
    @NonNull private final ScrollView rootView;

    @NonNull public final TextView fullLicenses;

    @NonNull public final TextView opensslVersion;

    @NonNull public final TextView translation;

    @NonNull public final TextView version;

    @NonNull public final TextView versionOvpn2;

    @NonNull public final TextView versionOvpn3;

    private AboutBinding(@NonNull ScrollView rootView, @NonNull TextView fullLicenses,
                         @NonNull TextView opensslVersion, @NonNull TextView translation,
                         @NonNull TextView version, @NonNull TextView versionOvpn2,
                         @NonNull TextView versionOvpn3) {
        this.rootView = rootView;
        this.fullLicenses = fullLicenses;
        this.opensslVersion = opensslVersion;
        this.translation = translation;
        this.version = version;
        this.versionOvpn2 = versionOvpn2;
        this.versionOvpn3 = versionOvpn3;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not resolved against any container,
        // and the view is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                       boolean attachToParent) {
        // Inflation never attaches here. The view is added by hand afterwards, so bind always gets
        // the layout root itself and not the parent. If attachToParent is true while parent is
        // null, the call fails at addView with a NullPointerException.
        View root = inflater.inflate(R.layout.about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AboutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each step stores the id before searching, so after a break, id names the view that was
        // missing. Checks run in field order, and only the first missing view is reported. For
        // example, if translation is absent, id is R.id.translation, and the message ends with a
        // name of the form package:id/translation.
        missingId: {
            id = R.id.full_licenses;
            TextView fullLicenses = ViewBindings.findChildViewById(rootView, id);
            if (fullLicenses == null) {
                break missingId;
            }

            id = R.id.openssl_version;
            TextView opensslVersion = ViewBindings.findChildViewById(rootView, id);
            if (opensslVersion == null) {
                break missingId;
            }

            id = R.id.translation;
            TextView translation = ViewBindings.findChildViewById(rootView, id);
            if (translation == null) {
                break missingId;
            }

            id = R.id.version;
            TextView version = ViewBindings.findChildViewById(rootView, id);
            if (version == null) {
                break missingId;
            }

            id = R.id.version_ovpn2;
            TextView versionOvpn2 = ViewBindings.findChildViewById(rootView, id);
            if (versionOvpn2 == null) {
                break missingId;
            }

            id = R.id.version_ovpn3;
            TextView versionOvpn3 = ViewBindings.findChildViewById(rootView, id);
            if (versionOvpn3 == null) {
                break missingId;
            }

            // This cast throws ClassCastException when rootView is not a ScrollView.
            return new AboutBinding((ScrollView) rootView, fullLicenses, opensslVersion, translation,
                    version, versionOvpn2, versionOvpn3);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
