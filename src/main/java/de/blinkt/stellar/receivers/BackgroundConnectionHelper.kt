package de.blinkt.stellar.receivers

import android.content.Context

import de.blinkt.openvpn.core.StellarOVPN_Helper
import de.blinkt.stellar.utils.NetworkUtils
import de.blinkt.stellar.utils.SharedPreferencesManager

/**
 * Connections started with no screen open.
 */
class BackgroundConnectionHelper(context: Context) {
    private val appContext = context.applicationContext

    /**
     * Reconnects the last server's config after boot, unless the user had disconnected or has not
     * given VPN consent. True when the connect was started or there is nothing to do; false (retry)
     * while there is no network or the profile cannot be built.
     */
    fun handleBootWorker(): Boolean {
        val prefs = SharedPreferencesManager.getInstance(appContext)
        val config = prefs.getVpnConfig()
        if (config.isNullOrBlank() || prefs.getUserDisconnectedVpn() || !prefs.isAutoConnectEnable()) return true
        val helper = StellarOVPN_Helper.getInstance(appContext)
        if (!helper.isVpnPermissionGranted()) return true
        if (!NetworkUtils.getInstance().isInternetAvailable(appContext)) return false
        val credentials = prefs.getExternalSdk()
        val profile = helper.buildProfileFromRawConfig(config, "boot", credentials?.username, credentials?.password)
            .getOrElse { return false }
        helper.setCurrentProfile(profile)
        helper.connect("Reconnect after boot")
        return true
    }
}
