/*
 * Wraps the main layout, whose only exposed view is its ConstraintLayout root. inflate builds the
 * tree from R.layout.activity_stellar_main, and bind looks up no child views.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.blinkt.openvpn.R;

/**
 * Class for accessing views in the corresponding layout resource file.
 */
public final class ActivityStellarMainBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    /**
     * This is the same object as rootView, so root == getRoot() for every instance.
     */
    @NonNull public final ConstraintLayout root;

    private ActivityStellarMainBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull ConstraintLayout root) {
        this.rootView = rootView;
        this.root = root;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStellarMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStellarMainBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // A true attachToParent requires a non-null parent, because the root is added to it by
        // hand.
        View root = inflater.inflate(R.layout.activity_stellar_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStellarMainBinding bind(@NonNull View rootView) {
        // Unlike the id lookups in the other bindings, this is the only check here, and it rejects
        // a null root before the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException for any root that is not a ConstraintLayout. The same
        // reference fills both fields.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
        return new ActivityStellarMainBinding((ConstraintLayout) rootView, rootLayout);
    }
}
