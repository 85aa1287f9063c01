/*
 * Wraps the OpenVPN core in a process-wide singleton that turns raw .ovpn text into a validated
 * VpnProfile, launches it, and stops it through a bound internal service. On construction it
 * registers with VpnStatus, then keeps the last level, the connected profile and a bounded log
 * buffer. It reposts state, log and error events to an optional Callback on the main thread.
 * Callers build a ProfileData, pass it to setCurrentProfile, then call connect; release undoes the
 * listener registration and the binding.
 */
package de.blinkt.openvpn.core

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.VpnService
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import de.blinkt.openvpn.R
import de.blinkt.openvpn.VpnProfile
import java.io.File
import java.io.IOException
import java.io.StringReader
import java.util.ArrayDeque

/**
 * Facade helper that wraps the existing OpenVPN client implementation to offer
 * a public, Stellar-focused API surface.
 */
class StellarOVPN_Helper private constructor(context: Context) : VpnStatus.StateListener, VpnStatus.LogListener {

    /**
     * Every call into a Callback goes through mainHandler.post, so implementations run on the main
     * looper. onLogUpdate has an empty default body, so implementers may ignore logs.
     */
    interface Callback {
        fun onStateUpdate(state: String, level: ConnectionStatus, logMessage: String)
        fun onError(message: String, cause: Throwable? = null)
        fun onLogUpdate(logItem: LogItem) {}
    }

    /**
     * rawConfig keeps the unparsed text, and source is the label that buildProfile also puts into
     * the profile name.
     */
    data class ProfileData(
        val name: String,
        val rawConfig: String,
        val source: String,
        val profile: VpnProfile,
        val username: String? = null,
        val password: String? = null
    )

    /**
     * connect passes this to onError as the cause, so the caller can take intent from it and
     * launch it to ask the user for VPN consent.
     */
    class VpnPermissionRequiredException(val intent: Intent) :
        Exception("VPN permission required")

    /**
     * The application context is kept so the long-lived singleton holds no Activity.
     */
    private val appContext = context.applicationContext
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * pushLog keeps this at MAX_LOGS entries or fewer; every access synchronizes on the deque
     * itself.
     */
    private val logs = ArrayDeque<LogItem>(MAX_LOGS)

    /**
     * Stays null until the asynchronous bind completes, so a disconnect made right after
     * construction reports an error instead of stopping anything.
     */
    private var vpnService: IOpenVPNServiceInternal? = null
    /**
     * Holds the result of bindService; release unbinds only when this is true.
     */
    private var bound = false
    private var callback: Callback? = null
    private var selectedProfile: ProfileData? = null
    private var connectedProfile: VpnProfile? = null
    private var lastLevel: ConnectionStatus = ConnectionStatus.LEVEL_NOTCONNECTED
    private var connectionStartedAt: Long? = null

