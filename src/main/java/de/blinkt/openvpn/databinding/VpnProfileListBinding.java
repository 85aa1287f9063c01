/*
 * Wraps the vpn_profile_list layout: a FrameLayout root holding a ListView, an empty-state
 * LinearLayout and three TextViews for the add and import hints and a notification permission
 * message. inflate builds the tree and passes it to bind, or a caller binds an existing tree
 * directly. bind finds the five children by id in a fixed order and throws a NullPointerException
 * naming the first one missing. The list and empty views use platform ids, while the other three
 * use the app's own ids.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

/**
 * Binding class for the layout vpn_profile_list.xml.
 * <p>
 * This simplifies access to the views in the layout.
 */
public final class VpnProfileListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView addNewVpnHint;

    @NonNull
    public final LinearLayout empty;

    @NonNull
    public final TextView importVpnHint;

    @NonNull
    public final ListView list;

    @NonNull
    public final TextView notificationPermission;

    /**
     * Private, so instances come only from bind, after every child lookup has succeeded.
     */
    private VpnProfileListBinding(@NonNull FrameLayout rootView,
                                  @NonNull TextView addNewVpnHint, @NonNull LinearLayout empty,
                                  @NonNull TextView importVpnHint, @NonNull ListView list,
                                  @NonNull TextView notificationPermission) {
        this.rootView = rootView;
        this.addNewVpnHint = addNewVpnHint;
        this.empty = empty;
        this.importVpnHint = importVpnHint;
        this.list = list;
        this.notificationPermission = notificationPermission;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VpnProfileListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to supply layout params.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate a new instance of layout vpn_profile_list.xml from the given LayoutInflater.
     */
    @NonNull
    public static VpnProfileListBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater reads layout params from parent but never attaches here; addView below does
        // that on request.
        View root = inflater.inflate(R.layout.vpn_profile_list, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VpnProfileListBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so the error path can name it.
        int id;
        missingId:
        {
            id = R.id.add_new_vpn_hint;
            TextView addNewVpnHint = ViewBindings.findChildViewById(rootView, id);
            if (addNewVpnHint == null) {
                break missingId;
            }

            // A platform id, so the layout must use the @android:id prefix for this view.
            id = android.R.id.empty;
            LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }

            id = R.id.import_vpn_hint;
            TextView importVpnHint = ViewBindings.findChildViewById(rootView, id);
            if (importVpnHint == null) {
                break missingId;
            }

            // Also a platform id; a layout declaring the list under an app id would fail here.
            id = android.R.id.list;
            ListView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.notification_permission;
            TextView notificationPermission = ViewBindings.findChildViewById(rootView, id);
            if (notificationPermission == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a FrameLayout.
            return new VpnProfileListBinding((FrameLayout) rootView, addNewVpnHint, empty,
                    importVpnHint, list, notificationPermission);
        }
        // With both import_vpn_hint and notification_permission missing, import_vpn_hint is named,
        // since it is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
