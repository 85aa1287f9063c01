/*
 * Binds the file_dialog layout, a LinearLayout root with one nested LinearLayout under the id
 * fragment_place. The inflate methods feed bind, which requires that one child and throws naming
 * its id if it is absent, so fragmentPlace is never null in a returned binding.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class FileDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout fragmentPlace;

    private FileDialogBinding(@NonNull LinearLayout rootView,
                              @NonNull LinearLayout fragmentPlace) {
        this.rootView = rootView;
        this.fragmentPlace = fragmentPlace;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FileDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FileDialogBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but attachToRoot false gives the root the parent's kind of
        // layout params while still returning the root itself.
        View root = inflater.inflate(R.layout.file_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FileDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.fragment_place;
            // The lookup searches only below the root, so the root cannot stand in for
            // fragment_place even if it carried that id.
            LinearLayout fragmentPlace = ViewBindings.findChildViewById(rootView, id);
            if (fragmentPlace == null) {
                break missingId;
            }

            return new FileDialogBinding((LinearLayout) rootView, fragmentPlace);
        }
        // Only reached when fragment_place is missing; the message gives its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
