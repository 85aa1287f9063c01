/*
 * Drives the VPN core through two entry points, FileConfigVpnService started with a profile path
 * and StellarOVPN_Helper given a raw config, against a local VpnEndpoint that accepts user alice
 * with password secret. Each test first builds a VpnHost, which binds OpenVPNService and sets the
 * user's VPN consent. It then sends a connect request, calls deliverStarts so the start intents
 * queued on the application reach that service, and waits on VpnStatus for the expected level.
 * Failures are read back from the latest toast, VpnStatus's last state message or the helper's
 * onError callback.
 */
package de.blinkt.openvpn.core

import android.content.Intent
import android.os.Looper
import de.blinkt.openvpn.R
import de.blinkt.openvpn.ShadowTunBuilder
import de.blinkt.openvpn.VpnHost
import de.blinkt.openvpn.awaitLevel
import de.blinkt.openvpn.idle
import de.blinkt.openvpn.ovpnConfig
import de.blinkt.openvpn.views.DefaultVPNListPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stub.vpn.VpnEndpoint
import java.io.File

/**
 * With ShadowTunBuilder, VpnService.Builder.establish hands back a descriptor that holds no open
 * file instead of asking the OS for a tunnel.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunBuilder::class])
class VpnCoreTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the endpoint pick a free port, read back through endpoint.port() whenever a
     * config is written; alice/secret is the one account added here, so any other password is
     * refused.
     */
    private val endpoint = VpnEndpoint.start(0).apply { addUser("alice", "secret") }

    /**
     * JUnit makes a new test instance, and so a new endpoint, for every test, so each one is
     * stopped after its test to free its port.
     */
    @After
    fun stopEndpoint() = endpoint.stop()

    /** FileConfigVpnService bound to the host's OpenVPNService, as an outside app would start it. */
    private fun fileService(): FileConfigVpnService =
        Robolectric.buildService(FileConfigVpnService::class.java).create().get().also { idle() }

    /**
     * Sends the same ACTION_CONNECT intent an outside app would, with the path and credentials as
     * extras; the username is fixed to alice and the password defaults to the one the endpoint
     * accepts.
     */
    private fun connectFile(service: FileConfigVpnService, path: String, password: String = "secret") {
        service.onStartCommand(Intent(FileConfigVpnService.ACTION_CONNECT)
            .putExtra(FileConfigVpnService.EXTRA_CONFIG_PATH, path)
            .putExtra(FileConfigVpnService.EXTRA_USERNAME, "alice")
            .putExtra(FileConfigVpnService.EXTRA_PASSWORD, password), 0, 1)
        // Runs work the service posted to the main looper before the caller checks toasts or
        // delivers starts.
        idle()
    }

    /**
     * Each profile goes to its own temp file that is deleted when the JVM exits, so tests never
     * share a config on disk.
     */
    private fun configFile(text: String) = File.createTempFile("profile", ".ovpn").apply { deleteOnExit(); writeText(text) }

    @Test
    fun fileServiceConnectsAndDisconnects() {
        val host = VpnHost()
        val service = fileService()
        connectFile(service, configFile(ovpnConfig(endpoint.port())).path)
        // Passes the start requests queued on the application to the host's OpenVPNService, which
        // the system would otherwise do.
        host.deliverStarts()
        awaitLevel(ConnectionStatus.LEVEL_CONNECTED)

        // The asserts right after this call run without idling, so the disconnect is expected to
        // take effect inside onStartCommand.
        service.onStartCommand(Intent(FileConfigVpnService.ACTION_DISCONNECT), 0, 2)
        assertEquals(ConnectionStatus.LEVEL_NOTCONNECTED, VpnStatus.getLastLevel())
        assertFalse(VpnStatus.isVPNActive())
    }

    @Test
    fun fileServiceReportsMissingFile() {
        VpnHost()
        connectFile(fileService(), "/no/such/profile.ovpn")
        // The expected text is the file_profile_missing string formatted with the path as its
        // argument.
        assertEquals(app.getString(R.string.file_profile_missing, "/no/such/profile.ovpn"), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun fileServiceRejectsConfigWithoutRemote() {
        VpnHost()
        connectFile(fileService(), configFile(ovpnConfig(endpoint.port(), remote = false)).path)
        // remote = false leaves out the remote line, which is what this toast names.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("'remote <host> <port>' is missing"))
    }

    @Test
    fun wrongPasswordIsAuthFailed() {
        val host = VpnHost()
        connectFile(fileService(), configFile(ovpnConfig(endpoint.port())).path, password = "wrong")
        host.deliverStarts()
        // The endpoint refuses password wrong for alice, and the helper is expected to end at
        // LEVEL_AUTH_FAILED.
        awaitLevel(ConnectionStatus.LEVEL_AUTH_FAILED)
    }

    @Test
    fun fileServiceWithoutConsentDoesNotConnect() {
        // consent = false makes VpnService.prepare return a consent intent, so even after starts
        // are delivered the level should stay not connected with the message No VPN permission.
        val host = VpnHost(consent = false)
        connectFile(fileService(), configFile(ovpnConfig(endpoint.port())).path)
        host.deliverStarts()
        assertEquals(ConnectionStatus.LEVEL_NOTCONNECTED, VpnStatus.getLastLevel())
        assertEquals("No VPN permission", VpnStatus.getLastStateMsg())
    }

    @Test
    fun helperConnectsAndDisconnectsWithCallbacksOnMainThread() {
        val host = VpnHost()
        // getInstance returns the process-wide helper that VpnHost cleared, so listeners from
        // earlier tests are not carried over.
        val helper = StellarOVPN_Helper.getInstance(app)
        val raw = ovpnConfig(endpoint.port())
        val profile = helper.buildProfileFromRawConfig(raw, "dynamic_profile", "alice", "secret").getOrThrow()
        // Building the same raw config with the same name and credentials twice is expected to
        // return the very same profile object.
        assertSame(profile, helper.buildProfileFromRawConfig(raw, "dynamic_profile", "alice", "secret").getOrThrow())
        val levels = mutableListOf<ConnectionStatus>()
        // Turned false for good by any callback that runs off the main looper.
        var onMainThread = true
        helper.setCallback(object : StellarOVPN_Helper.Callback {
            override fun onStateUpdate(state: String, level: ConnectionStatus, logMessage: String) {
                onMainThread = onMainThread && Looper.myLooper() == Looper.getMainLooper()
                levels += level
            }

            // Any reported error fails the test at the point the helper reports it.
            override fun onError(message: String, cause: Throwable?) = throw AssertionError(message)
        })
        helper.setCurrentProfile(profile)
        helper.connect()
        host.deliverStarts()
        awaitLevel(ConnectionStatus.LEVEL_CONNECTED)
        assertEquals(ConnectionStatus.LEVEL_CONNECTED, helper.getLastStatus())

        helper.disconnect()
        idle()
        // The final not-connected state reaches the callback once the looper has idled after
        // disconnect.
        assertEquals(ConnectionStatus.LEVEL_NOTCONNECTED, levels.last())
        assertTrue(onMainThread)
        // containsAll checks that each state was seen, not their order or how often.
        assertTrue(levels.containsAll(listOf(ConnectionStatus.LEVEL_START,
            ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED, ConnectionStatus.LEVEL_CONNECTED)))
    }

    @Test
    fun helperConnectWithoutConsentAsksForPermission() {
        VpnHost(consent = false)
        val helper = StellarOVPN_Helper.getInstance(app)
        var error: Throwable? = null
        helper.setCallback(object : StellarOVPN_Helper.Callback {
            override fun onStateUpdate(state: String, level: ConnectionStatus, logMessage: String) = Unit
            override fun onError(message: String, cause: Throwable?) { error = cause }
        })
        // Without consent, connect is expected to report a VpnPermissionRequiredException as the
        // onError cause instead of starting the service.
        helper.setCurrentProfile(helper.buildProfileFromRawConfig(ovpnConfig(endpoint.port()), "x", "alice", "secret").getOrThrow())
        helper.connect()
        idle()
        assertTrue(error is StellarOVPN_Helper.VpnPermissionRequiredException)
    }

    @Test
    fun configNamingUnreadableFileFails() {
        VpnHost()
        // ca /no/such/ca.crt replaces the inline CA block with a file reference, so reading the
        // profile is expected to fail with a message naming that path.
        val result = StellarOVPN_Helper.getInstance(app)
            .readOvpnFile(configFile(ovpnConfig(endpoint.port(), ca = "ca /no/such/ca.crt")), "alice", "secret")
        assertTrue(result.exceptionOrNull()!!.message!!.contains("Cannot read the file '/no/such/ca.crt'"))
    }

    @Test
    fun helperKeepsLast200LogEntries() {
        VpnHost()
        val helper = StellarOVPN_Helper.getInstance(app)
        // After 250 entries, the kept 200 are entries 50 through 249: 250 - 200 = 50 oldest are
        // dropped, so the first kept ends with entry 50 and the last with entry 249.
        repeat(250) { VpnStatus.logInfo("entry $it") }
        val logs = helper.connectionLogs()
        assertEquals(200, logs.size)
        assertTrue(logs.last().toString().endsWith("entry 249"))
        assertTrue(logs.first().toString().endsWith("entry 50"))
    }

    @Test
    fun helperAfterReleaseIsANewOneThatHearsStates() {
        VpnHost()
        // Starts from LEVEL_NOTCONNECTED, so LEVEL_AUTH_FAILED can only come from the update sent
        // after the new helper exists.
        VpnStatus.updateState("NOPROCESS", "", ConnectionStatus.LEVEL_NOTCONNECTED)
        StellarOVPN_Helper.getInstance(app).release()
        // After release, getInstance makes a new helper, which must itself be listening to
        // VpnStatus to see the next update.
        val helper = StellarOVPN_Helper.getInstance(app)
        VpnStatus.updateState("AUTH_FAILED", "", ConnectionStatus.LEVEL_AUTH_FAILED)
        assertEquals(ConnectionStatus.LEVEL_AUTH_FAILED, helper.getLastStatus())
    }

    @Test
    fun defaultVpnListShowsProfileNamesAndStoresUuids() {
        VpnHost()
        val helper = StellarOVPN_Helper.getInstance(app)
        val profile = helper.setCurrentProfile(helper.buildProfileFromRawConfig(
            ovpnConfig(endpoint.port()), "Berlin", "alice", "secret").getOrThrow())
        val preference = DefaultVPNListPreference(app, null)
        // The list shows Stellar profile (name) as the label; indexOf gives -1 if it is absent,
        // and the lookup below then throws.
        val index = preference.entries.indexOf("Stellar profile (Berlin)")
        // The value at the label's index is the uuidString of that profile.
        assertEquals(profile.uuidString, preference.entryValues[index])
    }
}
