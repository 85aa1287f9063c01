/*
 * Wraps the view_pager_item layout and exposes only its CardView root, with no child fields.
 * inflate builds the tree and passes it to bind, which checks for null and casts the root.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import de.blinkt.openvpn.R;

/**
 * Binding class for the layout view_pager_item.xml.
 * <p>
 * This simplifies access to the views in the layout.
 */
public final class ViewPagerItemBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    private ViewPagerItemBinding(@NonNull CardView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, without a parent to supply layout params.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate a new instance of layout view_pager_item.xml from the given LayoutInflater.
     */
    @NonNull
    public static ViewPagerItemBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is forced to false so that any addView happens only when attachToParent asks for
        // it.
        View root = inflater.inflate(R.layout.view_pager_item, parent, false);
        if (attachToParent) {
            // A null parent here fails at addView.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPagerItemBinding bind(@NonNull View rootView) {
        // Gives a NullPointerException labelled rootView before the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a CardView; no child lookups are made.
        return new ViewPagerItemBinding((CardView) rootView);
    }
}
