/*
 * Holds typed references to the views of the fragment_select_server layout so callers reach them
 * as final fields instead of looking them up again. Both inflate overloads build the view tree
 * from the layout resource and pass it to bind. Code that already has an inflated tree calls bind
 * directly. bind resolves each required child by id and then calls the private constructor, so a
 * binding exists only when every view was found. Each binding stays tied to the one tree it was
 * built from.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

/**
 * Binding for {@link R.layout#fragment_select_server} fragment-layout.
 */
public final class FragmentSelectServerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout bar;

  @NonNull
  public final EditText etSearchText;

  /**
   * Same instance as rootView: bind gets it by casting the root, not by an id lookup, so main and
   * getRoot() return one object.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ProgressBar pbServers;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvAvailableServers;

  @NonNull
  public final TextView tvServerCount;

  private FragmentSelectServerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout bar, @NonNull EditText etSearchText,
      @NonNull ConstraintLayout main, @NonNull ProgressBar pbServers,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvAvailableServers,
      @NonNull TextView tvServerCount) {
    this.rootView = rootView;
    this.back = back;
    this.bar = bar;
    this.etSearchText = etSearchText;
    this.main = main;
    this.pbServers = pbServers;
    this.progressBar = progressBar;
    this.rvAvailableServers = rvAvailableServers;
    this.tvServerCount = tvServerCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectServerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container against which to resolve the root's
    // layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the root gets layout parameters suited to it, while false
    // defers attaching to the explicit addView below. A true attachToParent therefore needs a
    // non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_select_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectServerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id holding exactly the id that
    // failed. When several views are missing, only the first in this order is reported.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bar;
      ConstraintLayout bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.etSearchText;
      EditText etSearchText = ViewBindings.findChildViewById(rootView, id);
      if (etSearchText == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException rather than the
      // missing-view exception below.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // The resource id is pb_servers while the field is pbServers, so searching the layout for
      // the field name will not find it.
      id = R.id.pb_servers;
      ProgressBar pbServers = ViewBindings.findChildViewById(rootView, id);
      if (pbServers == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvAvailableServers;
      RecyclerView rvAvailableServers = ViewBindings.findChildViewById(rootView, id);
      if (rvAvailableServers == null) {
        break missingId;
      }

      id = R.id.tvServerCount;
      TextView tvServerCount = ViewBindings.findChildViewById(rootView, id);
      if (tvServerCount == null) {
        break missingId;
      }

      return new FragmentSelectServerBinding((ConstraintLayout) rootView, back, bar, etSearchText,
          main, pbServers, progressBar, rvAvailableServers, tvServerCount);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
