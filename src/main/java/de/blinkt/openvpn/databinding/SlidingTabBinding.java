/*
 * Wraps the sliding_tab layout, whose root TextView is also exposed as tabTitle. inflate builds
 * the tree and passes it to bind, which needs no child lookup, only a null check and a cast.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.blinkt.openvpn.R;

/**
 * Binding class for the layout sliding_tab.xml.
 * <p>
 * This simplifies access to the views in the layout.
 */
public final class SlidingTabBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView tabTitle;

    private SlidingTabBinding(@NonNull TextView rootView, @NonNull TextView tabTitle) {
        this.rootView = rootView;
        this.tabTitle = tabTitle;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SlidingTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to supply layout params.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate a new instance of layout sliding_tab.xml from the given LayoutInflater.
     */
    @NonNull
    public static SlidingTabBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sliding_tab, parent, false);
        if (attachToParent) {
            // Only valid with a non-null parent, as addView is called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SlidingTabBinding bind(@NonNull View rootView) {
        // Reports a null root as a NullPointerException labelled rootView before the cast runs.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // tabTitle and the root are the same TextView; a root of any other type throws
        // ClassCastException.
        TextView tabTitle = (TextView) rootView;

        return new SlidingTabBinding((TextView) rootView, tabTitle);
    }
}
