/*
 * Drives the VPN home screen: it turns OpenVPN engine status reports into one of three visual
 * states (disconnected, connecting, connected) and keeps the map, a floating pulse marker, the
 * connect button, the server card and haptics in step with that state. Status arrives through the
 * helper callback, registered in onStart and removed in onStop, and also from fetchVpnStatus on
 * every resume. Both paths go to updateUI, which first resolves a pending server switch, then a
 * short connect guard, then auth-failure retries, before it picks one of the show*UI methods.
 * Those methods reread the last connected server from shared preferences, so the server card and
 * map always follow the persisted selection. The marker travel, country highlight, pulse and
 * connecting-text animators are kept in fields so that each new run cancels the one before it. The
 * connect button and the server card both check the days left in cached subscription data, and
 * open the purchase sheet when none remain.
 */
package de.blinkt.stellar.ui.stellarhome

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController

import com.blongho.country_data.World
import com.google.gson.Gson
import com.qonversion.android.sdk.Qonversion
import com.qonversion.android.sdk.dto.QonversionError
import com.qonversion.android.sdk.dto.entitlements.QEntitlement
import com.qonversion.android.sdk.listeners.QonversionEntitlementsCallback

import de.blinkt.openvpn.R
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.LogItem
import de.blinkt.openvpn.core.StellarOVPN_Helper
import de.blinkt.openvpn.core.VpnStatus
import de.blinkt.openvpn.databinding.FragmentStellarHomeBinding
import de.blinkt.stellar.MainApplication
import de.blinkt.stellar.activities.LoginIntroActivity
import de.blinkt.stellar.bottomSheet.AccountNumberBottomSheet
import de.blinkt.stellar.dialog.DialogUtil
import de.blinkt.stellar.network.models.HomeDataResponse
import de.blinkt.stellar.network.models.ServersListResponseModel
import de.blinkt.stellar.ui.BaseFragment
import de.blinkt.stellar.ui.stellarsubscription.StellarSubscriptionViewModel
import de.blinkt.stellar.ui.stellarsubscription.subscribe.Packages
import de.blinkt.stellar.ui.trailScreens.SubscriptionBottomSheetFragment
import de.blinkt.stellar.utils.MapStyleUtils
import de.blinkt.stellar.utils.NetworkUtils
import de.blinkt.stellar.utils.OvpnConfigCacheManager
import de.blinkt.stellar.utils.SharedPreferencesManager
import de.blinkt.stellar.utils.applyStatusBarPadding

import java.time.LocalDate
import java.time.temporal.ChronoUnit

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.TilesOverlay

class StellarHomeFragment : BaseFragment<FragmentStellarHomeBinding>() {

    internal val viewModel : StellarHomeViewModel by viewModels()
    /**
     * Lazy, so the helper singleton is fetched on first use and built from the application
     * context, which outlives this fragment.
     */
    private val ovpnHelper: StellarOVPN_Helper by lazy {
        StellarOVPN_Helper.getInstance(MainApplication.getInstance())
    }
    /**
     * The running pulse loop around the status dot. startPulseAnimation replaces it on every
     * status change.
     */
    private var pulseAnimator: AnimatorSet? = null
    private var countryHighlightAnimator: ValueAnimator? = null
    /**
     * Non-null only while the pulse is travelling to a new server location. Its listener sets it
     * back to null when the travel ends or is cancelled.
     */
    private var markerTravelAnimator: AnimatorSet? = null
    /**
     * The last map target placed by setLocationOnMap. It is the start point of the next travel
     * animation.
     */
    private var currentMarkerPoint: GeoPoint? = null
    /**
     * True while a server switch is in progress. It stops showDisconnectedUI from changing the
     * screen and makes marker travel eligible.
     */
    private var isChangingServer = false
    private var connectingTextAnimator: ValueAnimator? = null

    /**
     * The target of the travel now in progress. A repeat request within 5 km of it is dropped
     * instead of restarting the animation.
     */
    private var lastAnimatedTargetPoint: GeoPoint? = null
    /**
     * The gradient currently shown or fading in. animateGradientTo skips all work when asked for
     * this same drawable.
     */
    @DrawableRes
    private var currentGradientRes: Int = R.drawable.bg_gradient_red

    /**
     * The country of the persisted last server, used for the map highlight. Null clears the
     * highlight.
     */
    private var selectedCountryName: String? = null
    /**
     * The highlight state and country that were last animated. When neither has changed, the
     * highlight is reapplied without an animation.
     */
    private var lastHighlightState: MapStyleUtils.SelectedCountryState = MapStyleUtils.SelectedCountryState.NONE
    private var lastHighlightCountryName: String? = null
    /**
     * Set while the marker travels, so the destination country is highlighted only after the pulse
     * settles. Forced refreshes ignore it.
     */
    private var deferSelectedCountryHighlightUntilMarkerSettles = false
    /**
     * The last of the three visual states. Haptics fire only when this changes.
     */
    private var lastVisualState: HomeVisualState? = null
    /**
     * Connect guard. For 4 s after a connect request, idle-looking engine levels are shown as
     * connecting. Example: the user taps at 0 ms and NOTCONNECTED arrives at 1,500 ms, so the
     * connecting UI is held; the same report at 4,500 ms clears the guard and shows disconnected.
     */
    private var isConnectTransitionPending = false
    private var connectTransitionStartedAt = 0L
    private val connectTransitionGuardMs = 4_000L
    /**
     * Delay before the pulse starts to travel. The trail waits 70 ms longer.
     */
    private val markerTravelStartDelayMs = 200L
    /**
     * Consecutive auth failures retried so far, capped by maxAuthRetries. It is reset on connect,
     * on error, and on every level other than the connecting ones.
     */
    private var authRetryCount = 0
    private val maxAuthRetries = 3
    private val authRetryDelayMs = 900L
    /**
     * Stops a second retry from being scheduled while one is still waiting. authRetryJob lets
     * resetAuthRetryState and onStop cancel that wait.
     */
    private var isAuthRetryScheduled = false
    private var authRetryJob: Job? = null

