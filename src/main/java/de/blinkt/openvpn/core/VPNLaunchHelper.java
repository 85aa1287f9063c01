package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import de.blinkt.openvpn.VpnProfile;

public class VPNLaunchHelper {
    /**
     * Starts {@link OpenVPNService} in the foreground for a profile already known to
     * {@link ProfileManager}. Works from any thread and any context.
     */
    public static void startOpenVpn(VpnProfile profile, Context context, String startReason, boolean replaceRunning) {
        Intent intent = new Intent(context, OpenVPNService.class)
                .putExtra(OpenVPNService.EXTRA_PROFILE_UUID, profile.getUUIDString())
                .putExtra(OpenVPNService.EXTRA_START_REASON, startReason)
                .putExtra(OpenVPNService.EXTRA_REPLACE_RUNNING, replaceRunning);
        ContextCompat.startForegroundService(context, intent);
    }
}
