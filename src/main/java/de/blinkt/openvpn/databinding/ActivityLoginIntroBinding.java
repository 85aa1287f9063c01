/*
 * Gives typed access to the logo, privacy text and fragment holder of the login intro layout.
 * inflate builds the tree from R.layout.activity_login_intro, and bind finds the three views by
 * id. bind throws a NullPointerException naming the first id it cannot find. The root must be a
 * ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

/**
 * Class for accessing views in the corresponding layout resource file.
 */
public final class ActivityLoginIntroBinding implements ViewBinding {
    /**
     * This is the layout root returned by getRoot. It is not one of the views that bind looks up.
     */
    @NonNull private final ConstraintLayout rootView;

    /**
     * This is a LinearLayout found by id under the root.
     */
    @NonNull public final LinearLayout fragmentHolder;

    @NonNull public final ImageView imageViewLogo;

    @NonNull public final TextView tvPrivacy;

    private ActivityLoginIntroBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull LinearLayout fragmentHolder, @NonNull ImageView imageViewLogo,
                                      @NonNull TextView tvPrivacy) {
        this.rootView = rootView;
        this.fragmentHolder = fragmentHolder;
        this.imageViewLogo = imageViewLogo;
        this.tvPrivacy = tvPrivacy;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginIntroBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attachment, so the root's layout_ attributes go unused.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginIntroBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation itself never attaches the view. The root is added to parent only when asked,
        // and a null parent then throws at addView.
        View root = inflater.inflate(R.layout.activity_login_intro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginIntroBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // The lookups run in field order, and each one records its id first. If imageView_logo is
        // missing, fragment_holder has already been found, and the exception names imageView_logo.
        missingId: {
            id = R.id.fragment_holder;
            LinearLayout fragmentHolder = ViewBindings.findChildViewById(rootView, id);
            if (fragmentHolder == null) {
                break missingId;
            }

            id = R.id.imageView_logo;
            ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
            if (imageViewLogo == null) {
                break missingId;
            }

            id = R.id.tvPrivacy;
            TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacy == null) {
                break missingId;
            }

            // This cast throws ClassCastException when the root is not a ConstraintLayout.
            return new ActivityLoginIntroBinding((ConstraintLayout) rootView, fragmentHolder,
                    imageViewLogo, tvPrivacy);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
