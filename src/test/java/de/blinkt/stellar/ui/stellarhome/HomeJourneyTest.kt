/*
 * Tests the signed-in home screen against the shared stub server: connecting with and without a
 * subscription, the lack of internet, missing VPN credentials, refused consent, disconnecting, the
 * map's position and country highlight, and the subscription text. Each test clears stored data,
 * signs in a new account and, through giveExpiry, can give it a paid expiry set by reflection. It
 * then opens the main activity and acts through the connect button or the home fragment. tearDown
 * taps connect again to disconnect whenever a test leaves the VPN active.
 */
package de.blinkt.stellar.ui.stellarhome

import android.app.Activity
import android.graphics.Color
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import de.blinkt.openvpn.R
import de.blinkt.openvpn.ShadowTunBuilder
import de.blinkt.openvpn.VpnHost
import de.blinkt.openvpn.awaitLevel
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.StellarOVPN_Helper
import de.blinkt.openvpn.core.VpnStatus
import de.blinkt.openvpn.idle
import de.blinkt.openvpn.waitUntil
import de.blinkt.stellar.AuthJourneyTest
import de.blinkt.stellar.hostHasInternet
import de.blinkt.stellar.openMain
import de.blinkt.stellar.setAccountField
import de.blinkt.stellar.signInNewAccount
import de.blinkt.stellar.activities.LoginIntroActivity
import de.blinkt.stellar.activities.StellarMainActivity
import de.blinkt.stellar.network.models.ExternalAuth
import de.blinkt.stellar.utils.NetworkClientProvider
import de.blinkt.stellar.utils.SharedPreferencesManager
import java.time.Duration
import java.time.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polygon
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stub.backend.StubServer

