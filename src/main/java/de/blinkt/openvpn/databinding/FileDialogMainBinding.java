/*
 * Binds the file_dialog_main layout, a RelativeLayout root with a CheckBox, two Buttons, a
 * ListView, two TextViews and a nested LinearLayout, into one object. The inflate methods call
 * bind, which checks the seven children by id in field order and then uses the root itself as
 * relativeLayout01, so getRoot and that field return the same view. Two of the ids, empty and
 * list, come from the platform's android.R rather than the app's R, so the layout must use those
 * ids for the lookups to succeed.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class FileDialogMainBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CheckBox doinline;

    @NonNull
    public final TextView empty;

    @NonNull
    public final Button fdButtonSelect;

    @NonNull
    public final Button fdClear;

    @NonNull
    public final LinearLayout fdLinearLayoutList;

    @NonNull
    public final ListView list;

    @NonNull
    public final TextView path;

    @NonNull
    public final RelativeLayout relativeLayout01;

    private FileDialogMainBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox doinline,
                                  @NonNull TextView empty, @NonNull Button fdButtonSelect,
                                  @NonNull Button fdClear, @NonNull LinearLayout fdLinearLayoutList,
                                  @NonNull ListView list, @NonNull TextView path,
                                  @NonNull RelativeLayout relativeLayout01) {
        this.rootView = rootView;
        this.doinline = doinline;
        this.empty = empty;
        this.fdButtonSelect = fdButtonSelect;
        this.fdClear = fdClear;
        this.fdLinearLayoutList = fdLinearLayoutList;
        this.list = list;
        this.path = path;
        this.relativeLayout01 = relativeLayout01;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FileDialogMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FileDialogMainBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent lends its layout params type to the root; the root is attached by hand only
        // when asked, and the root is what bind receives either way.
        View root = inflater.inflate(R.layout.file_dialog_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FileDialogMainBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress, so a break leaves the first missing id; e.g. with
        // doinline and empty found but fdButtonSelect absent, the message names fdButtonSelect and
        // the last four lookups are skipped.
        missingId: {
            id = R.id.doinline;
            CheckBox doinline = ViewBindings.findChildViewById(rootView, id);
            if (doinline == null) {
                break missingId;
            }

            // A platform id; getResourceName reports it under the android package if it is the one
            // missing.
            id = android.R.id.empty;
            TextView empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }

            id = R.id.fdButtonSelect;
            Button fdButtonSelect = ViewBindings.findChildViewById(rootView, id);
            if (fdButtonSelect == null) {
                break missingId;
            }

            id = R.id.fdClear;
            Button fdClear = ViewBindings.findChildViewById(rootView, id);
            if (fdClear == null) {
                break missingId;
            }

            id = R.id.fdLinearLayoutList;
            LinearLayout fdLinearLayoutList = ViewBindings.findChildViewById(rootView, id);
            if (fdLinearLayoutList == null) {
                break missingId;
            }

            id = android.R.id.list;
            ListView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.path;
            TextView path = ViewBindings.findChildViewById(rootView, id);
            if (path == null) {
                break missingId;
            }

            // The root is used directly rather than looked up, since the lookup only searches
            // below the root; this step cannot fail except by the cast.
            RelativeLayout relativeLayout01 = (RelativeLayout) rootView;

            return new FileDialogMainBinding((RelativeLayout) rootView, doinline, empty, fdButtonSelect,
                    fdClear, fdLinearLayoutList, list, path, relativeLayout01);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
