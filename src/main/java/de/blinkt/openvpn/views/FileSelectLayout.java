package de.blinkt.openvpn.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Container for a file chooser row in basic_settings (caselect, certselect, crlfile, keyselect,
 * pkcs12select). Only BasicSettingsBinding names it, as a field type, so it is a plain LinearLayout
 * with the constructor layout inflation needs.
 */
public class FileSelectLayout extends LinearLayout {
    public FileSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
