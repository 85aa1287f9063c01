package de.blinkt.stellar.network

import android.content.Context
import android.util.Log
import de.blinkt.stellar.network.models.ServersListResponseModel
import de.blinkt.stellar.utils.OvpnConfigCacheManager
import de.blinkt.stellar.utils.SharedPreferencesManager
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Stellar OVPN Cache Helper
 *
 * Wraps [OvpnConfigCacheManager] to fetch and cache OVPN configurations,
 * using the servers list stored in [SharedPreferencesManager] for lookups by id.
 */
class StellarOvpnCacheHelper(private val context: Context) {

    private val cacheManager: OvpnConfigCacheManager = OvpnConfigCacheManager.getInstance(context)
    private val prefs: SharedPreferencesManager = SharedPreferencesManager.getInstance(context)

    companion object {
        private const val TAG = "StellarOvpnCacheHelper"

        @Volatile
        private var instance: StellarOvpnCacheHelper? = null

        fun getInstance(context: Context): StellarOvpnCacheHelper {
            return instance ?: synchronized(this) {
                instance ?: StellarOvpnCacheHelper(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * Fetch and cache OVPN configs for the provided servers, one after another.
     * A failure for one server is logged and does not stop the others.
     */
    suspend fun syncConfigs(servers: List<ServersListResponseModel>) = withContext(Dispatchers.IO) {
        // An empty list returns before anything is logged.
        if (servers.isEmpty()) return@withContext

        Log.d(TAG, "Syncing ${servers.size} OVPN configs into unified cache")

        // Servers are fetched one at a time, so a slow fetch delays every later server.
        servers.forEach { server ->
            try {
                cacheManager.getConfigForServer(server)
            } catch (e: Throwable) {
                SentryLogcatAdapter.e(TAG, "Failed to cache config for ${server.id}", e)
            }
        }
    }

    /**
     * Retrieve a cached config, or fetch if missing.
     * Looks the server up by id in the stored servers list; returns null if none matches.
     */
    suspend fun getConfig(id: String): String? = withContext(Dispatchers.IO) {
        // Only the stored list is searched, so an id not yet saved there yields null. With
        // duplicate ids, the first entry wins.
        val server = prefs.getServersList().find { it.id == id } ?: return@withContext null

        // Try cached first (fast)
        val cached = cacheManager.getCachedConfig(server)
        // The fetch below runs only when no cached config exists for this server.
        if (cached != null) return@withContext cached

        // Fall back to the manager's fetch if missing
        cacheManager.getConfigForServer(server)
    }
}