/** The home screen's jobs, from the signed-in main activity against the stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunBuilder::class])
class HomeJourneyTest {
    private val stub: StubServer = AuthJourneyTest.stub
    private lateinit var prefs: SharedPreferencesManager
    private lateinit var controller: ActivityController<StellarMainActivity>
    private val home: StellarMainActivity get() = controller.get()

    // The stub's first server and its IP lookup answer for 127.0.0.1.
    private val frankfurt = GeoPoint(50.1109, 8.6821)
    private val london = GeoPoint(51.5072, -0.1276)
    /**
     * Target of the second map move in the server switch test; Paris is about 340 km from London,
     * far outside near's bound.
     */
    private val paris = GeoPoint(48.8566, 2.3522)

    @Before
    fun setUp() {
        System.setProperty("stellar.iplookup.url", "http://127.0.0.1:${stub.port()}/")
        prefs = SharedPreferencesManager.getInstance()
        prefs.clearUserData()
        hostHasInternet()
    }

    @After
    fun disconnect() {
        if (::controller.isInitialized && VpnStatus.isVPNActive()) {
            // With the VPN up, the connect button toggles it off.
            home.requireViewById<View>(R.id.btnConnect).performClick()
            awaitLevel(ConnectionStatus.LEVEL_NOTCONNECTED)
        }
    }

    /** Signs in through the app's login code; days > 0 gives the stub account a paid expiry. */
    private fun signIn(days: Long = 0) {
        signInNewAccount(stub)
        if (days > 0) giveExpiry(prefs.getAccountNumber()!!, Instant.now().plus(Duration.ofDays(days)))
    }

    /** Test-only: gives the stub account an expiry directly, without going through a purchase. */
    private fun giveExpiry(accountNumber: String, expiry: Instant) = stub.setAccountField(accountNumber, "expiresAt", expiry)

    private fun openHome() {
        controller = openMain()
    }


    /**
     * Takes the fragment in R.id.container and returns the first fragment in its child manager; !!
     * or first() throws when there is none.
     */
    private fun homeFragment(): Fragment =
        home.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager.fragments.first()

    private fun shows(id: Int) = home.requireViewById<View>(id).isShown

    private fun text(id: Int) = home.requireViewById<TextView>(id).text.toString()

    /**
     * The label is a TextView inside the btnConnect view.
     */
    private fun buttonText() = home.requireViewById<View>(R.id.btnConnect).requireViewById<TextView>(R.id.buttonText).text.toString()

    private fun tapConnect() {
        home.requireViewById<View>(R.id.btnConnect).performClick()
        idle()
    }

    private fun connect(host: VpnHost) {
        tapConnect()
        // The connecting status must show right after the tap, before starts are delivered.
        assertTrue(shows(R.id.statusConnecting))
        host.deliverStarts()
        awaitLevel(ConnectionStatus.LEVEL_CONNECTED)
    }

    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(id)?.text?.toString()

    /**
     * Copies the map center into a GeoPoint so distanceToAsDouble can be used on it.
     */
    private fun mapCenter(): GeoPoint = home.requireViewById<MapView>(R.id.mapView).mapCenter.let { GeoPoint(it.latitude, it.longitude) }

    /** Within a few map pixels at the home zoom. */
    private fun near(a: GeoPoint, b: GeoPoint) = a.distanceToAsDouble(b) < 50_000

    @Test
    fun connectWithoutSubscriptionOpensSubscriptionSheet() {
        val host = VpnHost()
        signIn()
        openHome()
        // Without an expiry the dashboard reports 0 days left.
        assertEquals(0, prefs.getHomeData()!!.subscription!!.daysLeft)
        tapConnect()
        assertNotNull(homeFragment().childFragmentManager.findFragmentByTag("subscription_bottom_sheet"))
        // Starts are still delivered, yet the level stays not connected, because the tap only
        // opened the subscription sheet.
        host.deliverStarts()
        idle()
        assertEquals(ConnectionStatus.LEVEL_NOTCONNECTED, VpnStatus.getLastLevel())
        assertTrue(shows(R.id.statusNotConnected))
    }

    @Test
    fun connectWithSubscriptionConnectsFirstServerWithAccountCredentials() {
        val host = VpnHost()
        signIn(days = 30)
        openHome()
        connect(host)
        assertTrue(shows(R.id.statusConnected))
        assertEquals(home.getString(R.string.connected), text(R.id.txtitle))
        assertEquals(home.getString(R.string.disconnect), buttonText())
        assertEquals("Frankfurt", text(R.id.txtServerName))
        val profile = StellarOVPN_Helper.getInstance(home).currentConnectedProfile()!!
        // The profile's username must be the one stored from the account's external auth.
        assertEquals(prefs.getExternalSdk()!!.username, profile.mUsername)
    }

    @Test
    fun noInternetShowsNoInternetDialog() {
        VpnHost()
        signIn(days = 30)
        openHome()
        shadowOf(home.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        tapConnect()
        assertEquals(home.getString(R.string.no_internet_title), dialogText(R.id.txtWelcometoStel))
        assertEquals(ConnectionStatus.LEVEL_NOTCONNECTED, VpnStatus.getLastLevel())
    }

    @Test
    fun missingVpnCredentialsSignOutToIntro() {
        VpnHost()
        signIn(days = 30)
        openHome()
        // Replaces the stored credentials with an empty ExternalAuth before the tap.
        prefs.saveExternalSdk(ExternalAuth())
        tapConnect()
        assertEquals("Please login again", dialogText(R.id.txtStellerProtect))
        assertEquals(LoginIntroActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        assertTrue(home.isFinishing)
        assertNull(prefs.getUserData())
    }

    @Test
    fun refusedVpnConsentLeavesDisconnectedUi() {
        VpnHost(consent = false)
        signIn(days = 30)
        openHome()
        tapConnect()
        val consent = shadowOf(home).nextStartedActivityForResult
        assertNotNull(consent)
        // Pauses around the result, as the activity is while the consent screen covers it, then
        // resumes before the UI is checked.
        controller.pause()
        shadowOf(home).receiveResult(consent.intent, Activity.RESULT_CANCELED, null)
        controller.resume()
        idle()
        assertTrue(shows(R.id.statusNotConnected))
        assertEquals(home.getString(R.string.connect), buttonText())
        assertEquals(ConnectionStatus.LEVEL_NOTCONNECTED, VpnStatus.getLastLevel())
    }

    @Test
    fun disconnectShowsDisconnectedUi() {
        val host = VpnHost()
        signIn(days = 30)
        openHome()
        connect(host)
        tapConnect()
        awaitLevel(ConnectionStatus.LEVEL_NOTCONNECTED)
        assertTrue(shows(R.id.statusNotConnected))
        assertEquals(home.getString(R.string.connect), buttonText())
        assertEquals(home.getString(R.string.fastest_server), text(R.id.txtitle))
    }

    @Test
    fun mapShowsIpLocationThenConnectedServerAndItsCountryThenIpLocationAgain() {
        val host = VpnHost()
        signIn(days = 30)
        openHome()
        waitUntil { near(mapCenter(), london) }
        connect(host)
        // Advances the main looper by 2 s so the map's move to the server can finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(near(mapCenter(), frankfurt))
        val highlighted = home.requireViewById<MapView>(R.id.mapView).overlays.filterIsInstance<Polygon>()
            .filter { it.fillPaint.color and 0xFFFFFF == Color.parseColor("#1FB56A") and 0xFFFFFF }
        assertEquals(1, highlighted.size)
        assertTrue(highlighted[0].bounds.contains(frankfurt))
        // After the disconnect the IP lookup answers London again, the same answer as before.
        tapConnect()
        awaitLevel(ConnectionStatus.LEVEL_NOTCONNECTED)
        waitUntil { near(mapCenter(), london) }
    }

    @Test
    fun serverSwitchDuringMarkerTravelEndsAtTheNewServer() {
        signIn(days = 30)
        openHome()
        waitUntil { near(mapCenter(), london) }
        // Home starts more than one IP lookup; all have answered before the switch begins.
        waitUntil { NetworkClientProvider.okHttpClient.dispatcher.runningCallsCount() == 0 }
        idle()
        prefs.setPendingServerSwitch(true)
        val fragment = homeFragment() as StellarHomeFragment
        fragment.setLocationOnMap(frankfurt.latitude, frankfurt.longitude, "Germany")
        // The second target is set while the marker is still travelling to the first.
        fragment.setLocationOnMap(paris.latitude, paris.longitude, "France")
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(near(mapCenter(), paris))
    }

    @Test
    fun subscriptionTextShowsExpiredThenDaysLeft() {
        signIn()
        openHome()
        assertEquals(home.getString(R.string.expired), text(R.id.txtDuration))
        assertTrue(shows(R.id.ivInfo))
        // The first activity is destroyed before a second one opens.
        controller.pause().stop().destroy()

        giveExpiry(prefs.getAccountNumber()!!, Instant.now().plus(Duration.ofDays(30)))
        openHome()
        // Home data refreshes asynchronously; the text is read only once it reports positive days.
        waitUntil { prefs.getHomeData()!!.subscription!!.daysLeft!! > 0 }
        assertEquals("30 days", text(R.id.txtDuration))
        assertTrue(!shows(R.id.ivInfo))
    }
}
