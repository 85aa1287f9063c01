/*
 * Wraps the share_fab layout, whose root is itself the ImageButton exposed as shareConfig. inflate
 * builds the tree and passes it to bind, which checks and casts the root without any child lookup.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.blinkt.openvpn.R;

/**
 * Binding class for the layout share_fab.xml.
 * <p>
 * This simplifies access to the views in the layout.
 */
public final class ShareFabBinding implements ViewBinding {
    @NonNull
    private final ImageButton rootView;

    @NonNull
    public final ImageButton shareConfig;

    private ShareFabBinding(@NonNull ImageButton rootView, @NonNull ImageButton shareConfig) {
        this.rootView = rootView;
        this.shareConfig = shareConfig;
    }

    @Override
    @NonNull
    public ImageButton getRoot() {
        return rootView;
    }

    @NonNull
    public static ShareFabBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the button is returned detached and without container
        // layout params.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate a new instance of layout share_fab.xml from the given LayoutInflater.
     */
    @NonNull
    public static ShareFabBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.share_fab, parent, false);
        if (attachToParent) {
            // Requires a non-null parent, since addView is called on it without a check.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShareFabBinding bind(@NonNull View rootView) {
        // Gives a NullPointerException labelled rootView rather than failing later at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is the button itself, so both fields reference one ImageButton; any other view
        // type throws ClassCastException here.
        ImageButton shareConfig = (ImageButton) rootView;

        return new ShareFabBinding((ImageButton) rootView, shareConfig);
    }
}
