// Stand-in for the not-served setupdesign class com.google.android.setupdesign.GlifLayout.
// A plain FrameLayout with only the members the app calls: it is the root of wizard_vpn_connect,
// WizardVpnConnectBinding casts the root to it, and layout inflation needs the
// (Context, AttributeSet) constructor. SetupWizardActivity sets the page's icon, header and
// description, shown here in a plain column at the top.
package com.google.android.setupdesign;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GlifLayout extends FrameLayout {
    private final ImageView icon;
    private final TextView header;
    private final TextView description;

    public GlifLayout(Context context) {
        this(context, null);
    }

    public GlifLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        icon = new ImageView(context);
        header = new TextView(context);
        description = new TextView(context);
        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.VERTICAL);
        top.addView(icon);
        top.addView(header);
        top.addView(description);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public void setHeaderText(int title) {
        header.setText(title);
    }

    public void setDescriptionText(int text) {
        description.setText(text);
    }
}