    /**
     * Single-entry cache: only the most recently built profile is kept, and its key and data are
     * always replaced together under profileCacheLock.
     */
    private var cachedProfileKey: String? = null
    private var cachedProfileData: ProfileData? = null
    private val profileCacheLock = Any()

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            vpnService = IOpenVPNServiceInternal.Stub.asInterface(service)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            vpnService = null
        }
    }

    /**
     * Listeners are registered before the existing log buffer is replayed, so logs also holds
     * entries produced before this helper existed.
     */
    init {
        VpnStatus.addStateListener(this)
        VpnStatus.addLogListener(this)
        VpnStatus.getlogbuffer()?.forEach { pushLog(it) }
        bindVpnService()
        lastLevel = VpnStatus.getLastLevel() ?: ConnectionStatus.LEVEL_NOTCONNECTED
    }

    /**
     * Register a callback to receive state, log, and error updates.
     */
    fun setCallback(callback: Callback?) {
        // Passing null removes the callback, and nothing is posted.
        this.callback = callback
        callback?.let {
            // Current state is captured now and delivered on the main thread.
            val state = VpnStatus.getLastState() ?: ""
            val level = VpnStatus.getLastLevel() ?: ConnectionStatus.LEVEL_NOTCONNECTED
            val message = VpnStatus.getLastStateMsg() ?: ""
            mainHandler.post {
                it.onStateUpdate(state, level, message)
            }
        }
    }

    /**
     * Load an .ovpn file from local storage.
     */
    fun readOvpnFile(file: File, username: String? = null, password: String? = null): Result<ProfileData> {
        // Any failure, whether a missing or unreadable file, a parse error or a failed profile
        // check, is returned in the Result and also logged and reported through handleError. This
        // path never reads or fills the profile cache.
        return runCatching {
            if (!file.exists() || !file.canRead()) {
                throw IOException("Cannot read ovpn file at ${file.absolutePath}")
            }
            val raw = file.readText(Charsets.UTF_8)
            buildProfile(raw, file.absolutePath, username, password)
        }.also { result ->
            result.exceptionOrNull()?.let(::handleError)
        }
    }

    /**
     * Build a VPN profile directly from remote config content.
     */
    fun buildProfileFromRawConfig(rawConfig: String, sourceLabel: String = "remote", username: String? = null, password: String? = null): Result<ProfileData> {
        // Unlike readOvpnFile, this reuses the cached profile when the config text and credentials
        // match the last build.
        return runCatching {
            getOrBuildCachedProfile(rawConfig, sourceLabel, username, password)
        }.also { result ->
            result.exceptionOrNull()?.let(::handleError)
        }
    }

    /**
     * Parse and cache a profile in advance so a later build with the same input reuses it.
     */
    fun prewarmProfileFromRawConfig(rawConfig: String, sourceLabel: String = "remote", username: String? = null, password: String? = null) {
        // Failures are only logged here and never reach the callback; a later
        // buildProfileFromRawConfig call with the same input rebuilds and reports them.
        runCatching {
            getOrBuildCachedProfile(rawConfig, sourceLabel, username, password)
        }.onFailure { throwable ->
            VpnStatus.logException(throwable)
        }
    }

    /**
     * Select the profile that will be connected by helper connect() calls.
     */
    fun setCurrentProfile(profileData: ProfileData): VpnProfile {
        selectedProfile = profileData
        // The profile is also handed to ProfileManager as its temporary profile before the same
        // VpnProfile is returned.
        ProfileManager.setTemporaryProfile(appContext, profileData.profile)
        return profileData.profile
    }

    /**
     * Start a VPN connection for the selected profile.
     */
    fun connect(startReason: String = "Stellar helper connect", replaceRunning: Boolean = true) {
        val profileData = selectedProfile
        if (profileData == null) {
            handleError(IllegalStateException("No profile selected"))
            return
        }

        // A non-null Intent means the user has not yet granted consent, so nothing is launched.
        val prepare = VpnService.prepare(appContext)
        if (prepare != null) {
            handleError(VpnPermissionRequiredException(prepare))
            return
        }

        // The start time is stamped at launch. updateState clears it when a session ends and stamps
        // it only if it is still null at LEVEL_CONNECTED, which covers connections not started
        // through connect().
        connectionStartedAt = System.currentTimeMillis()
        VPNLaunchHelper.startOpenVpn(profileData.profile, appContext, startReason, replaceRunning)
    }

    fun isVpnPermissionGranted(): Boolean = VpnService.prepare(appContext) == null

    fun getVpnPermissionIntent(): Intent? = VpnService.prepare(appContext)

    /**
     * Stop the current VPN connection.
     */
    fun disconnect(replaceConnection: Boolean = false) {
        val service = vpnService
        if (service == null) {
            handleError(IllegalStateException("VPN service not bound; cannot disconnect."))
            return
        }

        try {
            service.stopVPN(replaceConnection)
            // The start time is cleared only if the remote stopVPN call did not throw.
            connectionStartedAt = null
        } catch (e: RemoteException) {
            handleError(e)
        }
    }

    /**
     * Return the profile that is currently connected, the selected one, or the last connected one.
     */
    fun currentConnectedProfile(): VpnProfile? =
        connectedProfile
            ?: selectedProfile?.profile
            ?: ProfileManager.getLastConnectedProfile(appContext)

    /**
     * Timestamp (epoch millis) when the most recent connection was started.
     */
    fun connectionStartTime(): Long? = connectionStartedAt

    /**
     * Snapshot of the most recent connection logs.
     */
    fun connectionLogs(): List<LogItem> = synchronized(logs) { logs.toList() }

    /**
     * Listeners and the binding are dropped, and the singleton is cleared, so the next getInstance
     * builds a new, listening helper.
     */
    fun release() {
        VpnStatus.removeStateListener(this)
        VpnStatus.removeLogListener(this)
        // unbindService is called only when bindService had succeeded.
        if (bound) {
            appContext.unbindService(serviceConnection)
        }
        bound = false
        vpnService = null
        callback = null
        // The identity check stops an old, already replaced helper from clearing a newer instance.
        synchronized(Companion) { if (instance === this) instance = null }
    }

    /**
     * Returns the level most recently seen by updateState, or the one read at construction.
     */
    fun getLastStatus(): ConnectionStatus = lastLevel

    /**
     * Example: LEVEL_CONNECTED with a null start time stamps it; a second LEVEL_CONNECTED keeps
     * it; LEVEL_AUTH_FAILED clears it. Any other level leaves the timestamp unchanged.
     */
    override fun updateState(state: String, logmessage: String, localizedResId: Int, level: ConnectionStatus, intent: Intent?) {
        lastLevel = level
        if (level == ConnectionStatus.LEVEL_CONNECTED && connectionStartedAt == null) {
            connectionStartedAt = System.currentTimeMillis()
        } else if (level == ConnectionStatus.LEVEL_NOTCONNECTED || level == ConnectionStatus.LEVEL_NONETWORK ||
            level == ConnectionStatus.LEVEL_AUTH_FAILED) {
            connectionStartedAt = null
        }
        callback?.let { cb ->
            mainHandler.post { cb.onStateUpdate(state, level, logmessage) }
        }
    }

    override fun setConnectedVPN(uuid: String?) {
        // A null uuid clears the connected profile; otherwise the profile is looked up by uuid in
        // ProfileManager.
        connectedProfile = uuid?.let { ProfileManager.get(appContext, it) }
    }

    override fun newLog(logItem: LogItem) {
        pushLog(logItem)
        callback?.let { cb ->
            mainHandler.post { cb.onLogUpdate(logItem) }
        }
    }

    private fun getOrBuildCachedProfile(
        rawConfig: String,
        source: String,
        username: String?,
        password: String?
    ): ProfileData {
        // The key is computed outside the lock because it depends only on the arguments.
        val cacheKey = buildProfileCacheKey(rawConfig, username, password)
        synchronized(profileCacheLock) {
            val cached = cachedProfileData
            if (cached != null && cachedProfileKey == cacheKey) {
                return cached
            }

            // Building inside the lock means concurrent callers with the same input build only
            // once. If buildProfile throws, the previous cache entry stays untouched.
            val built = buildProfile(rawConfig, source, username, password)
            cachedProfileKey = cacheKey
            cachedProfileData = built
            return built
        }
    }

    /**
     * The config is reduced to its hashCode to keep the key short. Null and empty credentials give
     * the same segment, so they share a cache entry.
     */
    private fun buildProfileCacheKey(rawConfig: String, username: String?, password: String?): String {
        return listOf(
            rawConfig.hashCode().toString(),
            username.orEmpty(),
            password.orEmpty()
        ).joinToString(separator = "|")
    }

    /**
     * Parses the text with ConfigParser, marks the profile as owned by this app and not
     * user-editable, applies the optional credentials, then validates the result before wrapping
     * it.
     */
    private fun buildProfile(rawConfig: String, source: String, username: String?, password: String?): ProfileData {
        val parser = ConfigParser()
        parser.parseConfig(StringReader(rawConfig))
        val profile = parser.convertProfile()

        profile.mProfileCreator = appContext.packageName
        profile.mUserEditable = false
        profile.mName = "Stellar profile ($source)"

        // A blank username is ignored, but a password is ignored only when empty, so an all-space
        // password is applied. Anything not overridden keeps the value the parser produced.
        if (!username.isNullOrBlank()) {
            profile.mUsername = username
        }
        if (!password.isNullOrEmpty()) {
            profile.mPassword = password
        }

        // checkProfile returns a string resource id. Any id other than no_error_found becomes an
        // exception that carries its localized message.
        val validationResult = profile.checkProfile(appContext)
        if (validationResult != R.string.no_error_found) {
            throw IllegalStateException(appContext.getString(validationResult))
        }

        return ProfileData(
            name = profile.mName,
            rawConfig = rawConfig,
            source = source,
            profile = profile,
            username = username,
            password = password
        )
    }

    private fun pushLog(logItem: LogItem) = synchronized(logs) {
        // Example: with 200 entries, the oldest is removed before the new one is added, so the
        // size stays at 200.
        if (logs.size >= MAX_LOGS) {
            logs.removeFirst()
        }
        logs.addLast(logItem)
    }

    private fun bindVpnService() {
        val intent = Intent(appContext, OpenVPNService::class.java).apply {
            action = OpenVPNService.START_SERVICE
        }
        // BIND_AUTO_CREATE starts the service if needed, and serviceConnection receives the binder
        // later.
        bound = appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * The error is always logged to VpnStatus; the callback receives "Unknown error" when the
     * throwable has no message.
     */
    private fun handleError(throwable: Throwable) {
        VpnStatus.logException(throwable)
        callback?.let { cb ->
            mainHandler.post { cb.onError(throwable.message ?: "Unknown error", throwable) }
        }
    }

    companion object {
        private const val MAX_LOGS = 200

        @Volatile
        private var instance: StellarOVPN_Helper? = null

        /**
         * Double-checked locking on the volatile field creates one helper per process. A context
         * passed after the first creation is ignored.
         */
        fun getInstance(context: Context): StellarOVPN_Helper {
            return instance ?: synchronized(this) {
                instance ?: StellarOVPN_Helper(context.applicationContext).also { instance = it }
            }
        }
    }
}
