package de.blinkt.openvpn.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import de.blinkt.openvpn.VpnProfile;

/**
 * The profiles known in this process, by UUID. The app builds its profiles from configs at run
 * time, so they are kept in memory only.
 */
public class ProfileManager {
    private static ProfileManager instance;

    private final Map<String, VpnProfile> profiles = new LinkedHashMap<>();
    private VpnProfile lastConnectedProfile;

    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    /** Makes an unsaved profile known, so that the launch and the service can find it by UUID. */
    public static void setTemporaryProfile(Context context, VpnProfile profile) {
        ProfileManager manager = getInstance(context);
        synchronized (manager) {
            manager.profiles.put(profile.getUUIDString(), profile);
        }
    }

    /** Records the profile as the connected, or last connected, one. */
    public static void setConnectedVpnProfile(Context context, VpnProfile profile) {
        ProfileManager manager = getInstance(context);
        synchronized (manager) {
            manager.profiles.put(profile.getUUIDString(), profile);
            manager.lastConnectedProfile = profile;
        }
    }

    public static VpnProfile getLastConnectedProfile(Context context) {
        ProfileManager manager = getInstance(context);
        synchronized (manager) {
            return manager.lastConnectedProfile;
        }
    }

    public static VpnProfile get(Context context, String uuid) {
        ProfileManager manager = getInstance(context);
        synchronized (manager) {
            return manager.profiles.get(uuid);
        }
    }

    public synchronized Collection<VpnProfile> getProfiles() {
        return new ArrayList<>(profiles.values());
    }
}
