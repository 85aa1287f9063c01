/*
 * Binds one location item view: a checkmark image, a circular flag image, a nested RecyclerView
 * and three text labels under a ConstraintLayout root. inflate builds the tree and hands it to
 * bind. bind resolves all six children in order and throws with the name of the first ID it cannot
 * find. The binding only holds references; it sets no text, images or list contents itself.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;
import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemLocationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnCheckmark;

  @NonNull
  public final CircleImageView ivConnectFlag;

  /**
   * The nested list is handed out exactly as found; this class sets no adapter or layout manager
   * on it, so it shows nothing until a caller does.
   */
  @NonNull
  public final RecyclerView rvAvailableServers;

  @NonNull
  public final TextView tvAutoConnect;

  @NonNull
  public final TextView tvCurrentBadge;

  @NonNull
  public final TextView tvServerDesc;

  private ItemLocationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnCheckmark, @NonNull CircleImageView ivConnectFlag,
      @NonNull RecyclerView rvAvailableServers, @NonNull TextView tvAutoConnect,
      @NonNull TextView tvCurrentBadge, @NonNull TextView tvServerDesc) {
    this.rootView = rootView;
    this.btnCheckmark = btnCheckmark;
    this.ivConnectFlag = ivConnectFlag;
    this.rvAvailableServers = rvAvailableServers;
    this.tvAutoConnect = tvAutoConnect;
    this.tvCurrentBadge = tvCurrentBadge;
    this.tvServerDesc = tvServerDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from parent without
    // being added; addView below adds it only on request.
    View root = inflater.inflate(R.layout.item_location_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id before searching, so a failure at tvCurrentBadge, the fifth of six,
    // leaves id equal to R.id.tvCurrentBadge, and tvServerDesc is never searched.
    missingId: {
      id = R.id.btnCheckmark;
      ImageView btnCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckmark == null) {
        break missingId;
      }

      id = R.id.ivConnectFlag;
      CircleImageView ivConnectFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectFlag == null) {
        break missingId;
      }

      id = R.id.rvAvailableServers;
      RecyclerView rvAvailableServers = ViewBindings.findChildViewById(rootView, id);
      if (rvAvailableServers == null) {
        break missingId;
      }

      id = R.id.tvAutoConnect;
      TextView tvAutoConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoConnect == null) {
        break missingId;
      }

      id = R.id.tvCurrentBadge;
      TextView tvCurrentBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentBadge == null) {
        break missingId;
      }

      id = R.id.tvServerDesc;
      TextView tvServerDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvServerDesc == null) {
        break missingId;
      }

      // All six children must be present before this runs; the root itself is not looked up by ID,
      // only cast, and a non-ConstraintLayout root throws ClassCastException.
      return new ItemLocationItemBinding((ConstraintLayout) rootView, btnCheckmark, ivConnectFlag,
          rvAvailableServers, tvAutoConnect, tvCurrentBadge, tvServerDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
