/*
 * Wraps the speedviewitem layout: a RelativeLayout root with four TextViews for blocksintime,
 * blocksize, ciphername and speed. inflate builds the tree and passes it to bind; bind finds each
 * TextView by id in a fixed order and throws a NullPointerException naming the first one it cannot
 * find. A binding is only built once all four are found, so callers can use any field without null
 * checks.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

/**
 * Binding class for the layout speedviewitem.xml.
 * <p>
 * This simplifies access to the views in the layout.
 */
public final class SpeedviewitemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView blocksintime;

    @NonNull
    public final TextView blocksize;

    @NonNull
    public final TextView ciphername;

    @NonNull
    public final TextView speed;

    /**
     * Private so that bind, which verifies every child first, is the only way to obtain an
     * instance.
     */
    private SpeedviewitemBinding(@NonNull RelativeLayout rootView,
                                 @NonNull TextView blocksintime, @NonNull TextView blocksize,
                                 @NonNull TextView ciphername, @NonNull TextView speed) {
        this.rootView = rootView;
        this.blocksintime = blocksintime;
        this.blocksize = blocksize;
        this.ciphername = ciphername;
        this.speed = speed;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SpeedviewitemBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with a null parent and no attachment, so the row comes back
        // detached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate a new instance of layout speedviewitem.xml from the given LayoutInflater.
     */
    @NonNull
    public static SpeedviewitemBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is forced to false here so the inflater only reads layout params from parent; the
        // optional addView follows.
        View root = inflater.inflate(R.layout.speedviewitem, parent, false);
        // A true attachToParent with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SpeedviewitemBinding bind(@NonNull View rootView) {
        // Updated before every lookup so the failure path can name the view that was not found.
        int id;
        // Each failed lookup breaks out of this block to the shared error code below; reaching the
        // return means all four views exist.
        missingId:
        {
            id = R.id.blocksintime;
            TextView blocksintime = ViewBindings.findChildViewById(rootView, id);
            if (blocksintime == null) {
                break missingId;
            }

            id = R.id.blocksize;
            TextView blocksize = ViewBindings.findChildViewById(rootView, id);
            if (blocksize == null) {
                break missingId;
            }

            id = R.id.ciphername;
            TextView ciphername = ViewBindings.findChildViewById(rootView, id);
            if (ciphername == null) {
                break missingId;
            }

            id = R.id.speed;
            TextView speed = ViewBindings.findChildViewById(rootView, id);
            if (speed == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a RelativeLayout.
            return new SpeedviewitemBinding((RelativeLayout) rootView, blocksintime, blocksize,
                    ciphername, speed);
        }
        // For example, with blocksize and speed both missing, id still holds blocksize when the
        // block is left, so only blocksize is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
