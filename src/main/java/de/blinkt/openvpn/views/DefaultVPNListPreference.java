/*
 * Fills a list preference with every profile the ProfileManager holds. Each entry shows a
 * profile's name, and the stored value is that profile's UUID string. The lists are built once, in
 * the constructor.
 */
package de.blinkt.openvpn.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ProfileManager;

import java.util.Collection;

public class DefaultVPNListPreference extends ListPreference {
    public DefaultVPNListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVPNs(context);
    }

    private void setVPNs(Context context) {
        ProfileManager manager = ProfileManager.getInstance(context);
        Collection<VpnProfile> vpnProfiles = manager.getProfiles();
        CharSequence[] entries = new CharSequence[vpnProfiles.size()];
        CharSequence[] entryValues = new CharSequence[vpnProfiles.size()];
        // i keeps entries and entryValues aligned, so position n in both arrays belongs to the
        // same profile; with no profiles both arrays are empty.
        int i = 0;
        for (VpnProfile profile : vpnProfiles) {
            entries[i] = profile.getName();
            entryValues[i] = profile.getUUIDString();
            i++;
        }
        setEntries(entries);
        setEntryValues(entryValues);
    }
}
