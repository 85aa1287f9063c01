/*
 * Wraps the vpn_list_item layout: a LinearLayout root with a settings ImageView, title and
 * subtitle TextViews, a left-hand LinearLayout and a widget frame LinearLayout. inflate builds the
 * tree and passes it to bind, which finds the five children by id in a fixed order. If any is
 * missing, bind throws a NullPointerException naming the first id not found, so every field of a
 * returned binding is non-null. The widget frame is looked up by a platform id rather than one of
 * the app's own ids.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

/**
 * Binding class for the layout vpn_list_item.xml.
 * <p>
 * This simplifies access to the views in the layout.
 */
public final class VpnListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView quickeditSettings;

    @NonNull
    public final TextView vpnItemSubtitle;

    @NonNull
    public final TextView vpnItemTitle;

    @NonNull
    public final LinearLayout vpnListItemLeft;

    @NonNull
    public final LinearLayout widgetFrame;

    /**
     * Private, so bind is the only way to obtain an instance, and only after all five children are
     * found.
     */
    private VpnListItemBinding(@NonNull LinearLayout rootView,
                               @NonNull ImageView quickeditSettings,
                               @NonNull TextView vpnItemSubtitle, @NonNull TextView vpnItemTitle,
                               @NonNull LinearLayout vpnListItemLeft,
                               @NonNull LinearLayout widgetFrame) {
        this.rootView = rootView;
        this.quickeditSettings = quickeditSettings;
        this.vpnItemSubtitle = vpnItemSubtitle;
        this.vpnItemTitle = vpnItemTitle;
        this.vpnListItemLeft = vpnListItemLeft;
        this.widgetFrame = widgetFrame;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VpnListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the row is returned detached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate a new instance of layout vpn_list_item.xml from the given LayoutInflater.
     */
    @NonNull
    public static VpnListItemBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params; attachment is decided by the flag below.
        View root = inflater.inflate(R.layout.vpn_list_item, parent, false);
        // A true attachToParent with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VpnListItemBinding bind(@NonNull View rootView) {
        // Set before each lookup so that after a break it names the missing view.
        int id;
        missingId:
        {
            id = R.id.quickedit_settings;
            ImageView quickeditSettings = ViewBindings.findChildViewById(rootView, id);
            if (quickeditSettings == null) {
                break missingId;
            }

            id = R.id.vpn_item_subtitle;
            TextView vpnItemSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (vpnItemSubtitle == null) {
                break missingId;
            }

            id = R.id.vpn_item_title;
            TextView vpnItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (vpnItemTitle == null) {
                break missingId;
            }

            id = R.id.vpn_list_item_left;
            LinearLayout vpnListItemLeft = ViewBindings.findChildViewById(rootView, id);
            if (vpnListItemLeft == null) {
                break missingId;
            }

            // This id belongs to the platform's R class, so the layout must declare the frame with
            // the @android:id prefix or this lookup fails.
            id = android.R.id.widget_frame;
            LinearLayout widgetFrame = ViewBindings.findChildViewById(rootView, id);
            if (widgetFrame == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new VpnListItemBinding((LinearLayout) rootView, quickeditSettings,
                    vpnItemSubtitle, vpnItemTitle, vpnListItemLeft, widgetFrame);
        }
        // Order decides the message: with both vpn_item_title and widget_frame absent,
        // vpn_item_title is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
