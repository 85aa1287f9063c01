/*
 * Binds a relay info item: an image, a title and a description under a ConstraintLayout root.
 * inflate builds the tree and passes it to bind. bind finds the three children in a fixed order
 * and throws naming the first absent ID. The object then only carries the references; callers fill
 * in the content.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class ItemRelayInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemImage;

  @NonNull
  public final TextView tvItemDescription;

  @NonNull
  public final TextView tvItemTitle;

  private ItemRelayInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivItemImage,
      @NonNull TextView tvItemDescription, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemImage = ivItemImage;
    this.tvItemDescription = tvItemDescription;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRelayInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add getRoot() to a container
    // itself; the root's layout_ attributes take effect only once it has one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRelayInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_relay_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRelayInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters for the error: if both the image and the title are missing, only
      // R.id.ivItemImage is reported, because the first failed lookup breaks out before the others
      // run.
      id = R.id.ivItemImage;
      ImageView ivItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ivItemImage == null) {
        break missingId;
      }

      id = R.id.tvItemDescription;
      TextView tvItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDescription == null) {
        break missingId;
      }

      id = R.id.tvItemTitle;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException for any other
      // type, after all three lookups have succeeded.
      return new ItemRelayInfoBinding((ConstraintLayout) rootView, ivItemImage, tvItemDescription,
          tvItemTitle);
    }
    // The resource name is computed only on this failure path, so a successful bind never touches
    // the Resources object.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
