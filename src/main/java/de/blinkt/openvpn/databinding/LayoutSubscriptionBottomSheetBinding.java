/*
 * Holds typed references to the views of the subscription bottom sheet layout. inflate builds the
 * layout and passes its root to bind, or bind takes a view that is already inflated. bind looks up
 * six required children in a fixed order and throws on the first one missing, so a returned
 * instance has every field set. getRoot returns the LinearLayout that the sheet uses as its
 * content.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

/**
 * Binds layout_subscription_bottom_sheet (SubscriptionBottomSheetFragment). btnSubscribe is a
 * TextView because the fragment sets its text; rvPlans gets its LayoutManager in code. The root
 * must be a LinearLayout.
 */
public final class LayoutSubscriptionBottomSheetBinding implements ViewBinding {
    /**
     * Typed as LinearLayout to match the cast in bind; callers reach it only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnSubscribe;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final RecyclerView rvPlans;

    /**
     * The androidx SwitchCompat does not extend the framework Switch, so a layout that used a
     * plain Switch under this id would fail the cast in bind.
     */
    @NonNull
    public final SwitchCompat switchTrial;

    @NonNull
    public final TextView tvFooter;

    @NonNull
    public final TextView tvTrialStatus;

    /**
     * Private, so every instance passes through bind's null checks.
     */
    private LayoutSubscriptionBottomSheetBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnSubscribe, @NonNull ImageView ivClose,
            @NonNull RecyclerView rvPlans, @NonNull SwitchCompat switchTrial,
            @NonNull TextView tvFooter, @NonNull TextView tvTrialStatus) {
        this.rootView = rootView;
        this.btnSubscribe = btnSubscribe;
        this.ivClose = ivClose;
        this.rvPlans = rvPlans;
        this.switchTrial = switchTrial;
        this.tvFooter = tvFooter;
        this.tvTrialStatus = tvTrialStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the root layout attributes in the XML are not applied, because there is
     * no parent to build layout params from.
     */
    @NonNull
    public static LayoutSubscriptionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSubscriptionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so it returns the layout's root and not the parent;
        // attaching happens by hand afterwards.
        View root = inflater.inflate(R.layout.layout_subscription_bottom_sheet, parent, false);
        // When attachToParent is true, parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSubscriptionBottomSheetBinding bind(@NonNull View rootView) {
        // On the first missing view, id holds its resource id for the error message.
        int id;
        // Only a break reaches the code after this block, because a successful lookup of all six
        // views returns from inside it.
        missingId: {
            id = R.id.btnSubscribe;
            // The result is cast to TextView at this assignment, so a view with this id but of an
            // unrelated class throws ClassCastException rather than giving null.
            TextView btnSubscribe = ViewBindings.findChildViewById(rootView, id);
            if (btnSubscribe == null) {
                break missingId;
            }

            id = R.id.ivClose;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.rvPlans;
            RecyclerView rvPlans = ViewBindings.findChildViewById(rootView, id);
            if (rvPlans == null) {
                break missingId;
            }

            id = R.id.switchTrial;
            SwitchCompat switchTrial = ViewBindings.findChildViewById(rootView, id);
            if (switchTrial == null) {
                break missingId;
            }

            // For example, when tvFooter is missing, id already holds R.id.tvFooter, the break
            // skips the tvTrialStatus lookup, and the message names tvFooter.
            id = R.id.tvFooter;
            TextView tvFooter = ViewBindings.findChildViewById(rootView, id);
            if (tvFooter == null) {
                break missingId;
            }

            id = R.id.tvTrialStatus;
            TextView tvTrialStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvTrialStatus == null) {
                break missingId;
            }

            // The root is cast rather than looked up; a root of another class throws
            // ClassCastException here.
            return new LayoutSubscriptionBottomSheetBinding((LinearLayout) rootView, btnSubscribe,
                    ivClose, rvPlans, switchTrial, tvFooter, tvTrialStatus);
        }
        // id still holds the first view not found, so the message names exactly that view.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException carrying the resource name, not a null return; callers that
        // handle a broken layout must catch this type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
