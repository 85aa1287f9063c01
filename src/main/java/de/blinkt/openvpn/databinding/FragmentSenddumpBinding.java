/*
 * Keeps typed references to the views of the fragment_senddump layout. Instances come either from
 * inflate, which builds the tree and forwards it, or from bind on an existing tree. bind throws an
 * exception naming the first missing id instead of returning a partly filled binding.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

/**
 * Binding for {@link R.layout#fragment_senddump} fragment-layout.
 */
public final class FragmentSenddumpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the root view itself, so it is the same instance that getRoot returns.
   */
  @NonNull
  public final RelativeLayout RelativeLayout1;

  @NonNull
  public final TextView dumpdate;

  @NonNull
  public final TextView sendMinidumpSummary;

  @NonNull
  public final Button senddump;

  private FragmentSenddumpBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout RelativeLayout1, @NonNull TextView dumpdate,
      @NonNull TextView sendMinidumpSummary, @NonNull Button senddump) {
    this.rootView = rootView;
    this.RelativeLayout1 = RelativeLayout1;
    this.dumpdate = dumpdate;
    this.sendMinidumpSummary = sendMinidumpSummary;
    this.senddump = senddump;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSenddumpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSenddumpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters while false keeps the inflater from attaching. addView
    // then attaches only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_senddump, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSenddumpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root must be a RelativeLayout. This cast runs before any lookup, so a wrong root type
      // fails with ClassCastException instead of naming a missing id.
      RelativeLayout RelativeLayout1 = (RelativeLayout) rootView;

      id = R.id.dumpdate;
      TextView dumpdate = ViewBindings.findChildViewById(rootView, id);
      if (dumpdate == null) {
        break missingId;
      }

      // The id send_minidump_summary differs in form from the field name sendMinidumpSummary.
      id = R.id.send_minidump_summary;
      TextView sendMinidumpSummary = ViewBindings.findChildViewById(rootView, id);
      if (sendMinidumpSummary == null) {
        break missingId;
      }

      id = R.id.senddump;
      Button senddump = ViewBindings.findChildViewById(rootView, id);
      if (senddump == null) {
        break missingId;
      }

      return new FragmentSenddumpBinding((RelativeLayout) rootView, RelativeLayout1, dumpdate,
          sendMinidumpSummary, senddump);
    }
    // id still holds the failed lookup's value; for example, if dumpdate is absent, its resource
    // name becomes the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
