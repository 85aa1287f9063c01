/*
 * Binds the tabs layout, which is only ever inflated into an existing parent. inflate adds the
 * layout's content to parent, then bind searches parent for the PagerTabStrip, so the binding's
 * root is the parent rather than a view of this layout. A missing strip gives a
 * NullPointerException naming its id.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.PagerTabStrip;

import de.blinkt.openvpn.R;

/**
 * Binding class for the layout tabs.xml.
 * <p>
 * This simplifies access to the views in the layout.
 */
public final class TabsBinding implements ViewBinding {
    /**
     * Holds the parent passed to inflate or the view passed to bind, not necessarily the layout's
     * own top view.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final PagerTabStrip slidingTabs;

    private TabsBinding(@NonNull View rootView, @NonNull PagerTabStrip slidingTabs) {
        this.rootView = rootView;
        this.slidingTabs = slidingTabs;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflate a new instance of layout tabs.xml from the given LayoutInflater and parent ViewGroup.
     */
    @NonNull
    public static TabsBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent is rejected because the layout can only be added to an existing container.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated content to parent.
        inflater.inflate(R.layout.tabs, parent);
        // Binding to parent means the strip must be found somewhere beneath parent.
        return bind(parent);
    }

    @NonNull
    public static TabsBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.sliding_tabs;
            PagerTabStrip slidingTabs = ViewBindings.findChildViewById(rootView, id);
            if (slidingTabs == null) {
                break missingId;
            }

            // No cast is needed, since the root is kept as a plain View.
            return new TabsBinding(rootView, slidingTabs);
        }
        // Converts the id into its resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
