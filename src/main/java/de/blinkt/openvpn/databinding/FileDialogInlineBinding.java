/*
 * Binds the file_dialog_inline layout, a LinearLayout root holding one EditText with the id
 * inlineFileData. bind is the single path to an instance: the inflate methods call it, and it
 * throws rather than return a binding without the EditText.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class FileDialogInlineBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText inlineFileData;

    private FileDialogInlineBinding(@NonNull LinearLayout rootView,
                                    @NonNull EditText inlineFileData) {
        this.rootView = rootView;
        this.inlineFileData = inlineFileData;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FileDialogInlineBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no container, so the root has no parent layout params until it is added
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FileDialogInlineBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.file_dialog_inline, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FileDialogInlineBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.inlineFileData;
            // The EditText is searched among the root's descendants; when it is absent the break
            // skips construction and falls through to the throw.
            EditText inlineFileData = ViewBindings.findChildViewById(rootView, id);
            if (inlineFileData == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new FileDialogInlineBinding((LinearLayout) rootView, inlineFileData);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
