/*
 * Wraps the viewconfig layout: a RelativeLayout root containing a TextView exposed as configview.
 * inflate builds the tree and hands it to bind, or a caller binds an existing tree directly. bind
 * looks up the TextView by id and throws a NullPointerException naming that id if it is absent.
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
 * Binding class for the layout viewconfig.xml.
 * <p>
 * This simplifies access to the views in the layout.
 */
public final class ViewconfigBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView configview;

    /**
     * Private, so the only instances come from bind after configview has been found.
     */
    private ViewconfigBinding(@NonNull RelativeLayout rootView, @NonNull TextView configview) {
        this.rootView = rootView;
        this.configview = configview;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewconfigBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving the root detached and without container layout params.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate a new instance of layout viewconfig.xml from the given LayoutInflater.
     */
    @NonNull
    public static ViewconfigBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies only layout params here; attachment is decided below.
        View root = inflater.inflate(R.layout.viewconfig, parent, false);
        // attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewconfigBinding bind(@NonNull View rootView) {
        // Holds the id being looked up so the error path can report it.
        int id;
        missingId:
        {
            id = R.id.configview;
            TextView configview = ViewBindings.findChildViewById(rootView, id);
            if (configview == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a RelativeLayout.
            return new ViewconfigBinding((RelativeLayout) rootView, configview);
        }
        // Reached only when configview was not found; its resource name is put into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