    /**
     * Result of the system VPN consent screen opened by onError. On approval the connection starts
     * over from profile preparation; a refusal does nothing.
     */
    private val vpnPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            startConnection()
        }
    }

    /**
     * Consent asked for before the server list opens. Navigation happens only after approval; a
     * refusal leaves the user on home.
     */
    private  val vpnPermissionSelectServerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            findNavController().navigate(R.id.action_home_to_selectServer)
        }
    }

    // StellarOVPN_Helper.Callback — bridges OpenVPN engine events to the UI.
    private val callback = object : StellarOVPN_Helper.Callback {
        // Every state report goes straight to updateUI. The state string and the log message are
        // not used.
        override fun onStateUpdate(state: String, level: ConnectionStatus, logMessage: String) {
            updateUI(level)
        }

        override fun onLogUpdate(logItem: LogItem) {
        }

        // Errors first end any pending retry and the connect guard. A permission error carries the
        // consent intent, which is launched instead of showing an error; any other error shows the
        // disconnected UI and a long toast.
        override fun onError(message: String, cause: Throwable?) {
            resetAuthRetryState()
            clearConnectTransitionGuard()
            if (cause is StellarOVPN_Helper.VpnPermissionRequiredException) {
                vpnPermissionLauncher.launch(cause.intent)
            } else {
                showDisconnectedUI()
                Toast.makeText(requireActivity(), message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * BaseFragment inflates the layout through this getter, which returns the generated inflate
     * function.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentStellarHomeBinding get() {
        return FragmentStellarHomeBinding::inflate
    }
    private val subscriptionViewModel: StellarSubscriptionViewModel by viewModels()

    /**
     * Sets up the screen once per view: country data for flags, the optional notification
     * permission, view-model observation, the map, and the click handlers. The device name falls
     * back to N/A when none is stored, and the account bottom sheet appears only when the
     * preference asks for it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize the country library.
        World.init(requireContext().applicationContext)

        // Must come before initMap, because initMap calls setSelectedServerData, which looks up
        // flags through World.
        checkNotificationPermission()

        observeViewModel()

        initMap()

        binding.ivGradient.setImageResource(currentGradientRes)

        setupServerCardInteractions()

        binding.btnConnect.setOnClickListener {
            performTapHaptic()
            // Days left come from cached home data. Missing data counts as zero, so a user with no
            // cached subscription is sent to the purchase sheet instead of connecting.
            val daysLeft = SharedPreferencesManager.getInstance().getHomeData()?.subscription?.daysLeft ?: 0

            if (daysLeft > 0){
                toggleVpn()
            }else{
                openSubscription()
            }
        }

        // Push the content below the status bar.
        binding.content.applyStatusBarPadding()
        // The touch listener set in setupServerCardInteractions returns false, so this click still
        // fires after the press animation.
        binding.card.setOnClickListener {
            openSelectServer()
        }

        binding.txtDuration.setOnClickListener {
            openSubscriptionPage()
        }

        binding.logo.setOnClickListener {
            openSubscriptionPage()
        }
        binding.ivProfile.setOnClickListener {
            openProfile()
        }

        val deviceData = SharedPreferencesManager.getInstance().getDeviceData()

        if (deviceData != null)
            binding.tvDeviceName.text = deviceData.name
        else
            binding.tvDeviceName.text = "N/A"

        if (SharedPreferencesManager.getInstance(requireActivity()).showAccountDialog()){
            AccountNumberBottomSheet.newInstance().show(childFragmentManager, "account")
        }
    }

    /**
     * Status 1 opens the profile screen. Any other value, or missing home data (read as 0), opens
     * the purchase sheet.
     */
    private fun openSubscriptionPage() {
        val status = SharedPreferencesManager.getInstance().getHomeData()?.subscription?.status ?: 0

        if (status == 1){
            openProfile()
        }else{
            openSubscription()
        }
    }

    /**
     * Each resume first syncs the UI with the helper's last status, because the callback is
     * detached while the fragment is stopped. It then requests fresh home data and the server
     * list.
     */
    override fun onResume() {
        super.onResume()
        fetchVpnStatus()
        viewModel.getData(activity = requireActivity())
        viewModel.fetchServersListAndSelectDefault()
    }

    private fun openProfile() {
        findNavController().navigate(R.id.action_home_to_profile)
    }

    /**
     * Both helper methods below only forward the call, so every purchase entry point ends in the
     * subscription bottom sheet.
     */
    private fun openSubscription() {
        showTrialActivationDialog()
    }

    private fun showTrialActivationDialog() {
        showSubscriptionBottomSheet()
    }

    /**
     * The sheet returns the chosen package through onPackageSelected, which starts the store
     * purchase for it.
     */
    private fun showSubscriptionBottomSheet() {
        SubscriptionBottomSheetFragment.newInstance().apply {
            onPackageSelected = { selectedPackage -> startPurchaseFlow(selectedPackage) }
        }.show(childFragmentManager, "subscription_bottom_sheet")
    }

    /**
     * A user cancellation is matched by error code name and shows nothing; other errors show the
     * library's description. On success, the first active entitlement that has a transaction sends
     * its original transaction id and the package id to the backend, and the loop stops. An empty
     * map is reported as a config error. When entitlements exist but none is active, or none has
     * transactions, there is neither a backend call nor an alert.
     */
    private fun startPurchaseFlow(selectedP: Packages) {
        Qonversion.shared.purchase(
            requireActivity(),
            selectedP.product,
            object : QonversionEntitlementsCallback {
                override fun onError(error: QonversionError) {
                    if (error.code.name != "CanceledPurchase") {
                        DialogUtil.showErrorAlert(requireActivity(), error.description)
                    }
                }

                override fun onSuccess(entitlements: Map<String, QEntitlement>) {
                    for (ent in entitlements.values) {
                        if (ent.isActive) {
                            val transactions = ent.transactions

                            try {
                                // Failures while tagging the user are swallowed, so they never
                                // stop the purchase from being reported.
                                val sID= SharedPreferencesManager.getInstance().getSubscriptionId()

                                if (sID != null){
                                    Qonversion.shared.setCustomUserProperty(
                                        "custom_user_id", sID)
                                }
                            }catch (e: Exception){

                            }

                            if (transactions.isNotEmpty()) {
                                OnPurchaseRestoredSuccessFull(
                                    transactions[0].originalTransactionId,
                                    selectedP.id
                                )
                                break
                            }
                        }
                    }

                    if (entitlements.isEmpty()) {
                        DialogUtil.showErrorAlert(
                            requireActivity(),
                            "Failed to Purchase(config error)."
                        )
                    }
                }
            })
    }


    /**
     * Registers the purchase through the subscription view model. On success the returned home
     * data refreshes the days-left text on the UI thread; otherwise recoverPurchase runs in
     * lifecycleScope.
     */
    private fun OnPurchaseRestoredSuccessFull(transactionId: String, offerId: String) {
        showProgressIndicator()
        subscriptionViewModel.newPurchase(
            transactionId,
            offerId,
            showProgress = {
            },
            successPurchase = { isSuccess, _, response ->
                hideProgressIndicator()
                if (isSuccess) {
                    requireActivity().runOnUiThread {
                        setSubscriptionData(response)
                    }
                } else {
                    lifecycleScope.launch {
                        recoverPurchase(this@StellarHomeFragment)
                    }
                }
            }
        )
    }

    /**
     * With days left, VPN consent is requested first when the helper reports it missing; a null
     * intent falls through to direct navigation. With no days left, the purchase sheet opens
     * instead.
     */
    private fun openSelectServer() {
        val daysLeft = SharedPreferencesManager.getInstance().getHomeData()?.subscription?.daysLeft ?: 0

        if (daysLeft > 0){
            if (!ovpnHelper.isVpnPermissionGranted()) {
                ovpnHelper.getVpnPermissionIntent()?.let {
                    vpnPermissionSelectServerLauncher.launch(it)
                    return
                }
            }
            findNavController().navigate(R.id.action_home_to_selectServer)
        }else{
            openSubscription()
        }
    }


    // ─── Map ──────────────────────────────────────────────────────────────────

    private fun initMap() {
        // Builds the map once: tile source, tint overlay, style, then the current highlight. The
        // touch listener consumes every event and multitouch is off, so the map moves only through
        // code. It ends by requesting the IP-based location and then applying the persisted
        // server.
        binding.mapView.setTileSource(TileSourceFactory.MAPNIK)

        // Tile overlay: tints the map tiles with a dark blue multiply filter.
        val tilesOverlay = TilesOverlay(binding.mapView.tileProvider, requireActivity())
        tilesOverlay.setColorFilter(
            PorterDuffColorFilter(Color.parseColor("#0A2E83"), PorterDuff.Mode.MULTIPLY)
        )
        binding.mapView.overlays.add(tilesOverlay)

        // Apply the Stellar map style.
        MapStyleUtils.applyStellarStyle(requireContext(), binding.mapView)

        refreshSelectedCountryHighlight()
        binding.mapView.setMultiTouchControls(false)
        binding.mapView.setOnTouchListener { _, _ -> true }
        getAndSetLocation()
        setSelectedServerData()
    }

    /**
     * Parses the last connected server from JSON and shows its name and flag. The map moves to the
     * server only while connected, while switching, or when a switch is pending. Any parse or
     * lookup error clears the country highlight. With no stored server, the not-connected label
     * shows and the IP location is requested.
     */
    private fun setSelectedServerData() {

        val lastServer = SharedPreferencesManager.getInstance().getLastConnectedServer()

        if (!lastServer.isNullOrEmpty())
        {
            try {

                val serverModel = Gson().fromJson(lastServer, ServersListResponseModel::class.java)

                selectedCountryName = serverModel.country
                binding.txtServerName.text = serverModel.name

                serverModel.country?.let {
                    val flagResId = World.getFlagOf(it)
                    binding.ivSelectedCountryFlag.setImageResource(flagResId)
                }
                if (
                    ovpnHelper.getLastStatus() == ConnectionStatus.LEVEL_CONNECTED ||
                    isChangingServer ||
                    SharedPreferencesManager.getInstance(requireActivity()).isPendingServerSwitch()
                ){
                    serverModel.lat?.let {
                        setLocationOnMap(serverModel.lat!!, serverModel.lon!!, serverModel.name)
                    }
                }
                refreshSelectedCountryHighlight()

            }catch (e: Exception){
                selectedCountryName = null
                refreshSelectedCountryHighlight()
            }
        }
        else
        {
            selectedCountryName = null
            binding.txtServerName.text = getString(R.string.not_connected)
            refreshSelectedCountryHighlight()
            getAndSetLocation()
        }
    }

    // ─── ViewModel observation ────────────────────────────────────────────────

    private fun observeViewModel() {
        // repeatOnLifecycle restarts the block each time the view reaches STARTED and cancels it
        // at stop. View-model updates therefore reach the UI only while the view is started.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                ObserveViewModelScope(this@StellarHomeFragment).run(this)
            }
        }
    }

    /**
     * Called with each view-model state. It hides the progress indicator, refreshes the expiry
     * text when a response is present, and always reapplies the persisted server.
     */
    fun setHomeScreenData(homeScreenData: MainViewModelState) {
        hideProgressIndicator()
        if (homeScreenData.apiResponse != null)
            setSubscriptionData(homeScreenData.apiResponse)

        setSelectedServerData()
    }

    /**
     * Shows the whole days until expiry. The date part is taken before a T (or else before a
     * space) and parsed as an ISO date. Example: an expiry one day after today gives 1, shown
     * through the xx placeholder in green; today or any past day gives 0 or less, shown as expired
     * in red with the info icon. It runs only on API 26 and up, where java.time exists. A parse
     * error is printed and leaves the text unchanged.
     */
    private fun setSubscriptionData(apiResponse: HomeDataResponse?) {
        try {
            if (apiResponse != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val subscription = apiResponse.subscription
                val expiresAt = subscription?.expiresAt
                if (expiresAt != null) {
                    val dateString = if (expiresAt.contains("T")) {
                        expiresAt.split("T").first()
                    } else {
                        expiresAt.split(" ").first()
                    }
                    val todayDate = LocalDate.now()
                    val expiredDate = LocalDate.parse(dateString)
                    val diffInDays =
                        ChronoUnit.DAYS.between(todayDate, expiredDate)

                    binding.txtDuration.text = getString(R.string.xx_days).replace("xx", diffInDays.toString())

                    if (diffInDays < 1) {
                        binding.txtDuration.text = getString(R.string.expired)
                        binding.txtDuration.setTextColor(requireActivity().getColor(R.color.red))
                        binding.ivInfo.visibility = View.VISIBLE
                    } else {
                        binding.txtDuration.setTextColor(requireActivity().getColor(R.color.green_300))
                        binding.ivInfo.visibility = View.GONE
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

   /**
    * Shows the relay and auto-rotate chips from preferences. The 8 dp gap before auto-rotate
    * exists only when both chips are visible, and the whole row is hidden when neither is.
    */
   private fun updateSecurityChips() {
        val preferences = SharedPreferencesManager.getInstance(requireActivity())
        val relayEnabled = preferences.isStellarRelayEnabled()
        val autoRotateEnabled = preferences.isAutoRotateEnabled()
        val density = resources.displayMetrics.density

        binding.chipRelay.isVisible = relayEnabled
        binding.chipAutoRotate.isVisible = autoRotateEnabled

        val layoutParams = binding.chipAutoRotate.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginStart = if (binding.chipRelay.isVisible && binding.chipAutoRotate.isVisible) {
            (8 * density).toInt()
        } else {
            0
        }
        binding.chipAutoRotate.layoutParams = layoutParams

        binding.connectedSecurityChips.isVisible =
            binding.chipRelay.isVisible || binding.chipAutoRotate.isVisible
    }

    // ─── VPN actions ──────────────────────────────────────────────────────────

    private fun beginConnectTransitionGuard() {
        // The timestamp marks the start of the 4 s window checked in shouldHoldConnectingUi.
        isConnectTransitionPending = true
        connectTransitionStartedAt = System.currentTimeMillis()
    }

    private fun clearConnectTransitionGuard() {
        isConnectTransitionPending = false
        connectTransitionStartedAt = 0L
    }

    /**
     * Cancelling the job stops a waiting reconnect from firing after another path has already
     * settled the connection.
     */
    private fun resetAuthRetryState() {
        authRetryCount = 0
        isAuthRetryScheduled = false
        authRetryJob?.cancel()
        authRetryJob = null
    }

    /**
     * Only one retry can be waiting at a time. It holds the connecting UI, waits 900 ms, then
     * reconnects with the current profile, unless the fragment was detached in the meantime. The
     * flag is cleared before reconnecting, so a further auth failure can schedule the next retry.
     */
    private fun scheduleAuthRetry() {
        if (isAuthRetryScheduled) return
        isAuthRetryScheduled = true
        beginConnectTransitionGuard()
        showConnectingUI()
        updatePulseMarkerState(ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET)

        authRetryJob = lifecycleScope.launch {
            delay(authRetryDelayMs)
            isAuthRetryScheduled = false
            authRetryJob = null
            if (!isAdded) return@launch
            ovpnHelper.connect()
        }
    }

    /**
     * True only within 4 s of a connect request, and only for NOTCONNECTED, UNKNOWN or VPNPAUSED.
     * Once the window has passed, the guard clears itself, so it cannot stay set.
     */
    private fun shouldHoldConnectingUi(level: ConnectionStatus): Boolean {
        if (!isConnectTransitionPending) return false
        if (System.currentTimeMillis() - connectTransitionStartedAt > connectTransitionGuardMs) {
            clearConnectTransitionGuard()
            return false
        }
        return level == ConnectionStatus.LEVEL_NOTCONNECTED ||
            level == ConnectionStatus.UNKNOWN_LEVEL ||
            level == ConnectionStatus.LEVEL_VPNPAUSED
    }

    /**
     * If profile preparation fails, this stops without touching the UI. Otherwise retries are
     * reset, the guard starts, and the engine connects.
     */
    private fun startConnection() {
        if (!prepareProfile()) return
        resetAuthRetryState()
        beginConnectTransitionGuard()
        showConnectingUI()
        ovpnHelper.connect()
    }

    /**
     * VpnStatus decides the direction. A disconnect updates the UI at once instead of waiting for
     * a status report. A connect needs internet; without it only the dialog shows, and the retry
     * state and guard are cleared.
     */
    private fun toggleVpn() {
        if (VpnStatus.isVPNActive()) {
            resetAuthRetryState()
            clearConnectTransitionGuard()
            ovpnHelper.disconnect()
            showDisconnectedUI()
        } else {
            if (NetworkUtils.getInstance().isInternetAvailable(requireActivity())){
                startConnection()
            }else{
                resetAuthRetryState()
                clearConnectTransitionGuard()
                DialogUtil.showNoInternetDialog(requireActivity())
            }
        }
    }

    /** Build the connection profile from the cached config and the stored username/password. */
    private fun prepareProfile(): Boolean {
        // The config lookup falls back to the cache, keyed by the last server. A recovered config
        // is saved back, so the next call finds it directly.
        val prefs = SharedPreferencesManager.getInstance()
        var config = prefs.getVpnConfig()
        if (config.isNullOrEmpty()) {
            // Try to recover config from OvpnConfigCacheManager via the persisted last server
            val lastServer = prefs.getLastConnectedServer()
            if (!lastServer.isNullOrEmpty()) {
                config = runCatching {
                    val server = Gson().fromJson(lastServer, ServersListResponseModel::class.java)
                    OvpnConfigCacheManager.getInstance(requireContext()).getCachedConfig(server)
                }.getOrNull()
                if (!config.isNullOrEmpty()) prefs.saveVpnConfig(config)
            }
        }
        return if (config.isNullOrEmpty()) {
            DialogUtil.showErrorAlert(requireActivity(), "Please select a server first")
            false
        } else {
            // An empty stored username clears user data, opens the login screen and finishes every
            // activity in the task.
            if (SharedPreferencesManager.getInstance().getExternalSdk()?.username.isNullOrEmpty()){
                DialogUtil.showErrorAlert(requireActivity(), "Please login again")
                SharedPreferencesManager.getInstance(requireActivity()).clearUserData()
                startActivity(Intent(requireActivity(), LoginIntroActivity::class.java))
                requireActivity().finishAffinity()
                return false
            } else {

                val username = SharedPreferencesManager.getInstance().getExternalSdk()?.username
                val password = SharedPreferencesManager.getInstance().getExternalSdk()?.password

                val build = ovpnHelper.buildProfileFromRawConfig(
                    rawConfig = config,
                    sourceLabel = "dynamic_profile",
                    username = username,
                    password = password,
                )
                // onFailure is inline, so this return leaves prepareProfile with false after the
                // toast.
                build.onSuccess { ovpnHelper.setCurrentProfile(it) }.onFailure {
                    Toast.makeText(requireActivity(), it.localizedMessage ?: it.message, Toast.LENGTH_LONG).show()
                    return false
                }
                return true
            }
        }
    }

    // ─── Startup / onResume ───────────────────────────────────────────────────

    private fun checkNotificationPermission() {
        // Runtime notification permission exists only from API 33 on. The launcher ignores the
        // result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    /**
     * Applies the helper's last known status to the whole UI and to the pulse marker.
     */
    private fun fetchVpnStatus() {
        val current = ovpnHelper.getLastStatus()
        updateUI(current)

        updatePulseMarkerState(current)
    }

    /**
     * Registered as a property, so it exists before the fragment is started, as the result API
     * requires. onViewCreated launches it later.
     */
    private  val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { }

    // ─── UI state ─────────────────────────────────────────────────────────────


    private fun updateUI(level: ConnectionStatus) {
        // Maps an engine level onto the screen in three stages. During a pending server switch,
        // idle and connecting levels keep the connecting UI and mark the switch as started;
        // connected or any other level ends the switch and falls through. Next, the connect guard
        // may hold the connecting UI. Finally, a show method is chosen by level. Auth failures
        // retry three times, so the fourth failure in a row ends in disconnected with a toast.
        val prefs = SharedPreferencesManager.getInstance(requireActivity())

        if (prefs.isPendingServerSwitch()) {
            when (level) {
                ConnectionStatus.LEVEL_VPNPAUSED,
                ConnectionStatus.UNKNOWN_LEVEL,
                ConnectionStatus.LEVEL_NOTCONNECTED -> {
                    if (!prefs.hasPendingServerSwitchTransitionStarted()) {
                        prefs.setPendingServerSwitchTransitionStarted(true)
                    }
                    isChangingServer = true
                    showConnectingUI()
                    // Idle levels during a switch are drawn as the first connecting step, so the
                    // pulse does not take the disconnected look between servers.
                    updatePulseMarkerState(ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET)
                    return
                }

                ConnectionStatus.LEVEL_START,
                ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT,
                ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
                ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED -> {
                    if (!prefs.hasPendingServerSwitchTransitionStarted()) {
                        prefs.setPendingServerSwitchTransitionStarted(true)
                    }
                    isChangingServer = true
                    showConnectingUI()
                    updatePulseMarkerState(level)
                    return
                }

                ConnectionStatus.LEVEL_CONNECTED -> {
                    prefs.setPendingServerSwitch(false)
                    isChangingServer = false
                }

                else -> {
                    prefs.setPendingServerSwitch(false)
                    isChangingServer = false
                }
            }
        }

        // Runs after the switch handling, so the guard only affects connects that are not part of
        // a switch.
        if (shouldHoldConnectingUi(level)) {
            showConnectingUI()
            updatePulseMarkerState(ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET)
            return
        }

        updatePulseMarkerState(level)
        when (level) {
            ConnectionStatus.LEVEL_CONNECTED -> {
                resetAuthRetryState()
                clearConnectTransitionGuard()
                showConnectedUI()
            }
            ConnectionStatus.LEVEL_START,
            ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT,
            ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
            ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED -> showConnectingUI()
            ConnectionStatus.LEVEL_AUTH_FAILED -> {
                // Example: the count goes 0 to 1, 1 to 2, then 2 to 3, with a retry after each. At
                // 3 the next failure gives up.
                if (authRetryCount < maxAuthRetries) {
                    authRetryCount += 1
                    scheduleAuthRetry()
                } else {
                    resetAuthRetryState()
                    clearConnectTransitionGuard()
                    showDisconnectedUI()
                    if (isAdded) {
                        Toast.makeText(requireContext(), R.string.auth_failed, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            ConnectionStatus.LEVEL_NONETWORK -> {
                resetAuthRetryState()
                clearConnectTransitionGuard()
                showDisconnectedUI()
                // Set visible again here because showDisconnectedUI returns before touching any
                // view while a server change is flagged.
                binding.statusNotConnected.visibility = View.VISIBLE
            }
            else -> {
                resetAuthRetryState()
                clearConnectTransitionGuard()
                showDisconnectedUI()
            }
        }
    }

    /**
     * Clears the user-disconnected flag and switches the views and button to the connected look.
     * It also reapplies the persisted server, which moves the map to it when the helper's last
     * status is connected.
     */
    private fun showConnectedUI() {

        SharedPreferencesManager.getInstance(requireActivity()).setUserDisconnectedVpn(false)
        applyVisualState(HomeVisualState.CONNECTED)
        binding.statusConnected.visibility = View.VISIBLE
        binding.statusNotConnected.visibility = View.GONE
        binding.statusConnecting.visibility = View.GONE
        binding.card.visibility = View.VISIBLE
        updateSecurityChips()

        // Show server info
        setSelectedServerData()

        binding.txtitle.text = getString(R.string.connected)

        animateGradientTo(R.drawable.bg_gradient_green)
        binding.btnConnect.showTextAnimated(
            text = getString(R.string.disconnect),
            bgRes = R.drawable.bg_rounded_gray,
            textColor = Color.parseColor("#FF1F1F"),
            enabled = true
        )

        animateServerCardState(HomeVisualState.CONNECTED)
        stopConnectingTextAnimation()
        refreshSelectedCountryHighlight(forceAnimate = false)
    }

    /**
     * While a server change is flagged, no view changes, so a disconnect reported between servers
     * does not show the disconnected screen. Otherwise every view returns to the idle look, the
     * travel path is erased, and the IP location is requested again.
     */
    private fun showDisconnectedUI() {
        val prefs = SharedPreferencesManager.getInstance(requireActivity())
        if (isChangingServer) {
            prefs.setUserDisconnectedVpn(false)
            return
        }
        prefs.setUserDisconnectedVpn(true)
        applyVisualState(HomeVisualState.DISCONNECTED)
        binding.statusConnected.visibility = View.GONE
        binding.statusNotConnected.visibility = View.VISIBLE
        binding.card.visibility = View.VISIBLE
        binding.statusConnecting.visibility = View.GONE

        binding.txtitle.text = getString(R.string.fastest_server)
        setSelectedServerData()

        animateGradientTo(R.drawable.bg_gradient_red)
        binding.btnConnect.showTextAnimated(
            text = getString(R.string.connect),
            bgRes = R.drawable.bg_round_blue,
            textColor = Color.WHITE,
            enabled = true
        )

        binding.pulseContainer.visibility = View.VISIBLE
        binding.pulseTrailContainer.visibility = View.GONE
        binding.connectionPathView.clearPath()
        updatePulseMarkerState(ConnectionStatus.LEVEL_NOTCONNECTED)
        stopConnectingTextAnimation()
        animateServerCardState(HomeVisualState.DISCONNECTED)
        refreshSelectedCountryHighlight(forceAnimate = false)
        getAndSetLocation()
    }

    /**
     * Leaves the card visibility and server data as they are. The animated dots on the status text
     * run until the connected or disconnected UI stops them.
     */
    private fun showConnectingUI() {
        applyVisualState(HomeVisualState.CONNECTING)
        binding.statusConnected.visibility = View.GONE
        binding.statusNotConnected.visibility = View.GONE
        binding.statusConnecting.visibility = View.VISIBLE
        animateGradientTo(R.drawable.bg_gradient_blue)
        binding.btnConnect.showLoadingAnimated(
            bgRes = R.drawable.bg_disconnect_disabled,
            textColor = Color.parseColor("#B8B8BD")
        )
        animateServerCardState(HomeVisualState.CONNECTING)
        startConnectingTextAnimation()
        refreshSelectedCountryHighlight(forceAnimate = false)
    }

    /**
     * Derives the highlight from preferences and engine level. A pending switch that has not
     * started gives none, and a started switch gives connecting. Otherwise the level gives
     * connected, connecting, or none. Unless forced, an unchanged state and country is reapplied
     * without animation; a change is stored and animated. While the marker travels, unforced calls
     * are skipped entirely.
     */
    private fun refreshSelectedCountryHighlight(forceAnimate: Boolean = false) {
        if (view == null) return
        if (deferSelectedCountryHighlightUntilMarkerSettles && !forceAnimate) {
            return
        }
        val state = when {
            SharedPreferencesManager.getInstance(requireActivity()).isPendingServerSwitch() &&
                !SharedPreferencesManager.getInstance(requireActivity()).hasPendingServerSwitchTransitionStarted() ->
                MapStyleUtils.SelectedCountryState.NONE
            SharedPreferencesManager.getInstance(requireActivity()).isPendingServerSwitch() &&
                SharedPreferencesManager.getInstance(requireActivity()).hasPendingServerSwitchTransitionStarted() ->
                MapStyleUtils.SelectedCountryState.CONNECTING
            ovpnHelper.getLastStatus() == ConnectionStatus.LEVEL_CONNECTED -> MapStyleUtils.SelectedCountryState.CONNECTED
            ovpnHelper.getLastStatus() == ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED ||
                ovpnHelper.getLastStatus() == ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET ||
                ovpnHelper.getLastStatus() == ConnectionStatus.LEVEL_START ||
                ovpnHelper.getLastStatus() == ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT ->
                MapStyleUtils.SelectedCountryState.CONNECTING
            else -> MapStyleUtils.SelectedCountryState.NONE
        }
        val countryName = selectedCountryName
        if (!forceAnimate && state == lastHighlightState && countryName == lastHighlightCountryName) {
            MapStyleUtils.updateSelectedCountry(binding.mapView, countryName, state)
            return
        }
        lastHighlightState = state
        lastHighlightCountryName = countryName
        animateSelectedCountryHighlight(state, countryName)
    }

    // ─── Location & map marker ────────────────────────────────────────────────

    private fun getAndSetLocation() {
        // Only starts the view model's IP-based lookup. Nothing here moves the map.
        viewModel.getDataFromIp()
    }

    /**
     * Travel is animated only around server changes, not on plain connects or disconnects.
     */
    private fun shouldAnimateServerTravel(): Boolean {
        val preferences = SharedPreferencesManager.getInstance(requireActivity())
        return isChangingServer || preferences.isPendingServerSwitch()
    }

    /**
     * Points less than 5 km apart count as the same target. A null on either side never matches.
     */
    private fun isSameGeoTarget(a: GeoPoint?, b: GeoPoint?): Boolean {
        if (a == null || b == null) return false
        return haversineKm(a.latitude, a.longitude, b.latitude, b.longitude) < 5.0
    }

    /**
     * Starts from the last placed marker. Without one, it uses the current map center, but only
     * while switching or connected; otherwise it returns null, and the move is not animated.
     */
    private fun getAnimationStartPoint(): GeoPoint? {
        currentMarkerPoint?.let { return it }

        val preferences = SharedPreferencesManager.getInstance(requireActivity())
        if (isChangingServer || preferences.isPendingServerSwitch() || ovpnHelper.getLastStatus() == ConnectionStatus.LEVEL_CONNECTED) {
            return runCatching {
                val currentCenter = binding.mapView.mapCenter
                GeoPoint(currentCenter.latitude, currentCenter.longitude)
            }.getOrNull()
        }

        return null
    }

    /**
     * Centers the map on a server location at zoom 4.15. Before layout the map has no size, so the
     * call reposts itself until the map is measured. A travel already running to within 5 km of
     * the same point is left alone. The move is animated only for server changes of at least 80 km
     * from a known start; otherwise the map jumps and the highlight is forced at once. Marker
     * overlays are removed because the floating pulse marks the location.
     */
    internal fun setLocationOnMap(lat: Double, lng: Double, desc: String?) {

        try {
            if (view == null) return

            if (binding.mapView.width == 0 || binding.mapView.height == 0) {
                binding.mapView.post {
                    if (view != null) {
                        setLocationOnMap(lat, lng, desc)
                    }
                }
                return
            }
            val controller = binding.mapView.controller
            controller.setZoom(4.15)

            val targetPoint = GeoPoint(lat, lng)

            if (markerTravelAnimator != null && isSameGeoTarget(lastAnimatedTargetPoint, targetPoint)) {
                return
            }

            // Decided before the travel starts, because shouldAnimateMarkerMove reads
            // currentMarkerPoint, which is overwritten below.
            val shouldAnimateMove = shouldAnimateServerTravel() && shouldAnimateMarkerMove(targetPoint)

            binding.pulseContainer.visibility = View.VISIBLE
            updatePulseMarkerState(ovpnHelper.getLastStatus())

            // Clear existing markers; the location is shown by the floating pulse instead.
            for (i in binding.mapView.overlays.indices.reversed()) {
                if (binding.mapView.overlays[i] is Marker) {
                    binding.mapView.overlays.removeAt(i)
                }
            }
            binding.mapView.invalidate()

            if (shouldAnimateMove) {
                animatePulseToNewLocation(targetPoint)
            } else {
                // A jump cancels any travel in flight and puts the pulse back at rest before
                // recentering.
                stopMarkerTravelAnimation(resetToCenter = true)
                controller.setCenter(targetPoint)
                refreshSelectedCountryHighlight(forceAnimate = true)
            }
            // Set after the previous travel is stopped, since stopping it clears both.
            deferSelectedCountryHighlightUntilMarkerSettles = shouldAnimateMove
            lastAnimatedTargetPoint = targetPoint
            currentMarkerPoint = targetPoint
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rejects a zero-size layout and an unknown start point before the distance is compared.
     */
    private fun shouldAnimateMarkerMove(targetPoint: GeoPoint): Boolean {
        if (binding.mapView.width == 0 || binding.mapView.height == 0) return false

        val startPoint = getAnimationStartPoint() ?: return false
        return hasMeaningfulLocationChange(startPoint, targetPoint)
    }

    /**
     * 80 km threshold. Example: one degree of latitude is about 111 km, so it animates; two points
     * 50 km apart jump instead.
     */
    private fun hasMeaningfulLocationChange(from: GeoPoint, to: GeoPoint): Boolean {
        val distanceKm = haversineKm(from.latitude, from.longitude, to.latitude, to.longitude)
        return distanceKm >= 80.0
    }

    /**
     * Great-circle distance on a sphere of radius 6371 km. Example: one degree north gives dLat of
     * about 0.01745 rad, a of about 7.6e-5 and c of about 0.01745, so about 111.2 km.
     */
    private fun haversineKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val r = 6371.0
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val radLat1 = Math.toRadians(lat1)
        val radLat2 = Math.toRadians(lat2)

        val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(radLat1) * cos(radLat2) * sin(dLon / 2) * sin(dLon / 2)
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        return c * r
    }

    /**
     * Moves the floating pulse out from the view center toward the target's screen position while
     * the map pans beneath it. The pulse then returns to rest as the map's animateTo brings the
     * target to the center. The offset is capped at 126 dp, and the outward path arcs upward.
     * Timeline: the outward move starts at 200 ms and lasts 720 ms, the return lasts 820 ms, and
     * the travel ends at 1,740 ms. The faint trail runs from 270 ms to 920 ms and covers 62% of
     * the offset.
     */
    private fun animatePulseToNewLocation(targetPoint: GeoPoint) {
        if (markerTravelAnimator != null && isSameGeoTarget(lastAnimatedTargetPoint, targetPoint)) {
            return
        }
        stopMarkerTravelAnimation(resetToCenter = true)

        val projection = binding.mapView.projection
        // Without a projection no screen position can be computed, so the map simply recenters.
        if (projection == null) {
            binding.mapView.controller.setCenter(targetPoint)
            return
        }

        val targetPixel = projection.toPixels(targetPoint, Point())

        val centerX = binding.mapView.width / 2f
        val centerY = binding.mapView.height / 2f
        val rawDeltaX = targetPixel.x - centerX
        val rawDeltaY = targetPixel.y - centerY
        // Example at density 2: the cap is 252 px, so a target 500 px right of center is scaled by
        // 0.504 down to 252 px. A target 100 px away keeps scale 1.
        val maxDistance = dpToPx(126f)
        val rawDistance = Math.hypot(rawDeltaX.toDouble(), rawDeltaY.toDouble()).toFloat()
        val scale = if (rawDistance > maxDistance && rawDistance > 0f) maxDistance / rawDistance else 1f
        val deltaX = rawDeltaX * scale
        val deltaY = rawDeltaY * scale
        val pathColor = Color.parseColor(
            if (ovpnHelper.getLastStatus() == ConnectionStatus.LEVEL_CONNECTED) "#9EF0C2" else "#BCD4FF"
        )
        // The lift grows with horizontal travel. For deltaX 252 px at density 2 it is min(48, 12.6
        // + 20) = 32.6 px, applied at the midpoint keyframe.
        val arcLift = min(dpToPx(24f), (abs(deltaX) * 0.05f) + dpToPx(10f))
        val emitInterpolator = PathInterpolator(0.22f, 1.00f, 0.36f, 1.00f)
        val settleInterpolator = PathInterpolator(0.16f, 1.00f, 0.30f, 1.00f)
        var mapMoveTriggered = false

        preparePulseTrailForTravel()
        binding.connectionPathView.alpha = 0f
        binding.connectionPathView.updatePath(deltaX, deltaY, travelProgress = 0f, lineColor = pathColor)

        // Three keyframes: the start, a midpoint 82% across and raised by arcLift, and the full
        // offset. Scale and alpha dip slightly in the middle.
        val pulseTravelX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f, deltaX * 0.82f, deltaX)
        val pulseTravelY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, deltaY - arcLift, deltaY)
        val pulseScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.988f, 1f)
        val pulseScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.988f, 1f)
        val pulseAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0.985f, 1f)

        val pulseMove = ObjectAnimator.ofPropertyValuesHolder(
            binding.pulseContainer,
            pulseTravelX,
            pulseTravelY,
            pulseScaleX,
            pulseScaleY,
            pulseAlpha
        ).apply {
            duration = 720L
            startDelay = markerTravelStartDelayMs
            interpolator = emitInterpolator
            addUpdateListener { animation ->
                val progress = animation.animatedFraction
                binding.connectionPathView.alpha = progress
                binding.connectionPathView.updatePath(deltaX, deltaY, travelProgress = progress, lineColor = pathColor)

                // The map starts panning once the move's animated fraction reaches 0.36. The flag
                // makes sure this happens only once per travel.
                if (!mapMoveTriggered && progress >= 0.36f) {
                    mapMoveTriggered = true
                    binding.mapView.controller.animateTo(targetPoint)
                }
            }
        }

        val trailMove = ObjectAnimator.ofPropertyValuesHolder(
            binding.pulseTrailContainer,
            PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f, deltaX * 0.34f, deltaX * 0.62f),
            PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, (deltaY - arcLift) * 0.34f, deltaY * 0.62f),
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0.94f, 1.02f, 0.98f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.94f, 1.02f, 0.98f),
            PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 0.24f, 0f)
        ).apply {
            duration = 650L
            startDelay = markerTravelStartDelayMs + 70L
            interpolator = emitInterpolator
        }

        // Slides the pulse from the offset back to rest while the map centers the target. Over the
        // same time the drawn path shrinks from full to 78% and fades out.
        val pulseSettles = ObjectAnimator.ofPropertyValuesHolder(
            binding.pulseContainer,
            PropertyValuesHolder.ofFloat(View.TRANSLATION_X, deltaX, 0f),
            PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, deltaY, 0f),
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.012f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.012f, 1f),
            PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 1f)
        ).apply {
            duration = 820L
            interpolator = settleInterpolator
            addUpdateListener { animation ->
                val progress = animation.animatedFraction
                binding.connectionPathView.updatePath(
                    deltaX,
                    deltaY,
                    travelProgress = 1f - 0.22f * progress,
                    lineColor = pathColor
                )
                binding.connectionPathView.alpha = 1f - progress
            }
        }

        // The move and the settle play back to back, alongside the trail, so the outer set ends
        // when the settle ends.
        val sequence = AnimatorSet().apply {
            playSequentially(pulseMove, pulseSettles)
        }

        markerTravelAnimator = AnimatorSet().apply {
            playTogether(sequence, trailMove)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit
                // End and cancel run the same cleanup. On cancel Android calls both, and repeating
                // the cleanup has no further effect. The defer flag is cleared first, so the
                // forced refresh can highlight the destination country.
                override fun onAnimationEnd(animation: Animator) {
                    deferSelectedCountryHighlightUntilMarkerSettles = false
                    resetMarkerTravelVisuals()
                    refreshSelectedCountryHighlight(forceAnimate = true)
                    lastAnimatedTargetPoint = null
                    markerTravelAnimator = null
                }
                override fun onAnimationCancel(animation: Animator) {
                    deferSelectedCountryHighlightUntilMarkerSettles = false
                    resetMarkerTravelVisuals()
                    refreshSelectedCountryHighlight(forceAnimate = true)
                    lastAnimatedTargetPoint = null
                    markerTravelAnimator = null
                }
                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            start()
        }
    }

    /**
     * Cancelling runs the travel listener, which already does this cleanup. The fields are also
     * cleared here for the case where no travel was running and so no listener ran.
     */
    private fun stopMarkerTravelAnimation(resetToCenter: Boolean) {
        markerTravelAnimator?.cancel()
        markerTravelAnimator = null
        lastAnimatedTargetPoint = null
        deferSelectedCountryHighlightUntilMarkerSettles = false
        if (resetToCenter && view != null) {
            resetMarkerTravelVisuals()
        }
    }

    /**
     * Starts the trail invisible, at rest offset and shrunk to 0.94 to match the first keyframe of
     * trailMove. The path stays hidden until the move fades it in.
     */
    private fun preparePulseTrailForTravel() {
        binding.pulseTrailContainer.visibility = View.VISIBLE
        binding.pulseTrailContainer.alpha = 0f
        binding.pulseTrailContainer.translationX = 0f
        binding.pulseTrailContainer.translationY = 0f
        binding.pulseTrailContainer.scaleX = 0.94f
        binding.pulseTrailContainer.scaleY = 0.94f
        binding.connectionPathView.alpha = 0f
    }

    /**
     * Rest values for both pulse layers. The trail ends hidden and the path is erased.
     */
    private fun resetMarkerTravelVisuals() {
        binding.pulseContainer.translationX = 0f
        binding.pulseContainer.translationY = 0f
        binding.pulseContainer.scaleX = 1f
        binding.pulseContainer.scaleY = 1f
        binding.pulseContainer.alpha = 1f
        binding.pulseTrailContainer.translationX = 0f
        binding.pulseTrailContainer.translationY = 0f
        binding.pulseTrailContainer.scaleX = 1f
        binding.pulseTrailContainer.scaleY = 1f
        binding.pulseTrailContainer.alpha = 0f
        binding.pulseTrailContainer.visibility = View.GONE
        binding.connectionPathView.clearPath()
    }

    private fun dpToPx(valueDp: Float): Float {
        return valueDp * resources.displayMetrics.density
    }

    /**
     * Cancels any running highlight. NONE or a blank country is applied at once. Otherwise
     * progress 0 to 1 is animated into MapStyleUtils, over 480 ms toward connected and 340 ms for
     * any other state.
     */
    private fun animateSelectedCountryHighlight(
        targetState: MapStyleUtils.SelectedCountryState,
        countryName: String?
    ) {
        countryHighlightAnimator?.cancel()
        if (view == null) return
        if (targetState == MapStyleUtils.SelectedCountryState.NONE || countryName.isNullOrBlank()) {
            MapStyleUtils.updateSelectedCountry(binding.mapView, countryName, targetState)
            return
        }

        countryHighlightAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = if (targetState == MapStyleUtils.SelectedCountryState.CONNECTED) 480L else 340L
            interpolator = PathInterpolator(0.20f, 0.00f, 0.00f, 1.00f)
            addUpdateListener { animation ->
                MapStyleUtils.updateSelectedCountry(
                    binding.mapView,
                    countryName,
                    targetState,
                    animation.animatedValue as Float
                )
            }
            start()
        }
    }

    // ─── Gradient animation helper ────────────────────────────────────────────

    private fun animateGradientTo(@DrawableRes newGradientRes: Int) {
        // The target is stored before the fade starts, so a repeat call for the same gradient
        // during the fade is ignored. The old image fades out in 180 ms, is swapped at zero alpha,
        // and the new one fades in over 360 ms.
        if (currentGradientRes == newGradientRes) return
        currentGradientRes = newGradientRes

        binding.ivGradient.animate().cancel()
        binding.ivGradient.animate()
            .alpha(0f)
            .setDuration(180L)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                binding.ivGradient.setImageResource(newGradientRes)
                binding.ivGradient.animate()
                    .alpha(1f)
                    .setDuration(360L)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .start()
            }
            .start()
    }

    /**
     * Per state, the card shifts slightly: connected scales to 1.015 and rises 2 dp; connecting
     * scales to 0.992, rises 1 dp and drops to 96% alpha; disconnected returns to rest at 98%
     * alpha. Each change takes 320 ms.
     */
    private fun animateServerCardState(state: HomeVisualState) {
        val targetScale = when (state) {
            HomeVisualState.CONNECTED -> 1.015f
            HomeVisualState.CONNECTING -> 0.992f
            HomeVisualState.DISCONNECTED -> 1f
        }
        val targetTranslateY = when (state) {
            HomeVisualState.CONNECTED -> -dpToPx(2f)
            HomeVisualState.CONNECTING -> -dpToPx(1f)
            HomeVisualState.DISCONNECTED -> 0f
        }
        val targetAlpha = when (state) {
            HomeVisualState.CONNECTED -> 1f
            HomeVisualState.CONNECTING -> 0.96f
            HomeVisualState.DISCONNECTED -> 0.98f
        }

        binding.card.animate().cancel()
        binding.card.animate()
            .scaleX(targetScale)
            .scaleY(targetScale)
            .translationY(targetTranslateY)
            .alpha(targetAlpha)
            .setDuration(320L)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()
    }

    /**
     * Press feedback only: the card scales to 0.988 on down and back on up or cancel. Returning
     * false leaves the event unconsumed, so the card's click listener still fires.
     */
    private fun setupServerCardInteractions() {
        binding.card.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    binding.card.animate()
                        .scaleX(0.988f)
                        .scaleY(0.988f)
                        .setDuration(120L)
                        .start()
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    binding.card.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(180L)
                        .start()
                }
            }
            false
        }
    }

    /**
     * Repeats every 1.2 s, adding zero to three dots to the connecting label and varying the
     * status alpha.
     */
    private fun startConnectingTextAnimation() {
        connectingTextAnimator?.cancel()
        connectingTextAnimator = ValueAnimator.ofInt(0, 3).apply {
            duration = 1_200L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                val dots = ".".repeat(animation.animatedValue as Int)
                binding.txtStatusConnecting.text = "${getString(R.string.connecting)}$dots"
                // Alpha is 0.82 + 0.18 × (0.5 − fraction): 0.91 at the start of each cycle, 0.82
                // halfway, 0.73 at the end. Within that range the lower bound never takes effect.
                binding.statusConnecting.alpha = 0.82f + (0.18f * ((-1f * (animation.animatedFraction - 0.5f)).coerceAtLeast(-0.5f)))
            }
            start()
        }
    }

    /**
     * Restores the plain label and full alpha. The view check lets this be called when no view
     * exists.
     */
    private fun stopConnectingTextAnimation() {
        connectingTextAnimator?.cancel()
        connectingTextAnimator = null
        if (view != null) {
            binding.txtStatusConnecting.text = getString(R.string.connecting)
            binding.statusConnecting.alpha = 1f
        }
    }

    /**
     * Haptics mark transitions only: a success pulse on connected, a light tap on connecting, and
     * a disconnect pulse only when leaving connected. A failed attempt that goes from connecting
     * to disconnected is silent.
     */
    private fun applyVisualState(newState: HomeVisualState) {
        if (lastVisualState == newState) return

        when (newState) {
            HomeVisualState.CONNECTED -> performSuccessHaptic()
            HomeVisualState.CONNECTING -> performSoftImpactHaptic()
            HomeVisualState.DISCONNECTED -> {
                if (lastVisualState == HomeVisualState.CONNECTED) {
                    performDisconnectHaptic()
                }
            }
        }

        lastVisualState = newState
    }

    private fun performTapHaptic() {
        binding.root.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    }

    private fun performSoftImpactHaptic() {
        binding.root.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    }

    /**
     * CONFIRM and REJECT exist from API 30 on. Older devices fall back to a long-press pulse.
     */
    private fun performSuccessHaptic() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            binding.root.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
        } else {
            binding.root.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        }
    }

    private fun performDisconnectHaptic() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            binding.root.performHapticFeedback(HapticFeedbackConstants.REJECT)
        } else {
            binding.root.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        }
    }

    // ─── Lifecycle ────────────────────────────────────────────────────────────

    override fun onStart() {
        super.onStart()
        // Engine events are received only while the fragment is started. onResume then resyncs
        // anything missed.
        ovpnHelper.setCallback(callback)
    }

    override fun onStop() {
        // Tears down everything tied to being visible: the pending retry, marker travel, pulse,
        // connecting text, the highlight animation and the helper callback.
        resetAuthRetryState()
        stopMarkerTravelAnimation(resetToCenter = true)
        stopPulseAnimation()
        stopConnectingTextAnimation()
        countryHighlightAnimator?.cancel()
        countryHighlightAnimator = null
        ovpnHelper.setCallback(null)
        super.onStop()
    }

    /**
     * Tints the center dot, both ripple rings and their trail copies for the level, then restarts
     * the matching pulse. Any level other than connected or the four connecting ones gets the
     * disconnected look, which hides the middle ring and the trail.
     */
    private fun updatePulseMarkerState(status: ConnectionStatus) {
        if (view == null) return // Skip when the view is gone

        when (status) {
            ConnectionStatus.LEVEL_CONNECTED -> {
                val green = Color.parseColor("#00B252")
                val softGreen = Color.parseColor("#00C06A")

                binding.statusDot.backgroundTintList = ColorStateList.valueOf(green)
                binding.pulseOuter.backgroundTintList = ColorStateList.valueOf(softGreen)
                binding.pulseMiddle.backgroundTintList = ColorStateList.valueOf(softGreen)
                binding.pulseTrailDot.backgroundTintList = ColorStateList.valueOf(green)
                binding.pulseTrailOuter.backgroundTintList = ColorStateList.valueOf(softGreen)
                binding.pulseTrailMiddle.backgroundTintList = ColorStateList.valueOf(softGreen)
                binding.pulseOuter.visibility = View.VISIBLE
                binding.pulseMiddle.visibility = View.VISIBLE

                startPulseAnimation("connected")
            }

            ConnectionStatus.LEVEL_START,
            ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT,
            ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
            ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED -> {
                val bluePrimary = Color.parseColor("#8E8E92")
                val blueSecondary = Color.parseColor("#7D8AB2")

                binding.statusDot.backgroundTintList = ColorStateList.valueOf(bluePrimary)
                binding.pulseOuter.backgroundTintList = ColorStateList.valueOf(blueSecondary)
                binding.pulseMiddle.backgroundTintList = ColorStateList.valueOf(blueSecondary)
                binding.pulseTrailDot.backgroundTintList = ColorStateList.valueOf(bluePrimary)
                binding.pulseTrailOuter.backgroundTintList = ColorStateList.valueOf(blueSecondary)
                binding.pulseTrailMiddle.backgroundTintList = ColorStateList.valueOf(blueSecondary)
                binding.pulseOuter.visibility = View.VISIBLE
                binding.pulseMiddle.visibility = View.VISIBLE

                startPulseAnimation("connecting")
            }

            else -> {
                binding.pulseContainer.visibility = View.VISIBLE
                val red = Color.parseColor("#EE1B10")
                val softRed = Color.parseColor("#FF5A52")

                binding.statusDot.backgroundTintList = ColorStateList.valueOf(red)
                binding.pulseOuter.backgroundTintList = ColorStateList.valueOf(softRed)
                binding.pulseMiddle.backgroundTintList = ColorStateList.valueOf(softRed)
                binding.pulseTrailDot.backgroundTintList = ColorStateList.valueOf(red)
                binding.pulseTrailOuter.backgroundTintList = ColorStateList.valueOf(softRed)
                binding.pulseTrailMiddle.backgroundTintList = ColorStateList.valueOf(softRed)
                binding.pulseOuter.visibility = View.VISIBLE
                binding.pulseMiddle.visibility = View.GONE
                binding.pulseTrailContainer.visibility = View.GONE

                startPulseAnimation("disconnected")
            }
        }
    }

    /**
     * Always stops the previous set first, so only one pulse loop runs. The center dot beats every
     * 1.4 s in every state. The outer rings depend on the state string; an unrecognized string
     * leaves only the dot.
     */
    private fun startPulseAnimation(state: String) {
        stopPulseAnimation()

        if (view == null) return

        val animators = mutableListOf<Animator>()

        val center = ObjectAnimator.ofPropertyValuesHolder(
            binding.statusDot,
            PropertyValuesHolder.ofFloat("scaleX", 1f, 1.14f, 1f),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 1.14f, 1f)
        ).apply {
            duration = 1_400L
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            interpolator = AccelerateDecelerateInterpolator()
        }
        animators.add(center)

        when (state) {
            "connected" -> {
                binding.pulseMiddle.visibility = View.VISIBLE
                // Connected: the rings grow to 2.35 times their size while fading to nothing, like
                // ripples.
                val outer = ObjectAnimator.ofPropertyValuesHolder(
                    binding.pulseOuter,
                    PropertyValuesHolder.ofFloat("scaleX", 1f, 2.35f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f, 2.35f),
                    PropertyValuesHolder.ofFloat("alpha", 0.24f, 0f)
                ).apply {
                    duration = 2_400L
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.RESTART
                    interpolator = LinearInterpolator()
                }
                animators.add(outer)

                val middle = ObjectAnimator.ofPropertyValuesHolder(
                    binding.pulseMiddle,
                    PropertyValuesHolder.ofFloat("scaleX", 1f, 2.35f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f, 2.35f),
                    PropertyValuesHolder.ofFloat("alpha", 0.34f, 0f)
                ).apply {
                    duration = 2_400L
                    // Delayed by half of the 2.4 s cycle, so the two rings alternate. The delay
                    // applies only to the first start; later repeats keep the offset.
                    startDelay = 1_200L
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.RESTART
                    interpolator = LinearInterpolator()
                }
                animators.add(middle)
            }

            "connecting" -> {
                // Connecting shows one slowly breathing ring and hides the middle one;
                // disconnected below does the same with a larger scale.
                binding.pulseMiddle.visibility = View.GONE
                val outer = ObjectAnimator.ofPropertyValuesHolder(
                    binding.pulseOuter,
                    PropertyValuesHolder.ofFloat("scaleX", 1f, 1.08f, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f, 1.08f, 1f),
                    PropertyValuesHolder.ofFloat("alpha", 0.18f, 0.28f, 0.18f)
                ).apply {
                    duration = 2_600L
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.RESTART
                    interpolator = AccelerateDecelerateInterpolator()
                }
                animators.add(outer)
            }

            "disconnected" -> {
                binding.pulseMiddle.visibility = View.GONE
                val outer = ObjectAnimator.ofPropertyValuesHolder(
                    binding.pulseOuter,
                    PropertyValuesHolder.ofFloat("scaleX", 1f, 1.16f, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f, 1.16f, 1f),
                    PropertyValuesHolder.ofFloat("alpha", 0.1f, 0.22f, 0.1f)
                ).apply {
                    duration = 2_200L
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.RESTART
                    interpolator = AccelerateDecelerateInterpolator()
                }
                animators.add(outer)
            }
        }

        pulseAnimator = AnimatorSet().apply {
            playTogether(animators)
            start()
        }
    }

    /**
     * Resets the scales and alphas that a cancelled loop may have left mid-cycle. The alphas set
     * here are the rings' rest values.
     */
    private fun stopPulseAnimation() {
        pulseAnimator?.cancel()
        pulseAnimator = null

        if (view == null) return

        binding.statusDot.scaleX = 1f
        binding.statusDot.scaleY = 1f
        binding.pulseOuter.scaleX = 1f
        binding.pulseOuter.scaleY = 1f
        binding.pulseOuter.alpha = 0.18f
        binding.pulseMiddle.scaleX = 1f
        binding.pulseMiddle.scaleY = 1f
        binding.pulseMiddle.alpha = 0.42f
    }

    companion object {
        private const val REQ_PREPARE_VPN = 2021
        private const val DEFAULT_ASSET   = "stellar_germany.ovpn"
        private const val KEY_USERNAME    = "file_profile_username"
        private const val KEY_PASSWORD    = "file_profile_password"
    }

    /**
     * The three looks the screen can take. Haptics and the card animation are driven by these.
     */
    private enum class HomeVisualState {
        DISCONNECTED,
        CONNECTING,
        CONNECTED
    }
}
