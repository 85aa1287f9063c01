/*
 * Keeps the app's user session, server cache and VPN state in one preferences file named
 * "UserData", storing model objects as Gson JSON and reading them back. There is one shared
 * instance, created through the companion's getInstance. Its init block first moves data from
 * credential-protected storage into device-protected storage if the user is unlocked, and only
 * then opens the device-protected file, so the values can be read during Direct Boot. Every write
 * uses apply, so the change reaches disk asynchronously, but later reads in the process see the
 * new value at once. saveHomeData and clearUserData also call into the subscription reminder
 * scheduler.
 */
package de.blinkt.stellar.utils

import android.content.Context
import android.content.SharedPreferences
import android.os.UserManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.blinkt.stellar.MainApplication
import de.blinkt.stellar.network.models.ApiResponse
import de.blinkt.stellar.network.models.Device
import de.blinkt.stellar.network.models.ExternalAuth
import de.blinkt.stellar.network.models.HomeDataResponse
import de.blinkt.stellar.network.models.ServersListResponseModel

class SharedPreferencesManager(context: Context) {

    /**
     * Holds the application context so the scheduler and enforcer calls in saveHomeData and
     * clearUserData never keep an Activity alive.
     */
    private val appContext: Context = context.applicationContext
    private val gson: Gson
    /**
     * Assigned only in init, after migration has run, so every method reads and writes the
     * device-protected file.
     */
    private lateinit var sharedPreferences: SharedPreferences

    companion object {
        @Volatile
        private var instance: SharedPreferencesManager? = null
        /**
         * The default argument lets callers without a Context use the manager through
         * MainApplication. Once instance is set, any context passed later is ignored.
         */
        fun getInstance(context: Context = MainApplication.getInstance().applicationContext): SharedPreferencesManager {
            // The fast path reads the @Volatile field without locking, and the lock is taken only
            // while no instance has been stored yet.
            return instance ?: synchronized(this) {
                SharedPreferencesManager(context.applicationContext).also {
                    instance = it
                }
            }
        }
    }

    init {
        gson = Gson()
        // Migrate existing prefs to device-protected storage if user is now unlocked
        migratePreferencesIfNeeded(context)
        // Use device-protected storage so prefs are available during Direct Boot
        val deviceProtectedContext = context.createDeviceProtectedStorageContext()
        // The file name must match the one used in migratePreferencesIfNeeded, or moved data would
        // land in a file this manager never opens.
        sharedPreferences = deviceProtectedContext.getSharedPreferences("UserData", Context.MODE_PRIVATE)
    }

    /**
     * Migrates existing SharedPreferences from credential-protected (CE) storage
     * to device-protected (DE) storage.
     * Migration is idempotent - it only runs when the DE file is empty and CE file has data.
     */
    private fun migratePreferencesIfNeeded(context: Context) {
        // While the user is still locked, credential-protected storage cannot be read, so the move
        // is skipped until a later construction happens after unlock.
        val userManager = context.getSystemService(Context.USER_SERVICE) as UserManager
        if (userManager.isUserUnlocked) {
            val ceSharedPreferences = context.getSharedPreferences("UserData", Context.MODE_PRIVATE)
            val deContext = context.createDeviceProtectedStorageContext()
            val deSharedPreferences = deContext.getSharedPreferences("UserData", Context.MODE_PRIVATE)
            // Example: if CE holds a token and DE is empty, the file is moved. If DE already has
            // any key, CE is left alone, so newer DE values are not overwritten.
            if (ceSharedPreferences.all.isNotEmpty() && deSharedPreferences.all.isEmpty()) {
                deContext.moveSharedPreferencesFrom(context, "UserData")
            }
        }
    }


    // Save lastConnectedServer object as JSON
    fun saveLastConnectedServer(data: String) {
        // Stores the caller's string unchanged, and getLastConnectedServerObj later parses this
        // same key as ServersListResponseModel JSON.
        sharedPreferences.edit()
            .putString("lastConnectedServerData", data)
            .apply()
    }

    fun setUserDisconnectedVpn(disconnected: Boolean) {
        sharedPreferences.edit()
            .putBoolean("userDisconnectedVpn", disconnected)
            .apply()
    }

    fun getUserDisconnectedVpn(): Boolean {
        return sharedPreferences.getBoolean("userDisconnectedVpn", false)
    }

    fun setPendingServerSwitch(isPending: Boolean) {
        sharedPreferences.edit()
            .putBoolean("pendingServerSwitch", isPending)
            .apply()
        // Clearing the pending switch also resets the transition-started flag, so the next switch
        // begins with both flags false. Setting it true leaves that flag untouched.
        if (!isPending) {
            setPendingServerSwitchTransitionStarted(false)
        }
    }

