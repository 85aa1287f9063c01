/*
 * Gives typed access to one application entry: its icon, its name and a selection checkbox.
 * inflate builds the tree from R.layout.allowed_application_layout and passes the root to bind.
 * bind finds the three views by id and throws a NullPointerException naming the first id it cannot
 * find. The root must be a GridLayout.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

/**
 * Class for accessing views in the corresponding layout resource file.
 */
public final class AllowedApplicationLayoutBinding implements ViewBinding {
    /**
     * This is the layout root returned by getRoot. The three public fields are found beneath it.
     */
    @NonNull private final GridLayout rootView;

    @NonNull public final ImageView appIcon;

    @NonNull public final TextView appName;

    @NonNull public final CheckBox appSelected;

    private AllowedApplicationLayoutBinding(@NonNull GridLayout rootView,
                                            @NonNull ImageView appIcon, @NonNull TextView appName, @NonNull CheckBox appSelected) {
        this.rootView = rootView;
        this.appIcon = appIcon;
        this.appName = appName;
        this.appSelected = appSelected;
    }

    @Override
    @NonNull
    public GridLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AllowedApplicationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so nothing is attached and the root's layout_ attributes are
        // not resolved.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AllowedApplicationLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflated root is returned even when a parent is given. The
        // parent is still used for layout parameters, and it receives the view only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.allowed_application_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AllowedApplicationLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id always holds the id of the lookup in progress, so a break reports that id. For
        // example, if app_name is missing, app_icon has been found and the exception names
        // app_name.
        missingId: {
            id = R.id.app_icon;
            ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
            if (appIcon == null) {
                break missingId;
            }

            id = R.id.app_name;
            TextView appName = ViewBindings.findChildViewById(rootView, id);
            if (appName == null) {
                break missingId;
            }

            id = R.id.app_selected;
            CheckBox appSelected = ViewBindings.findChildViewById(rootView, id);
            if (appSelected == null) {
                break missingId;
            }

            // This cast throws ClassCastException when rootView is not a GridLayout.
            return new AllowedApplicationLayoutBinding((GridLayout) rootView, appIcon, appName,
                    appSelected);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
