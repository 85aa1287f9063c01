/*
 * Exercises the ways a connection starts without the app's screens: broadcasts from other apps to
 * StellarExternalReceiver, the VpnConnectActivity wizard, a boot broadcast that enqueues
 * BootWorker, and the weekly auto-rotate work scheduled when MainApplication starts. The companion
 * starts one VpnEndpoint and one local HTTP server that serves profiles through OvpnFiles, and
 * puts its URL in the stellar.config.url property. setUp gives the host internet, notification
 * permission and a synchronous test WorkManager, and records each VPN_RESULT broadcast. Tests
 * deliver VPN starts through VpnHost, wait on VpnStatus levels, and disconnect afterwards if a
 * connection is still active.
 */
package de.blinkt.stellar

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.core.content.ContextCompat
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import de.blinkt.openvpn.R
import de.blinkt.openvpn.ShadowTunBuilder
import de.blinkt.openvpn.VpnHost
import de.blinkt.openvpn.awaitLevel
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.ProfileManager
import de.blinkt.openvpn.core.StellarOVPN_Helper
import de.blinkt.openvpn.core.VpnStatus
import de.blinkt.openvpn.idle
import de.blinkt.openvpn.waitUntil
import de.blinkt.openvpn.ovpnConfig
import de.blinkt.stellar.activities.wizard.VpnConnectActivity
import de.blinkt.stellar.network.models.ExternalAuth
import de.blinkt.stellar.network.models.ServersListResponseModel
import de.blinkt.stellar.receivers.StellarExternalReceiver
import de.blinkt.stellar.utils.AutoRotateScheduler
import de.blinkt.stellar.utils.SharedPreferencesManager
import de.blinkt.stellar.workers.BootWorker
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowVpnService
import stub.backend.OvpnFiles
import stub.vpn.VpnEndpoint

