/*
 * Starts and stops an OpenVPN connection from the background and reports each outcome as a
 * ConnectionResult instead of throwing. connect checks VPN consent first, then downloads a config
 * over HTTP on the calling thread. It builds a profile from that config, makes the profile
 * current, and starts the tunnel through the shared StellarOVPN_Helper. disconnect and getStatus
 * use the same helper, so all three calls see the same connection state.
 */
package de.blinkt.stellar

import android.content.Context
import android.net.TrafficStats
import android.net.VpnService
import android.util.Log

import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.ProfileManager
import de.blinkt.openvpn.core.StellarOVPN_Helper

import io.sentry.android.core.SentryLogcatAdapter

import java.io.IOException

import okhttp3.OkHttpClient
import okhttp3.Request

class StellarOsHelper(private val context: Context) {
    /**
     * The helper is resolved on first use, so building this class does not touch the helper
     * singleton.
     */
    private val ovpnHelper: StellarOVPN_Helper by lazy {
        StellarOVPN_Helper.getInstance(MainApplication.getInstance())
    }
    private val client = OkHttpClient()

    fun connect(username: String, password: String): ConnectionResult {
        Log.d(TAG, "Attempting background connect for user: $username")

        // Falls back to the passed context's application context when MainApplication has no
        // instance.
        val appContext = MainApplication.getInstance() ?: context.applicationContext
        // A non-null intent means the user has not yet approved the VPN, and that consent screen
        // cannot be shown from a background call.
        val vpnIntent = VpnService.prepare(appContext)
        if (vpnIntent != null) {
            SentryLogcatAdapter.e(TAG, "VPN permission not granted.")
            return ConnectionResult.Error("VPN permission not granted. Open app once.")
        }

        return try {
            val ovpnContent = downloadConfigSync(CONFIG_URL)
            // Null covers a non-2xx response, a network IOException and a response without a body.
            if (ovpnContent == null) {
                return ConnectionResult.Error("Failed to download OVPN configuration")
            }

            // The profile name is fixed, whatever config the URL returns.
            val buildResult = ovpnHelper.buildProfileFromRawConfig(
                ovpnContent,
                "Switzerland",
                username,
                password
            )

            if (buildResult.isSuccess) {
                val createdProfile = buildResult.getOrThrow()
                // Order matters: the profile is made current and recorded as connected before
                // connect starts the tunnel.
                ovpnHelper.setCurrentProfile(createdProfile)
                ProfileManager.setConnectedVpnProfile(appContext, createdProfile.profile)
                ovpnHelper.connect("External SDK Connect")
                Log.i(TAG, "VPN connection initiated successfully")
                ConnectionResult.Success("Connection initiated")
            } else {
                val error = buildResult.exceptionOrNull()
                if (error != null) {
                    SentryLogcatAdapter.e(TAG, "Failed to build profile", error)
                    ConnectionResult.Error("Failed to build profile: ${error.message}")
                } else {
                    // A failed Result with no exception still gives the caller an Error.
                    ConnectionResult.Error("Unexpected error during profile build")
                }
            }
        } catch (e: Exception) {
            SentryLogcatAdapter.e(TAG, "Exception during VPN connection", e)
            ConnectionResult.Error("Exception: ${e.message}")
        }
    }

    private fun downloadConfigSync(url: String): String? {
        val request = Request.Builder().url(url).build()
        // Tag the socket traffic of this thread for network statistics
        TrafficStats.setThreadStatsTag(0x1000)
        return try {
            // use closes the response, and so its body, on every path.
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    response.body?.string()
                } else {
                    SentryLogcatAdapter.e(TAG, "Failed to download config: ${response.code}")
                    null
                }
            }
        } catch (e: IOException) {
            SentryLogcatAdapter.e(TAG, "Network error during config download", e)
            null
        } finally {
            // Clearing in finally keeps later network work on this thread from carrying the tag,
            // even when the call throws.
            TrafficStats.clearThreadStatsTag()
        }
    }

    fun disconnect(): ConnectionResult {
        Log.d(TAG, "Attempting background disconnect")
        return try {
            ovpnHelper.disconnect()
            Log.i(TAG, "VPN disconnect initiated")
            // Success means only that the disconnect was requested, not that the tunnel is already
            // down.
            ConnectionResult.Success("Disconnect initiated")
        } catch (e: Exception) {
            SentryLogcatAdapter.e(TAG, "Exception during VPN disconnection", e)
            ConnectionResult.Error("Exception: ${e.message}")
        }
    }

    fun getStatus(): ConnectionStatus {
        return ovpnHelper.getLastStatus()
    }

    /**
     * Both cases carry only a message, so callers tell them apart by type.
     */
    sealed class ConnectionResult {
        data class Error(val message: String) : ConnectionResult()
        data class Success(val message: String) : ConnectionResult()
    }

    companion object {
        private const val TAG = "STELLAR-OS-HELPER"

        // The config's address is a setting: the system property "stellar.config.url", read once.
        private val CONFIG_URL: String by lazy {
            // The default applies when the property is unset; the value is fixed for the process
            // after first access.
            System.getProperty("stellar.config.url", "https://vpn-configs.example/openvpn/switzerland.ovpn")
        }
    }
}
