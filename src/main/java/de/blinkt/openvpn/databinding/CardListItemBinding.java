/*
 * Binds the card list item layout to typed fields for its five named child views, with a
 * RelativeLayout as the root. The inflate methods build the tree and pass its root to bind. bind
 * finds each child by ID and either returns an instance with every field set or throws a
 * NullPointerException naming the ID it could not find.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class CardListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up by ID beneath the root, so it is a separate view from rootView even though both are
   * RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout listItem;

  @NonNull
  public final TextView listItemDescription;

  @NonNull
  public final ImageView listItemIcon;

  @NonNull
  public final TextView listItemTitle;

  @NonNull
  public final LinearLayout textLayout;

  private CardListItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout listItem,
      @NonNull TextView listItemDescription, @NonNull ImageView listItemIcon,
      @NonNull TextView listItemTitle, @NonNull LinearLayout textLayout) {
    this.rootView = rootView;
    this.listItem = listItem;
    this.listItemDescription = listItemDescription;
    this.listItemIcon = listItemIcon;
    this.listItemTitle = listItemTitle;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Without attaching, the parent only lets the inflater give the root fitting layout params; with
   * attachToParent true the view is added through addView, which needs parent to be non-null.
   */
  @NonNull
  public static CardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to that view's ID; later
    // lookups are skipped, so only the first missing view is reported.
    missingId: {
      id = R.id.list_item;
      RelativeLayout listItem = ViewBindings.findChildViewById(rootView, id);
      if (listItem == null) {
        break missingId;
      }

      id = R.id.list_item_description;
      TextView listItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (listItemDescription == null) {
        break missingId;
      }

      id = R.id.list_item_icon;
      ImageView listItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (listItemIcon == null) {
        break missingId;
      }

      id = R.id.list_item_title;
      TextView listItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemTitle == null) {
        break missingId;
      }

      id = R.id.text_layout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      return new CardListItemBinding((RelativeLayout) rootView, listItem, listItemDescription,
          listItemIcon, listItemTitle, textLayout);
    }
    // Converts the numeric ID to its resource name, so the message shows a package, type and entry
    // name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
