/*
 * Moves the VPN to the next server in the list and reconnects when a tunnel is active or starting.
 * rotateToNextServer gets the list from preferences or the repository and finds the last connected
 * server. It picks the next entry with findNextIndex, gets that server's config from the config
 * cache, and saves the server, index, config and rotation time to preferences. Each call reads the
 * saved last server and writes the new one, so repeated calls walk the list in order. Any failure
 * comes back inside the Result instead of being thrown.
 */
package de.blinkt.stellar.utils

import android.content.Context
import android.util.Log

import com.google.gson.Gson

import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.StellarOVPN_Helper
import de.blinkt.stellar.network.models.ServersListResponseModel
import de.blinkt.stellar.repository.LoginRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object VpnServerRotationManager {
    private const val TAG = "StellarAutoRotate"

    /**
     * reconnected is true only when a connect was requested; otherwise the new server is only
     * saved.
     */
    data class RotationResult(
        val previousServer: ServersListResponseModel?,
        val newServer: ServersListResponseModel,
        val reconnected: Boolean
    )

    suspend fun rotateToNextServer(
        context: Context,
        startReason: String = "Weekly auto rotate"
    ): Result<RotationResult> {
        return runCatching {
            Log.d(TAG, "rotateToNextServer invoked: startReason=$startReason")
            val appContext = context.applicationContext
            val prefsManager = SharedPreferencesManager.getInstance(appContext)
            val servers = resolveServers(appContext)
            Log.d(TAG, "Resolved ${servers.size} servers for rotation")
            // Fewer than two servers, including an empty fetch, fails here before any preference
            // is changed.
            require(servers.size > 1) { "At least two VPN locations are required for auto rotate." }

            val currentServer = prefsManager.getLastConnectedServerObj()
            // Matches the saved server by id first. If it has no id or is no longer listed, the
            // saved index is used, clamped to the list. Example: an unlisted id, saved index 9 and
            // five servers give 4.
            val currentIndex = currentServer?.id
                ?.let { currentId -> servers.indexOfFirst { it.id == currentId } }
                ?.takeIf { it >= 0 }
                ?: prefsManager.getLastConnectedServerIndex().coerceIn(0, servers.lastIndex)
            val nextIndex = findNextIndex(servers, currentServer, currentIndex)
            val nextServer = servers[nextIndex]
            val previousName = currentServer?.name ?: currentServer?.country ?: "unknown"
            val nextName = nextServer.name ?: nextServer.country ?: "unknown"
            Log.d(
                TAG,
                "Rotating from $previousName (index=$currentIndex) to $nextName (index=$nextIndex)"
            )

            val vpnConfig = OvpnConfigCacheManager.getInstance(appContext).getConfigForServer(nextServer)
                ?: error("Failed to prepare server configuration")

            // Every preference is written before any reconnect, so if profile building fails
            // below, the new server and config stay saved even though the Result is a failure.
            prefsManager.saveLastConnectedServer(Gson().toJson(nextServer))
            prefsManager.setLastConnectedServerIndex(nextIndex)
            prefsManager.saveVpnConfig(vpnConfig)
            prefsManager.setAutoRotateLastChangedAt(System.currentTimeMillis())
            val username = prefsManager.getExternalSdk()?.username
            val password = prefsManager.getExternalSdk()?.password

            val ovpnHelper = StellarOVPN_Helper.getInstance(appContext)
            val shouldReconnect = shouldReconnect(ovpnHelper.getLastStatus())
            Log.d(
                TAG,
                "Rotation reconnectRequired=$shouldReconnect lastStatus=${ovpnHelper.getLastStatus()}"
            )
            if (shouldReconnect) {
                // Marks a server switch as pending and clears the user-disconnected flag before
                // connect is called.
                prefsManager.setPendingServerSwitchTransitionStarted(false)
                prefsManager.setPendingServerSwitch(true)
                prefsManager.setUserDisconnectedVpn(false)
                // The profile is built on Dispatchers.Default. getOrThrow turns a build failure
                // into the runCatching failure result, and connect is then skipped.
                ovpnHelper.setCurrentProfile(withContext(Dispatchers.Default) {
                    ovpnHelper.buildProfileFromRawConfig(
                        vpnConfig,
                        "dynamic_profile",
                        username,
                        password
                    )
                }.getOrThrow())
                Log.d(TAG, "Reconnect requested after rotation")
                ovpnHelper.connect(startReason, true)
            } else {
                // No active or starting connection, so no switch is left marked as pending.
                prefsManager.setPendingServerSwitch(false)
            }

            Log.d(
                TAG,
                "Rotation succeeded: from=$previousName to=$nextName reconnect=$shouldReconnect"
            )
            RotationResult(
                previousServer = currentServer,
                newServer = nextServer,
                reconnected = shouldReconnect
            )
        }
    }

    /**
     * A non-empty cached list is returned as is. Only an empty cache triggers a repository fetch,
     * and an empty fetch result is not cached.
     */
    private suspend fun resolveServers(context: Context): List<ServersListResponseModel> {
        val prefsManager = SharedPreferencesManager.getInstance(context)
        val cachedServers = prefsManager.getServersList()
        if (cachedServers.isNotEmpty()) {
            return cachedServers
        }

        val freshServers = LoginRepository().getServerList()
        if (freshServers.isNotEmpty()) {
            prefsManager.saveServersList(freshServers)
        }
        return freshServers
    }

    private fun findNextIndex(
        servers: List<ServersListResponseModel>,
        currentServer: ServersListResponseModel?,
        currentIndex: Int
    ): Int {
        // Scans forward from the slot after the current one and wraps around. It skips entries
        // with the current server's id, and entries without an id are always accepted. Example:
        // five servers at index 4 try 0, 1, 2, 3 and then 4.
        val safeCurrentIndex = currentIndex.coerceIn(0, servers.lastIndex)
        repeat(servers.size) { offset ->
            val candidateIndex = (safeCurrentIndex + offset + 1) % servers.size
            val candidate = servers[candidateIndex]
            if (candidate.id == null || candidate.id != currentServer?.id) {
                return candidateIndex
            }
        }
        // Reached only when every entry carries the current server's non-null id.
        error("Could not find a different VPN location to rotate to.")
    }

    /**
     * Connected, connecting, starting or waiting for user input count as active; every other
     * status means the new server is saved without reconnecting.
     */
    private fun shouldReconnect(status: ConnectionStatus): Boolean {
        return when (status) {
            ConnectionStatus.LEVEL_CONNECTED,
            ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED,
            ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
            ConnectionStatus.LEVEL_START,
            ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT -> true

            else -> false
        }
    }
}
