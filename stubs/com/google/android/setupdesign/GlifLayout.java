// Stand-in for the not-served setupdesign class com.google.android.setupdesign.GlifLayout.
// A plain FrameLayout with only the members the app calls: it is the root of wizard_vpn_connect,
// WizardVpnConnectBinding casts the root to it, and layout inflation needs the
// (Context, AttributeSet) constructor; no GlifLayout method is called yet.
package com.google.android.setupdesign;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GlifLayout extends FrameLayout {
    public GlifLayout(Context context) {
        super(context);
    }

    public GlifLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
