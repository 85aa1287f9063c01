/*
 * Wraps the faq layout, whose root is itself the RecyclerView, so root and faqRecyclerView are the
 * same object. Unlike bindings with child views, bind does no id lookup and can fail only on a
 * null or wrongly typed root.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import de.blinkt.openvpn.R;

public final class FaqBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView faqRecyclerView;

    private FaqBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView faqRecyclerView) {
        this.rootView = rootView;
        this.faqRecyclerView = faqRecyclerView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static FaqBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.faq, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FaqBinding bind(@NonNull View rootView) {
        // Without this check a null root would pass the casts below and yield a binding whose
        // fields are null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No lookup is needed because the field is the root view itself; a root that is not a
        // RecyclerView throws ClassCastException here.
        RecyclerView faqRecyclerView = (RecyclerView) rootView;
        return new FaqBinding((RecyclerView) rootView, faqRecyclerView);
    }
}