/** Starts from outside the app's screens: broadcasts, the setup wizard, boot, weekly auto-rotate. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunBuilder::class])
class OutsideStartsTest {

    companion object {
        const val USER = "ext_user"
        const val PASS = "ext pass"
        /**
         * Unique work name the rotation is enqueued under, read back by pendingRotation.
         */
        const val ROTATION = "stellar_auto_rotate_weekly"
        /**
         * Lazy, so it is started once per test JVM and shared by all tests.
         */
        val endpoint: VpnEndpoint by lazy { VpnEndpoint.start(0).apply { addUser(USER, PASS) } }

        /** The config download host's base URL; StellarOsHelper's setting (read once) points at it. */
        val configs: String by lazy {
            // Bound to the loopback address on a free port; backlog 0 leaves the system default.
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            server.createContext(OvpnFiles.PATH, OvpnFiles(endpoint.port()))
            server.start()
            "http://127.0.0.1:${server.address.port}${OvpnFiles.PATH}".also {
                // The default config URL is switzerland.ovpn under the same path; the rotation
                // test builds its server URLs from the same base.
                System.setProperty("stellar.config.url", "${it}switzerland.ovpn")
            }
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = SharedPreferencesManager.getInstance(app)
    /**
     * Each VPN_RESULT as (success, message) in arrival order; broadcast reads only what was added
     * after its own send.
     */
    private val results = mutableListOf<Pair<Boolean, String?>>()
    private lateinit var workManager: WorkManager

    @Before
    fun setUp() {
        // Forces the config server and URL property into place before anything reads them.
        configs
        // The host: the network reaches the internet, notifications are allowed, WorkManager runs
        // this app's work (the scheduler singleton is made again for it).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // SynchronousExecutor runs work on the calling thread, so enqueued work completes without
        // extra waiting.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        workManager = WorkManager.getInstance(app)
        AutoRotateScheduler::class.java.getDeclaredField("instance").run { isAccessible = true; set(null, null) }
        val listener = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                results += intent.getBooleanExtra("success", false) to intent.getStringExtra("message")
            }
        }
        // NOT_EXPORTED: only broadcasts from inside this app reach the listener, which is where
        // the VPN_RESULT replies come from.
        ContextCompat.registerReceiver(app, listener, IntentFilter(StellarExternalReceiver.ACTION_VPN_RESULT),
            ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    @After
    fun disconnect() {
        idle()
        // Leaves no connection for the next test: an active VPN is disconnected and its level
        // waited down.
        if (VpnStatus.isVPNActive()) {
            StellarOVPN_Helper.getInstance(app).disconnect()
            awaitLevel(ConnectionStatus.LEVEL_NOTCONNECTED)
        }
    }


    /** Another app's request, and the VPN_RESULT it gets back. */
    private fun broadcast(action: String, password: String? = PASS): Pair<Boolean, String?> {
        val before = results.size
        // setPackage makes it an explicit broadcast to this app, as another app addressing the
        // receiver would send it.
        app.sendBroadcast(Intent(action).setPackage(app.packageName)
            .putExtra("username", USER).putExtra("password", password))
        // Waits for a new result rather than reading the last one, since results grows across
        // calls within one test.
        waitUntil(20_000) { results.size > before }
        return results.last()
    }

    @Test
    fun connectBroadcastConnectsAndDisconnectBroadcastDisconnects() {
        val host = VpnHost()
        assertEquals(true to "Connection initiated", broadcast(StellarExternalReceiver.ACTION_CONNECT))
        host.deliverStarts()
        awaitLevel(ConnectionStatus.LEVEL_CONNECTED)
        assertEquals(true to "Disconnect initiated", broadcast(StellarExternalReceiver.ACTION_DISCONNECT))
        awaitLevel(ConnectionStatus.LEVEL_NOTCONNECTED)
    }

    @Test
    fun connectBroadcastFailsWithoutCredentialsOrConsent() {
        VpnHost(consent = false)
        // The missing password is reported even though consent is also missing.
        assertEquals(false to "Username or password missing",
            broadcast(StellarExternalReceiver.ACTION_CONNECT, password = null))
        // With full credentials, the lack of consent is the reason given.
        assertEquals(false to "VPN permission not granted. Open app once.",
            broadcast(StellarExternalReceiver.ACTION_CONNECT))
    }

    private fun wizard(credentials: Boolean = true): VpnConnectActivity {
        val intent = Intent(app, VpnConnectActivity::class.java)
        if (credentials) intent.putExtra("username", USER).putExtra("password", PASS)
        return Robolectric.buildActivity(VpnConnectActivity::class.java, intent).setup().get()
    }

    @Test
    fun wizardConnectsAfterConsentAndReturnsOk() {
        // Consent is missing at first, so the wizard's first started activity is the system
        // consent request.
        val host = VpnHost(consent = false)
        val wizard = wizard()
        val title = arrayListOf<View>()
        wizard.window.decorView.findViewsWithText(title, wizard.getString(R.string.vpn_connect_activity_title),
            View.FIND_VIEWS_WITH_TEXT)
        // Exactly one view in the wizard's window shows the title text.
        assertEquals(1, title.size)
        // The user allows the VPN in the system's consent dialog.
        val consent = shadowOf(wizard).nextStartedActivity
        // Consent is now granted, as after the user accepts, before the result reaches the
        // activity.
        ShadowVpnService.setPrepareResult(null)
        shadowOf(wizard).receiveResult(consent, Activity.RESULT_OK, null)
        waitUntil(20_000) { wizard.isFinishing }
        // The wizard finishes with RESULT_OK; the connection itself still needs the start
        // delivered below.
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).resultCode)
        host.deliverStarts()
        awaitLevel(ConnectionStatus.LEVEL_CONNECTED)
    }

    @Test
    fun wizardFailsWithoutCredentialsOrConsent() {
        VpnHost(consent = false)
        val noCredentials = wizard(credentials = false)
        assertTrue(noCredentials.isFinishing)
        // RESULT_FIRST_USER is the failure code expected in both cases; without credentials the
        // wizard finishes during setup.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(noCredentials).resultCode)
        val refused = wizard()
        // The consent request is answered with RESULT_CANCELED, as when the user declines.
        shadowOf(refused).receiveResult(shadowOf(refused).nextStartedActivity, Activity.RESULT_CANCELED, null)
        assertTrue(refused.isFinishing)
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(refused).resultCode)
    }

    /** The device boots; WorkManager runs the work the app enqueued. */
    private fun boot(userDisconnected: Boolean): WorkInfo.State {
        // Boot starts from a saved config pointing at the endpoint, saved credentials and the
        // user-disconnected flag.
        prefs.saveVpnConfig(ovpnConfig(endpoint.port()))
        prefs.saveExternalSdk(ExternalAuth(USER, PASS))
        prefs.setUserDisconnectedVpn(userDisconnected)
        // Sent as the system would; idle lets the receiver enqueue its work before the tag lookup.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        // single() fails the test unless exactly one item carries BootWorker's class name as a
        // tag.
        val id = workManager.getWorkInfosByTag(BootWorker::class.java.name).get().single().id
        waitUntil(20_000) { workManager.getWorkInfoById(id).get()!!.state.isFinished }
        return workManager.getWorkInfoById(id).get()!!.state
    }

    @Test
    fun bootReconnectsTheLastServer() {
        val host = VpnHost()
        assertEquals(WorkInfo.State.SUCCEEDED, boot(userDisconnected = false))
        host.deliverStarts()
        awaitLevel(ConnectionStatus.LEVEL_CONNECTED)
    }

    @Test
    fun bootConnectsNothingWhenTheUserHadDisconnected() {
        VpnHost()
        assertEquals(WorkInfo.State.SUCCEEDED, boot(userDisconnected = true))
        // No start request reached the VPN service (binding it is no start).
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.none { it.action == null })
    }

    /** The host starts the app's process again. */
    private fun startApp() = (app as MainApplication).onCreate()

    /**
     * Only unfinished work counts, so a cancelled or completed run is left out.
     */
    private fun pendingRotation() = workManager.getWorkInfosForUniqueWork(ROTATION).get().filter { !it.state.isFinished }

    /**
     * Allows one minute of slack between the delay being computed and being read.
     */
    private fun assertDelay(days: Long, work: WorkInfo) =
        assertEquals(Duration.ofDays(days).toMillis().toDouble(), work.initialDelayMillis.toDouble(), 60_000.0)

    @Test
    fun appStartSchedulesOneWeeklyRotationFromTheLastChange() {
        prefs.setAutoRotateEnabled(true)
        // Last change three days ago: the next run is due after the 4 days left of the 7-day week.
        prefs.setAutoRotateLastChangedAt(System.currentTimeMillis() - Duration.ofDays(3).toMillis())
        startApp()
        // A second start must not add a second pending rotation.
        startApp()
        val work = pendingRotation().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertDelay(4, work)
    }

    @Test
    fun disabledAutoRotateCancelsTheWork() {
        prefs.setAutoRotateEnabled(true)
        startApp()
        assertEquals(1, pendingRotation().size)
        // With auto-rotate now off, the next app start is expected to cancel the pending work.
        prefs.setAutoRotateEnabled(false)
        startApp()
        assertTrue(pendingRotation().isEmpty())
    }

    @Test
    fun rotationMovesToTheNextServerReconnectsNotifiesAndReschedules() {
        val host = VpnHost()
        val run = System.nanoTime() // fresh server ids: configs are cached per server id
        val servers = listOf("Germany" to "Frankfurt", "Netherlands" to "Amsterdam").map { (country, city) ->
            ServersListResponseModel(id = "$city$run", name = city, country = country, configUrl = "$configs$city$run.ovpn")
        }
        prefs.saveServersList(servers)
        prefs.saveLastConnectedServer(Gson().toJson(servers[0]))
        prefs.saveExternalSdk(ExternalAuth(USER, PASS))
        prefs.setAutoRotateEnabled(true)
        // Connects to the first server, Frankfurt, before the app start schedules rotation.
        assertTrue(StellarOsHelper(app).connect(USER, PASS) is StellarOsHelper.ConnectionResult.Success)
        host.deliverStarts()
        awaitLevel(ConnectionStatus.LEVEL_CONNECTED)
        startApp()

        // A week later, with the network up, WorkManager runs the rotation.
        val work = pendingRotation().single()
        // Marks constraints and initial delay as met so the test driver runs the work now rather
        // than after a week.
        WorkManagerTestInitHelper.getTestDriver(app)!!.run { setAllConstraintsMet(work.id); setInitialDelayMet(work.id) }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitUntil(20_000) { notifications.getNotification(7401) != null }
        // Rotation moves from the first server to the next, and the message names it as country -
        // city.
        assertEquals(app.getString(R.string.auto_rotate_notification_message, "Netherlands - Amsterdam"),
            notifications.getNotification(7401).extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The next server is saved as the last connected one.
        assertEquals(servers[1].id, prefs.getLastConnectedServerObj()!!.id)
        host.deliverStarts()
        awaitLevel(ConnectionStatus.LEVEL_CONNECTED)
        // The rotated connection uses the dynamic_profile built from the new server's config.
        assertEquals("Stellar profile (dynamic_profile)", ProfileManager.getLastConnectedProfile(app).mName)
        // Waits for a pending rotation with a new id, the one rescheduled after this run, whose
        // delay starts a full 7 days again.
        waitUntil(20_000) { pendingRotation().singleOrNull()?.id.let { it != null && it != work.id } }
        assertDelay(7, pendingRotation().single())
    }
}
