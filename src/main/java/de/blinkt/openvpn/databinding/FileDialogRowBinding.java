/*
 * Binds the file_dialog_row layout, a LinearLayout holding an ImageView and a TextView, into one
 * object. The inflate methods pass their result to bind, which finds fdrowimage and then
 * fdrowtext. It builds the object only if both exist, and throws with the missing view's resource
 * name otherwise.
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

public final class FileDialogRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView fdrowimage;

    @NonNull
    public final TextView fdrowtext;

    private FileDialogRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView fdrowimage,
                                 @NonNull TextView fdrowtext) {
        this.rootView = rootView;
        this.fdrowimage = fdrowimage;
        this.fdrowtext = fdrowtext;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FileDialogRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FileDialogRowBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false gives the row layout params suited to that
        // parent without adding it; the add happens only when attachToParent is true.
        View root = inflater.inflate(R.layout.file_dialog_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FileDialogRowBinding bind(@NonNull View rootView) {
        int id;
        // Because id is assigned before each lookup, an absent fdrowimage is reported even if
        // fdrowtext is also absent; lookups stop at the first miss.
        missingId: {
            id = R.id.fdrowimage;
            ImageView fdrowimage = ViewBindings.findChildViewById(rootView, id);
            if (fdrowimage == null) {
                break missingId;
            }

            id = R.id.fdrowtext;
            TextView fdrowtext = ViewBindings.findChildViewById(rootView, id);
            if (fdrowtext == null) {
                break missingId;
            }

            return new FileDialogRowBinding((LinearLayout) rootView, fdrowimage, fdrowtext);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
