/*
 * Drives the home screen by keeping home and subscription data and the device's IP lookup result
 * in two StateFlows for the UI to collect. The server list is read from SharedPreferences first,
 * and the network is asked only when the cache is empty, stale or a refresh is forced. A server is
 * resolved from the saved selection, and its OpenVPN config is fetched, saved and prewarmed in the
 * background. When a home data response reports a higher sync count than the stored one, the
 * server list is fetched again and the sync service is started.
 */
package de.blinkt.stellar.ui.stellarhome

import android.app.Activity

import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.keepsolid.vpnunlimitedsample.ui.network.IpApiResponse
import com.keepsolid.vpnunlimitedsample.ui.network.RetrofitInstance

import de.blinkt.openvpn.core.StellarOVPN_Helper
import de.blinkt.stellar.MainApplication
import de.blinkt.stellar.network.OVPNTileDownloadHelper
import de.blinkt.stellar.network.StellarOvpnSyncService
import de.blinkt.stellar.network.models.HomeDataResponse
import de.blinkt.stellar.network.models.ServersListResponseModel
import de.blinkt.stellar.repository.LoginRepository
import de.blinkt.stellar.repository.SubscriptionRepository
import de.blinkt.stellar.utils.OvpnConfigCacheManager
import de.blinkt.stellar.utils.SharedPreferencesManager