    fun isPendingServerSwitch(): Boolean {
        return sharedPreferences.getBoolean("pendingServerSwitch", false)
    }

    fun setPendingServerSwitchTransitionStarted(started: Boolean) {
        sharedPreferences.edit()
            .putBoolean("pendingServerSwitchTransitionStarted", started)
            .apply()
    }

    fun hasPendingServerSwitchTransitionStarted(): Boolean {
        return sharedPreferences.getBoolean("pendingServerSwitchTransitionStarted", false)
    }

    fun saveHasOSTriedRegistrationFailed(tried: Boolean) {
        sharedPreferences.edit()
            .putBoolean("hasOSTriedRegistrationFailed", tried)
            .apply()
    }

    /**
     * Returns the raw stored string under the key that getLastConnectedServerObj parses.
     */
    fun getLastConnectedServer(): String? {
        return sharedPreferences.getString("lastConnectedServerData", null)
    }

    // Retrieve lastConnectedServer object from JSON
    fun getLastConnectedServerObj(): ServersListResponseModel? {
        val json = sharedPreferences.getString("lastConnectedServerData", null)
        return json?.let { Gson().fromJson(it, ServersListResponseModel::class.java) }
    }

    /**
     * The full response is kept as JSON, and some fields are copied to their own keys so getters
     * like getToken can read them without parsing.
     */
    fun saveUserData(userData: ApiResponse) {
        val json = gson.toJson(userData)
        sharedPreferences.edit().putString("userData", json).apply()
        // Token, device and vpnAuth are written only when non-null, so earlier values survive.
        // Subscription id and account number are always written, and a null value removes that
        // key.
        userData.token?.let { saveToken(it) }
        saveSubscriptionId(userData.subscriptionId)
        saveAccountNumber(userData.accountNumber)
        userData.device?.let { saveDeviceObject(it) }
        userData.vpnAuth?.let { saveExternalSdk(it) }
    }

    fun getUserData(): ApiResponse? {
        val json = sharedPreferences.getString("userData", null)
        return if (json != null) {
            gson.fromJson(json, ApiResponse::class.java)
        } else {
            null
        }
    }

    fun saveDeviceObject(device: Device) {
        val json = gson.toJson(device)
        sharedPreferences.edit().putString("device", json).apply()
    }

    fun getDeviceData(): Device? {
        val json = sharedPreferences.getString("device", null)
        return if (json != null) {
            gson.fromJson(json, Device::class.java)
        } else {
            null
        }
    }

    /**
     * Stored under the "ExternalSdk" key, which getExternalSdk reads back as ExternalAuth.
     */
    fun saveExternalSdk(externalAuth: ExternalAuth) {
        val json = gson.toJson(externalAuth)
        sharedPreferences.edit().putString("ExternalSdk", json).apply()
    }

    fun getExternalSdk(): ExternalAuth? {
        val json = sharedPreferences.getString("ExternalSdk", null)
        return if (json != null) {
            gson.fromJson(json, ExternalAuth::class.java)
        } else {
            null
        }
    }

    fun saveToken(token: String) {
        sharedPreferences.edit().putString("token", token).apply()
    }

    fun getToken(): String? {
        return sharedPreferences.getString("token", null)
    }

    /**
     * Returns false until something stores "run_background_scan".
     */
    fun getShouldRunInBackground(): Boolean {
        return sharedPreferences.getBoolean("run_background_scan", false)
    }

    fun getAccountNumber(): String? {
        return sharedPreferences.getString("account_number", null)
    }

    fun saveAccountNumber(accountNumber: String?) {
        sharedPreferences.edit().putString("account_number", accountNumber).apply()
    }

    fun saveSubscriptionId(token: String?) {
        sharedPreferences.edit().putString("SubscriptionId", token).apply()
    }

    fun getSubscriptionId(): String? {
        return sharedPreferences.getString("SubscriptionId", null)
    }

    /**
     * Returns 0 when nothing has been stored, the same value as a saved first index.
     */
    fun getLastConnectedServerIndex(): Int {
        return sharedPreferences.getInt("lastConnectedServerIndex", 0)
    }

    fun setLastConnectedServerIndex(index: Int) {
        sharedPreferences.edit().putInt("lastConnectedServerIndex", index).apply()
    }

    fun setIsAutoConnectEnable(enabled: Boolean) {
        sharedPreferences.edit().putBoolean("IsAutoConnectEnable", enabled).apply()
    }

    fun isAutoConnectEnable(): Boolean {
        // Always reported as enabled, regardless of the stored value.
        return true
    }

