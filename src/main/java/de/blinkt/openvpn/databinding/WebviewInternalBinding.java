/*
 * Binds the webview_internal layout, whose root is a FrameLayout, to typed fields for its WebView,
 * URL TextView and inner LinearLayout. Both inflate overloads end in bind, which finds each child
 * by id and throws, naming the first one missing.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.blinkt.openvpn.R;

public final class WebviewInternalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView internalWebview;

  @NonNull
  public final TextView urlTextview;

  @NonNull
  public final LinearLayout webviewRoot;

  private WebviewInternalBinding(@NonNull FrameLayout rootView,
      @NonNull WebView internalWebview, @NonNull TextView urlTextview,
      @NonNull LinearLayout webviewRoot) {
    this.rootView = rootView;
    this.internalWebview = internalWebview;
    this.urlTextview = urlTextview;
    this.webviewRoot = webviewRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewInternalBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the layout is inflated detached and added nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewInternalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters; any attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.webview_internal, parent, false);
    // Passing true with a null parent fails at addView with a NullPointerException, so callers
    // that pass true must also pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewInternalBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the error after the block names exactly the child that
    // was not found.
    missingId: {
      id = R.id.internal_webview;
      WebView internalWebview = ViewBindings.findChildViewById(rootView, id);
      if (internalWebview == null) {
        break missingId;
      }

      id = R.id.url_textview;
      TextView urlTextview = ViewBindings.findChildViewById(rootView, id);
      if (urlTextview == null) {
        break missingId;
      }

      id = R.id.webview_root;
      LinearLayout webviewRoot = ViewBindings.findChildViewById(rootView, id);
      if (webviewRoot == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a FrameLayout, even when all
      // three children are present.
      return new WebviewInternalBinding((FrameLayout) rootView, internalWebview, urlTextview,
          webviewRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
