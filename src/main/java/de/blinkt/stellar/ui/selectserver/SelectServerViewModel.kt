/*
 * Holds the server-selection screen's state in a StateFlow. The state is filled from the list
 * stored in preferences at construction and on each fetchServerList call, and the cache manager is
 * asked to prefetch the config of the server that resolveSelectedServer picks. A network fetch
 * runs on the IO dispatcher only when the stored list is empty or stale, or when forceRefresh is
 * set. Its result is saved, prefetched and published, while a failure only sets an error message.
 */
package de.blinkt.stellar.ui.selectserver

import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import de.blinkt.stellar.MainApplication
import de.blinkt.stellar.network.models.ServersListResponseModel
import de.blinkt.stellar.repository.LoginRepository
import de.blinkt.stellar.utils.OvpnConfigCacheManager
import de.blinkt.stellar.utils.SharedPreferencesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SelectServerViewModel : ViewModel() {

    companion object {
        /**
         * Calls closer together than this are dropped, even with forceRefresh set.
         */
        private const val SERVER_FETCH_DEBOUNCE_MS = 30_000L
        /**
         * Six hours: 6 × 60 × 60 × 1000 = 21,600,000 ms.
         */
        private const val SERVERS_CACHE_MAX_AGE_MS = 6L * 60L * 60L * 1000L
    }

    /**
     * Zero lets the first fetch pass. It is set before the request starts, so a failed request
     * also blocks retries for the window.
     */
    private var lastApiCallTime = 0L

    private val _serverState = MutableStateFlow(SelectServerViewState())
    val serverState: StateFlow<SelectServerViewState> = _serverState.asStateFlow()

    private val loginRepository = LoginRepository()
    private val prefs = SharedPreferencesManager.getInstance()
    private val ovpnCacheManager =
        OvpnConfigCacheManager.getInstance(MainApplication.getInstance())

    /**
     * Stored servers appear at once, with no freshness check or network call here.
     */
    init {
        val cachedServers = prefs.getServersList()
        if (cachedServers.isNotEmpty()) {
            _serverState.update { state ->
                state.copy(servers = cachedServers)
            }
            resolveSelectedServer(cachedServers)?.let { server ->
                ovpnCacheManager.prefetchConfig(server)
            }
        }
    }

    fun fetchServerList(forceRefresh: Boolean = false) {
        val cachedServers = prefs.getServersList()
        if (cachedServers.isNotEmpty()) {
            _serverState.update { state ->
                state.copy(
                    servers = cachedServers,
                    errorMessage = null,
                    isLoading = false
                )
            }
            resolveSelectedServer(cachedServers)?.let { server ->
                ovpnCacheManager.prefetchConfig(server)
            }

            // A fresh stored list without forceRefresh skips the network; an empty stored list
            // always falls through.
            if (!forceRefresh && prefs.isServersListFresh(SERVERS_CACHE_MAX_AGE_MS)) {
                return
            }
        }

        val now = System.currentTimeMillis()
        // E.g. a call 10,000 ms after the last one returns early, leaving state untouched.
        if (now - lastApiCallTime < SERVER_FETCH_DEBOUNCE_MS) {
            return
        }
        lastApiCallTime = now

        // The spinner shows only when nothing is listed, so a refresh keeps a visible list on
        // screen.
        if (_serverState.value.servers.isEmpty()) {
            _serverState.update { state ->
                state.copy(
                    isLoading = true,
                    errorMessage = null
                )
            }
        }

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val serverList = loginRepository.getServerList()
                prefs.saveServersList(serverList)
                resolveSelectedServer(serverList)?.let { selectedServer ->
                    ovpnCacheManager.prefetchConfig(selectedServer)
                }
                _serverState.update { state ->
                    state.copy(
                        servers = serverList,
                        errorMessage = null,
                        isLoading = false
                    )
                }
            } catch (_: Exception) {
                // Servers stay as they were; only loading and error change.
                _serverState.update { state ->
                    state.copy(
                        isLoading = false,
                        errorMessage = "Failed to load servers."
                    )
                }
            }
        }
    }

    private fun resolveSelectedServer(servers: List<ServersListResponseModel>): ServersListResponseModel? {
        // Falls back to the first server when none is stored, the JSON fails to parse, or its id
        // is gone; null only for an empty list.
        val selectedJson = prefs.getLastConnectedServer() ?: return servers.firstOrNull()
        val selected = runCatching {
            Gson().fromJson(selectedJson, ServersListResponseModel::class.java)
        }.getOrNull()

        return if (selected != null) {
            servers.firstOrNull { it.id == selected.id } ?: servers.firstOrNull()
        } else {
            servers.firstOrNull()
        }
    }
}
