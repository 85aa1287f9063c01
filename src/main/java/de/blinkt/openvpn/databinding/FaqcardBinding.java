/*
 * Turns the faqcard layout, a CardView with two TextViews, into one object holding both. inflate
 * creates the tree and hands it to bind, which finds faq_body and then faq_head by id. The object
 * is built only if both exist; otherwise bind throws with the first missing view's resource name,
 * so the fields are never null.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class FaqcardBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView faqBody;

    @NonNull
    public final TextView faqHead;

    private FaqcardBinding(@NonNull CardView rootView, @NonNull TextView faqBody,
                           @NonNull TextView faqHead) {
        this.rootView = rootView;
        this.faqBody = faqBody;
        this.faqHead = faqHead;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static FaqcardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FaqcardBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params; adding it is left to the check below so
        // the method returns the card, not the parent.
        View root = inflater.inflate(R.layout.faqcard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FaqcardBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so if faq_body is found but faq_head is not, the break
        // leaves R.id.faq_head for the message.
        missingId: {
            id = R.id.faq_body;
            TextView faqBody = ViewBindings.findChildViewById(rootView, id);
            if (faqBody == null) {
                break missingId;
            }

            id = R.id.faq_head;
            TextView faqHead = ViewBindings.findChildViewById(rootView, id);
            if (faqHead == null) {
                break missingId;
            }

            return new FaqcardBinding((CardView) rootView, faqBody, faqHead);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
