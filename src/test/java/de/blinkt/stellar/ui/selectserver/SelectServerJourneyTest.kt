/*
 * Runs the server card, server list and config sync from the signed-in home screen against the
 * shared stub server. Each test signs in a new account and opens the main activity through the
 * shared helpers, then works the list through the taps and search text a user would use. It checks
 * the results in SharedPreferencesManager, the config cache and the VPN level. The cache singleton
 * is reset in setUp and the VPN is disconnected in tearDown, so no test sees another's state.
 */
package de.blinkt.stellar.ui.selectserver

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import de.blinkt.stellar.activities.StellarMainActivity
import de.blinkt.stellar.network.StellarOvpnSyncService
import de.blinkt.stellar.network.models.ServersListResponseModel
import de.blinkt.stellar.utils.OvpnConfigCacheManager
import de.blinkt.stellar.utils.SharedPreferencesManager
import java.time.Duration
import java.time.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stub.backend.StubServer

/** Server list, server pick and config sync, from the home screen against the stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunBuilder::class])
class SelectServerJourneyTest {
    /**
     * The same stub instance as AuthJourneyTest, so accounts from all journey tests live on one
     * server.
     */
    private val stub: StubServer = AuthJourneyTest.stub
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var prefs: SharedPreferencesManager
    private lateinit var controller: ActivityController<StellarMainActivity>
    private val home: StellarMainActivity get() = controller.get()

    @Before
    fun setUp() {
        // Sends the app's IP lookups to the stub.
        System.setProperty("stellar.iplookup.url", "http://127.0.0.1:${stub.port()}/")
        prefs = SharedPreferencesManager.getInstance()
        // Clears stored user data, so the sign-in that follows is a fresh one.
        prefs.clearUserData()
        // The cache is a process-wide singleton; each test's application has its own files folder.
        OvpnConfigCacheManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        hostHasInternet()
    }

    @After
    fun disconnect() {
        // VpnStatus is process-wide, so a test that left the VPN up is disconnected and waited
        // for; otherwise the next test would start connected.
        if (::controller.isInitialized && VpnStatus.isVPNActive()) {
            StellarOVPN_Helper.getInstance(app).disconnect()
            awaitLevel(ConnectionStatus.LEVEL_NOTCONNECTED)
        }
    }

    /** Signs in through the app's login code; days > 0 gives the stub account a paid expiry. */
    private fun signIn(days: Long = 0) {
        signInNewAccount(stub)
        // With days = 0 the stub account keeps its own expiry; a positive value sets expiresAt
        // that many days ahead.
        if (days > 0) setAccount("expiresAt", Instant.now().plus(Duration.ofDays(days)))
    }

    /**
     * Uses the account number the login stored; !! throws if sign-in stored none.
     */
    private fun setAccount(field: String, value: Any) = stub.setAccountField(prefs.getAccountNumber()!!, field, value)

    private fun openHome() {
        controller = openMain()
    }


    private fun list() = home.requireViewById<RecyclerView>(R.id.rvAvailableServers)

    /** Taps the home server card and waits for the server rows. */
    private fun openServerList() {
        home.requireViewById<View>(R.id.card).performClick()
        // The list fills asynchronously, so this waits for both the search field and at least one
        // row.
        waitUntil { home.findViewById<View>(R.id.etSearchText) != null && list().childCount > 0 }
    }

    /** Each visible row: server name, plus " *" when it shows the "current" badge. */
    private fun rows(): List<String> = (0 until list().childCount).map { list().getChildAt(it) }.map {
        it.requireViewById<TextView>(R.id.tvAutoConnect).text.toString() +
            if (it.requireViewById<View>(R.id.tvCurrentBadge).isShown) " *" else ""
    }

    private fun countLabel() = home.requireViewById<TextView>(R.id.tvServerCount).text.toString()

    private fun search(text: String) {
        home.requireViewById<EditText>(R.id.etSearchText).setText(text)
        idle()
    }

    private fun pick(name: String) {
        // startsWith also matches a badged row such as "Tokyo *". If no row matches, indexOfFirst
        // gives -1, getChildAt returns null and the click throws.
        list().getChildAt(rows().indexOfFirst { it.startsWith(name) }).performClick()
        idle()
    }

    /**
     * first throws NoSuchElementException when no stored server has that name.
     */
    private fun server(name: String) = prefs.getServersList().first { it.name == name }

    /** Stores the list with one server changed, as if the backend had sent it so. */
    private fun changeServer(name: String, change: (ServersListResponseModel) -> ServersListResponseModel) =
        prefs.saveServersList(prefs.getServersList().map { if (it.name == name) change(it) else it })

    /**
     * Null when there is no dialog, the latest one is closed, or it lacks that view.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun serverCardOpensCachedListWithCountAndSearch() {
        VpnHost()
        signIn(days = 30)
        openHome()
        val fetchedAt = prefs.getServersListFetchedAt()
        openServerList()
        assertEquals(listOf("Frankfurt", "Amsterdam", "New York", "Tokyo"), rows())
        assertEquals("4 servers", countLabel())
        // An unchanged fetch time means the list came from the stored copy, not a new request.
        assertEquals(fetchedAt, prefs.getServersListFetchedAt()) // the 6 h cache served it
        // "japan" finds Tokyo and "AM" finds Amsterdam, so the search must match country text and
        // ignore case.
        search("japan")
        assertEquals(listOf("Tokyo"), rows())
        assertEquals("1 server", countLabel())
        search("AM")
        assertEquals(listOf("Amsterdam"), rows())
    }

    @Test
    fun pickedServerIsDownloadedCachedSavedAndConnectedThenPinnedAsCurrent() {
        val host = VpnHost()
        signIn(days = 30)
        openHome()
        openServerList()
        pick("Tokyo")
        // deliverStarts runs on every poll, so starts queued after the first poll are also
        // delivered.
        waitUntil { host.deliverStarts(); VpnStatus.getLastLevel() == ConnectionStatus.LEVEL_CONNECTED }
        idle()
        assertEquals("Tokyo", home.requireViewById<TextView>(R.id.txtServerName).text.toString())
        val config = prefs.getVpnConfig()!!
        // The saved config and the cached one for Tokyo must be the same text.
        assertEquals(config, OvpnConfigCacheManager.getInstance().getCachedConfig(server("Tokyo")))
        assertTrue(config.startsWith("# Tokyo, Japan"))
        openServerList()
        // The picked server moves to the top with the current badge; the others keep their order.
        assertEquals(listOf("Tokyo *", "Frankfurt", "Amsterdam", "New York"), rows())
    }

    @Test
    fun serverWithoutConfigUrlIsRefused() {
        VpnHost()
        signIn(days = 30)
        openHome()
        changeServer("Tokyo") { it.copy(configUrl = "") }
        openServerList()
        pick("Tokyo")
        assertEquals("Invalid Server Configuration URL", dialogText(R.id.txtStellerProtect))
        // The last connected server is still Frankfurt, so the refused pick changed nothing.
        assertEquals("Frankfurt", prefs.getLastConnectedServerObj()?.name)
    }

    @Test
    fun pickWithoutInternetShowsNoInternetDialog() {
        VpnHost()
        signIn(days = 30)
        openHome()
        openServerList()
        // Network info is dropped only after the list is open, so only the pick sees no
        // connection.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        pick("Tokyo")
        assertEquals(home.getString(R.string.no_internet_title), dialogText(R.id.txtWelcometoStel))
        assertEquals("Frankfurt", prefs.getLastConnectedServerObj()?.name)
    }

    @Test
    fun configThatFailsToDownloadShowsErrorOnHome() {
        VpnHost()
        signIn(days = 30)
        openHome()
        // Swaps the id in the URL so the stub has no config at that path.
        changeServer("Tokyo") { it.copy(configUrl = it.configUrl!!.replace("jp-tyo-1", "gone")) }
        openServerList()
        pick("Tokyo")
        waitUntil { dialogText(R.id.txtStellerProtect) == "Failed to prepare server configuration" }
        assertNotNull(home.findViewById(R.id.btnConnect))
        // The failed pick must not leave a server switch pending.
        assertFalse(prefs.isPendingServerSwitch())
        assertEquals(ConnectionStatus.LEVEL_NOTCONNECTED, VpnStatus.getLastLevel())
    }

    @Test
    fun higherSyncCountRefetchesListAndSyncServiceCachesEveryConfig() {
        VpnHost()
        signIn()
        // A fresh stored list of one server and a stored sync count below the dashboard's.
        prefs.saveServersList(listOf(ServersListResponseModel(id = "de-fra-1", name = "Frankfurt",
            configUrl = "http://127.0.0.1:${stub.port()}/api/v1/vpncontroller/config/de-fra-1.ovpn")))
        // A stored count of 1 against the account's 2 is what should trigger the refetch.
        prefs.saveSyncCount(1)
        setAccount("syncCount", 2)
        openHome()
        var start: Intent? = null
        // nextStartedService removes each intent it returns, so the matching one is kept across
        // polls rather than looked up again.
        waitUntil {
            start = start ?: generateSequence { shadowOf(app).nextStartedService }
                .firstOrNull { it.component?.className == StellarOvpnSyncService::class.java.name }
            start != null
        }
        assertEquals(2, prefs.getSyncCount())
        val servers = prefs.getServersList()
        assertEquals(4, servers.size)
        val cache = OvpnConfigCacheManager.getInstance()
        // Tokyo was not in the stored one-server list, so it has no cached config until the
        // service runs.
        assertNull(cache.getCachedConfig(server("Tokyo")))
        // Runs the captured intent by hand, because Robolectric does not start services on its
        // own.
        val service = Robolectric.buildService(StellarOvpnSyncService::class.java, start).create().startCommand(0, 1)
        // The service stopping itself marks the end of its sync, and every config is checked only
        // after that.
        waitUntil { shadowOf(service.get()).isStoppedBySelf }
        servers.forEach { assertNotNull(it.name, cache.getCachedConfig(it)) }
    }
}