    // Smart location switching
    fun isAutoRotateEnabled(): Boolean {
        // Defaults to true, so rotation counts as on until it is explicitly turned off.
        return sharedPreferences.getBoolean("auto_rotate_enabled", true)
    }

    fun setAutoRotateEnabled(enabled: Boolean) {
        sharedPreferences.edit().putBoolean("auto_rotate_enabled", enabled).apply()
    }

    fun getAutoRotateLastChangedAt(): Long {
        // A result of 0L means no change time has been recorded.
        return sharedPreferences.getLong("auto_rotate_last_changed_at", 0L)
    }

    fun setAutoRotateLastChangedAt(timestamp: Long) {
        sharedPreferences.edit().putLong("auto_rotate_last_changed_at", timestamp).apply()
    }

    // Stellar native traffic relay mode. Default: ON.
    fun isStellarRelayEnabled(): Boolean {
        // Like auto-rotate, this defaults to true when the key is absent, including right after
        // clearUserData.
        return sharedPreferences.getBoolean("stellar_relay_enabled", true)
    }

    fun setStellarRelayEnabled(enabled: Boolean) {
        sharedPreferences.edit().putBoolean("stellar_relay_enabled", enabled).apply()
    }


    fun saveHomeData(apiResponse: HomeDataResponse){
        // The home data is cached before the scheduler and enforcer receive the same response
        // object.
        val json = gson.toJson(apiResponse)
        sharedPreferences.edit().putString("homeData", json).apply()
        SubscriptionReminderScheduler.getInstance(appContext).scheduleFromHomeData(apiResponse)
        SubscriptionAccessEnforcer.enforceDisconnectIfExpired(appContext, apiResponse)
    }

    fun setConsentDisplayed(checked: Boolean) {
        sharedPreferences.edit().putBoolean("consent_displayed", checked).apply()
    }

    fun getHomeData(): HomeDataResponse? {
        val json = sharedPreferences.getString("homeData", null)
        return if (json != null) {
            gson.fromJson(json, HomeDataResponse::class.java)
        } else {
            null
        }
    }

    fun clearUserData() {
        // Scheduled reminders are cancelled first. Then clear() removes every key, including relay
        // and auto-rotate settings, which fall back to their true defaults.
        SubscriptionReminderScheduler.getInstance(appContext).cancelAll(true)
        sharedPreferences.edit().clear().apply()
    }

    /**
     * Acts as the setter for the flag that showAccountDialog reads. Calling it with no argument
     * stores true, and an absent key reads as false.
     */
    fun shouldShowAccountDialog(enable: Boolean = true) {
        sharedPreferences.edit().putBoolean("account_dialog", enable).apply()
    }

    fun showAccountDialog(): Boolean {
        return sharedPreferences.getBoolean("account_dialog", false)
    }

    fun saveVpnConfig(config: String) {
        sharedPreferences.edit().putString("vpn_config_raw", config).apply()
    }

    fun getVpnConfig(): String? {
        return sharedPreferences.getString("vpn_config_raw", null)
    }

    fun saveServersList(servers: List<ServersListResponseModel>) {
        val json = gson.toJson(servers)
        // The list and its fetch time share one editor, so both are applied together and stay in
        // step.
        sharedPreferences.edit()
            .putString("cached_servers_list", json)
            .putLong("cached_servers_list_fetched_at", System.currentTimeMillis())
            .apply()
    }

    fun getServersList(): List<ServersListResponseModel> {
        val json = sharedPreferences.getString("cached_servers_list", null)
        return if (json != null) {
            val type = object : TypeToken<List<ServersListResponseModel>>() {}.type
            gson.fromJson(json, type)
        } else {
            // When nothing is cached, callers get an empty list rather than null.
            emptyList()
        }
    }

    fun getServersListFetchedAt(): Long {
        return sharedPreferences.getLong("cached_servers_list_fetched_at", 0L)
    }

    fun isServersListFresh(maxAgeMs: Long): Boolean {
        val fetchedAt = getServersListFetchedAt()
        // A zero timestamp, meaning never saved or cleared, always counts as stale whatever
        // maxAgeMs is.
        if (fetchedAt <= 0L) return false
        // Example: fetchedAt 1000, now 61000 and maxAgeMs 60000 give an age of 60000, which
        // passes. One millisecond later it fails.
        return (System.currentTimeMillis() - fetchedAt) <= maxAgeMs
    }

    fun getSyncCount(): Int {
        // Returns 0 until saveSyncCount has stored a value, and clearUserData resets it the same
        // way.
        return sharedPreferences.getInt("sync_count", 0)
    }

    fun saveSyncCount(count: Int) {
        sharedPreferences.edit().putInt("sync_count", count).apply()
    }

}
