package de.blinkt.openvpn.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * Radio group for the proxy choice in server_card (proxyradiogroup). Only ServerCardBinding names
 * it, as a field type, so it is a plain RadioGroup: buttons are exclusive only when they are its
 * direct children.
 */
public class MultiLineRadioGroup extends RadioGroup {
    public MultiLineRadioGroup(Context context) {
        super(context);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