import io.sentry.android.core.SentryLogcatAdapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StellarHomeViewModel : ViewModel() {

    /**
     * Seeded from the home data saved in preferences, so the screen can show the last known
     * response before any network call finishes.
     */
    private val _homeState =
        MutableStateFlow(
            MainViewModelState(SharedPreferencesManager.getInstance().getHomeData())
        )
    val homeState: StateFlow<MainViewModelState> = _homeState.asStateFlow()

    /**
     * Stays null until an IP lookup succeeds, and is set back to null on any failed lookup.
     */
    private val _ipState =
        MutableStateFlow<IpApiResponse?>(null)
    val ipState: StateFlow<IpApiResponse?> = _ipState.asStateFlow()

    private val subRepository = SubscriptionRepository()
    private val loginRepository = LoginRepository()

    private val sharedPreferencesManager = SharedPreferencesManager.getInstance(MainApplication.getInstance())
    private val ovpnCacheManager = OvpnConfigCacheManager.getInstance(MainApplication.getInstance())
    private val ovpnHelper = StellarOVPN_Helper.getInstance(MainApplication.getInstance())
    private val tileDownloadHelper = OVPNTileDownloadHelper.getInstance(MainApplication.getInstance())

    // Debounce variables to prevent rapid API calls
    private var lastApiCallTime: Long = 0
    /**
     * Both timestamps start at 0, so the first call of each kind always passes its debounce check,
     * because the current epoch time is far larger than either window.
     */
    private var lastServerFetchTime: Long = 0

    companion object {
        private const val SERVER_FETCH_DEBOUNCE_MS = 30000L // 30 seconds between server fetches
        /**
         * 6 × 60 × 60 × 1000 = 21,600,000 ms; a list saved five hours ago still counts as fresh,
         * so no fetch is made.
         */
        private const val SERVERS_CACHE_MAX_AGE_MS = 6 * 60 * 60 * 1000L // 6 hours
        private const val HOME_DATA_DEBOUNCE_MS = 10000L
    }

    /**
     * Uses cache first, then refreshes in background.
     */
    fun fetchServersListAndSelectDefault(forceRefresh: Boolean = false) {
        val cachedServers = sharedPreferencesManager.getServersList()
        // A non-empty cache is selected and primed at once so the UI has a server before the
        // network answers; an empty cache always goes on to the network fetch.
        if (cachedServers.isNotEmpty()) {
            ensureDefaultSelection(cachedServers)
            resolveSelectedServerForConfigPrime(cachedServers)?.let { selected ->
                ovpnCacheManager.prefetchConfig(selected)
                primeSelectedServerConfig(selected)
            }
            if (!forceRefresh && sharedPreferencesManager.isServersListFresh(SERVERS_CACHE_MAX_AGE_MS)) {
                return
            }
        }

        // Debounce repeated server fetches.
        val now = System.currentTimeMillis()
        // Checked only after the cache path. A forced refresh 20,000 ms after the last fetch is
        // dropped because 20,000 < 30,000. The timestamp is set before the request runs, so a
        // failed fetch still blocks retries for 30 seconds.
        if (now - lastServerFetchTime < SERVER_FETCH_DEBOUNCE_MS) return
        lastServerFetchTime = now

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val servers = loginRepository.getServerList()
                // An empty response leaves the cached list and the selection unchanged.
                if (servers.isNotEmpty()) {
                    sharedPreferencesManager.saveServersList(servers)
                    ensureDefaultSelection(servers)
                    resolveSelectedServerForConfigPrime(servers)?.let { selected ->
                        ovpnCacheManager.prefetchConfig(selected)
                        tileDownloadHelper.downloadMapTiles(listOf(selected))
                        primeSelectedServerConfig(selected)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Fills in a selection only when none is saved, storing the first server as JSON together with
     * index 0 so the two stay consistent.
     */
    private fun ensureDefaultSelection(servers: List<ServersListResponseModel>) {
        val hasSelected = !sharedPreferencesManager.getLastConnectedServer().isNullOrEmpty()
        if (hasSelected) return
        val first = servers.firstOrNull() ?: return
        sharedPreferencesManager.saveLastConnectedServer(Gson().toJson(first))
        sharedPreferencesManager.setLastConnectedServerIndex(0)
    }

    /**
     * Prefers the entry in the current list whose id matches the saved server, so updated fields
     * from a new list win. It falls back to the saved copy when that id is gone, and to the first
     * server when nothing is saved or the JSON cannot be read.
     */
    private fun resolveSelectedServerForConfigPrime(
        servers: List<ServersListResponseModel> = sharedPreferencesManager.getServersList()
    ): ServersListResponseModel? {
        val saved = sharedPreferencesManager.getLastConnectedServer()
        if (!saved.isNullOrEmpty()) {
            // A malformed saved string becomes null here instead of throwing.
            val parsed = runCatching {
                Gson().fromJson(saved, ServersListResponseModel::class.java)
            }.getOrNull()
            if (parsed != null) {
                return servers.firstOrNull { it.id == parsed.id } ?: parsed
            }
        }
        return servers.firstOrNull()
    }

    private fun primeSelectedServerConfig(server: ServersListResponseModel) {
        CoroutineScope(Dispatchers.IO).launch {
            // Nothing is saved or prewarmed when the cache manager has no config for this server.
            val rawConfig = ovpnCacheManager.getConfigForServer(server) ?: return@launch
            sharedPreferencesManager.saveVpnConfig(rawConfig)
            val externalSdk = sharedPreferencesManager.getExternalSdk()
            // The external SDK credentials are passed through and may be null when none are
            // stored.
            ovpnHelper.prewarmProfileFromRawConfig(
                rawConfig,
                "dynamic_profile",
                externalSdk?.username,
                externalSdk?.password
            )
            _homeState.update { it.copy() }
        }
    }

    fun getData(
        subID: String? = sharedPreferencesManager.getSubscriptionId(),
        activity: Activity
    ) {
        // A missing id is reported without touching the debounce timestamp, so a later call with a
        // valid id runs at once.
        if (subID.isNullOrEmpty()) {
            _homeState.update {
                it.copy(
                    apiResponse = null,
                    errorMessage = "Subscription id missing"
                )
            }
            return
        }

        // Prevent rapid repeated calls with debounce
        val now = System.currentTimeMillis()
        // A second call 4,000 ms after the first is dropped, since 4,000 < 10,000, and the loading
        // flag is left as it was.
        if (now - lastApiCallTime < HOME_DATA_DEBOUNCE_MS) return
        lastApiCallTime = now

        _homeState.update { it.copy(errorMessage = null, isLoading = true) }
        CoroutineScope(Dispatchers.IO).launch {
            subRepository.getSubscriptionId(subID, object : Callback<HomeDataResponse> {
                override fun onResponse(
                    call: Call<HomeDataResponse>,
                    response: Response<HomeDataResponse>
                ) {
                    // The loading flag is cleared on the main thread for any HTTP result,
                    // successful or not.
                    CoroutineScope(Dispatchers.Main).launch {
                        _homeState.update { it.copy(isLoading = false) }
                    }
                    if (response.isSuccessful) {
                        val respBody = response.body()
                        // A successful response with no body clears only the loading flag and
                        // keeps the previous apiResponse.
                        respBody?.let {
                            _homeState.update { it1 ->
                                it1.copy(
                                    apiResponse = it,
                                    errorMessage = null,
                                    isLoading = false
                                )
                            }
                            // Persisted so the next instance of this view model starts from this
                            // response.
                            sharedPreferencesManager.saveHomeData(it)
                            val newSyncCount = it.subscription?.syncCount
                            checkSyncCount(newSyncCount, activity)
                        }
                    } else {
                        // A non-success status keeps the earlier apiResponse and only sets the
                        // error text.
                        CoroutineScope(Dispatchers.Main).launch {
                            _homeState.update { it.copy(errorMessage = "Login failed") }
                        }
                    }
                }

                override fun onFailure(call: Call<HomeDataResponse>, t: Throwable) {
                    CoroutineScope(Dispatchers.Main).launch {
                        _homeState.update { it.copy(errorMessage = "Network error", isLoading = false) }
                    }
                }
            })
        }
    }

    /**
     * Checks if the sync count has increased and triggers a re-fetch
     */
    fun checkSyncCount(newSyncCount: Int?, activity: Activity) {
        // A null count does nothing, and a stored count of 0 is treated as the first sighting.
        // With 3 stored and 5 received, 5 is saved and a refetch starts; a count of 3 or lower is
        // neither saved nor acted on.
        newSyncCount?.let { newCount ->
            val previousCount = sharedPreferencesManager.getSyncCount()

            if (previousCount == 0) {
                // First time - save initial sync count without triggering
                sharedPreferencesManager.saveSyncCount(newCount)
                return
            }

            if (newCount > previousCount) {
                // Sync count has increased - trigger server re-fetch
                sharedPreferencesManager.saveSyncCount(newCount)
                fetchServersAndStartSync(activity)
            }
        }
    }

    /**
     * Unlike the network path of fetchServersListAndSelectDefault, this skips the debounce and
     * config priming. The sync service is started on the UI thread only after a non-empty list has
     * been saved.
     */
    private fun fetchServersAndStartSync(activity: Activity) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val servers = loginRepository.getServerList()
                if (servers.isNotEmpty()) {
                    // Save the updated servers list
                    sharedPreferencesManager.saveServersList(servers)
                    ensureDefaultSelection(servers)
                    resolveSelectedServerForConfigPrime(servers)?.let { selected ->
                        ovpnCacheManager.prefetchConfig(selected)
                        tileDownloadHelper.downloadMapTiles(listOf(selected))
                    }

                    // Start the sync service
                    activity.runOnUiThread {
                        val application = MainApplication.getInstance()
                        StellarOvpnSyncService.start(application)
                    }
                }
            } catch (e: Exception) {
                // Failures are logged under the STELLAR-HOME tag, and no UI state is changed.
                SentryLogcatAdapter.e("STELLAR-HOME", "Failed to fetch servers for sync", e)
            }
        }
    }

    /**
     * Has no debounce, so every call sends a new request; results arrive through the Retrofit
     * callbacks rather than this coroutine.
     */
    fun getDataFromIp() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val apiInterface = RetrofitInstance.api
                apiInterface.getIpDetails().enqueue(object : Callback<IpApiResponse> {
                    override fun onResponse(
                        call: Call<IpApiResponse>,
                        response: Response<IpApiResponse>
                    ) {
                        if (response.isSuccessful) {
                            _ipState.value = response.body()
                        } else {
                            _ipState.value = null
                        }
                    }

                    override fun onFailure(call: Call<IpApiResponse>, t: Throwable) {
                        _ipState.value = null
                    }

                })
            } catch (e: Exception) {
                // Covers exceptions thrown while getting the API or enqueueing the call; request
                // failures arrive in onFailure instead.
                _ipState.value = null
            }
        }
    }
}
