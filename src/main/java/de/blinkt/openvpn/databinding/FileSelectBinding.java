/*
 * Binds the file_select layout, a RelativeLayout root with two Buttons and three TextViews, into
 * one object with a field per view. Both inflate methods build the tree and call bind, which looks
 * up the five children by id in a fixed order. It either returns a binding with all of them or
 * throws naming the first one it could not find.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class FileSelectBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button fileClearButton;

    @NonNull
    public final Button fileSelectButton;

    @NonNull
    public final TextView fileSelectedDescription;

    @NonNull
    public final TextView fileSelectedItem;

    @NonNull
    public final TextView fileTitle;

    private FileSelectBinding(@NonNull RelativeLayout rootView, @NonNull Button fileClearButton,
                              @NonNull Button fileSelectButton, @NonNull TextView fileSelectedDescription,
                              @NonNull TextView fileSelectedItem, @NonNull TextView fileTitle) {
        this.rootView = rootView;
        this.fileClearButton = fileClearButton;
        this.fileSelectButton = fileSelectButton;
        this.fileSelectedDescription = fileSelectedDescription;
        this.fileSelectedItem = fileSelectedItem;
        this.fileTitle = fileTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FileSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form: no parent, so the root is neither attached nor given parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FileSelectBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so the inflater returns the layout root; the optional
        // attach is done afterwards with addView.
        View root = inflater.inflate(R.layout.file_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FileSelectBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight past construction to the throw;
        // id holds whichever id was being looked up, e.g. R.id.file_selected_description if both
        // buttons were found and that TextView was not.
        missingId: {
            id = R.id.file_clear_button;
            Button fileClearButton = ViewBindings.findChildViewById(rootView, id);
            if (fileClearButton == null) {
                break missingId;
            }

            id = R.id.file_select_button;
            Button fileSelectButton = ViewBindings.findChildViewById(rootView, id);
            if (fileSelectButton == null) {
                break missingId;
            }

            id = R.id.file_selected_description;
            TextView fileSelectedDescription = ViewBindings.findChildViewById(rootView, id);
            if (fileSelectedDescription == null) {
                break missingId;
            }

            id = R.id.file_selected_item;
            TextView fileSelectedItem = ViewBindings.findChildViewById(rootView, id);
            if (fileSelectedItem == null) {
                break missingId;
            }

            id = R.id.file_title;
            TextView fileTitle = ViewBindings.findChildViewById(rootView, id);
            if (fileTitle == null) {
                break missingId;
            }

            // The root must be a RelativeLayout for this cast to succeed; otherwise a
            // ClassCastException is thrown even though every child was found.
            return new FileSelectBinding((RelativeLayout) rootView, fileClearButton, fileSelectButton,
                    fileSelectedDescription, fileSelectedItem, fileTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
