/*
 * Wraps the views of the graph layout so callers reach its list, status text and log-scale
 * checkbox as typed fields. Both inflate overloads build the view tree and pass it to bind. bind
 * looks up each required child by ID, casts the root to RelativeLayout and stores everything in
 * one instance whose fields never change. If any lookup finds nothing, bind throws rather than
 * return a partly filled binding.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class GraphBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView graphListview;

  @NonNull
  public final TextView speedStatus;

  @NonNull
  public final CheckBox useLogScale;

  private GraphBinding(@NonNull RelativeLayout rootView, @NonNull ListView graphListview,
      @NonNull TextView speedStatus, @NonNull CheckBox useLogScale) {
    this.rootView = rootView;
    this.graphListview = graphListview;
    this.speedStatus = speedStatus;
    this.useLogScale = useLogScale;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params, and the explicit
    // addView below does the attaching; this means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.graph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GraphBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves the ID that failed for the message; if
    // speedStatus is absent, the list view found just before it is dropped and the exception names
    // speedStatus.
    missingId: {
      id = R.id.graph_listview;
      ListView graphListview = ViewBindings.findChildViewById(rootView, id);
      if (graphListview == null) {
        break missingId;
      }

      id = R.id.speedStatus;
      TextView speedStatus = ViewBindings.findChildViewById(rootView, id);
      if (speedStatus == null) {
        break missingId;
      }

      id = R.id.useLogScale;
      CheckBox useLogScale = ViewBindings.findChildViewById(rootView, id);
      if (useLogScale == null) {
        break missingId;
      }

      return new GraphBinding((RelativeLayout) rootView, graphListview, speedStatus, useLogScale);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
