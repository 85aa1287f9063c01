package de.blinkt.openvpn

import android.content.ComponentName
import android.content.Intent
import android.net.VpnService
import android.os.Looper
import android.os.ParcelFileDescriptor
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.StellarOVPN_Helper
import de.blinkt.openvpn.core.VpnStatus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowVpnService
import java.io.FileDescriptor

/**
 * The Android host's part for the VPN tests: one OpenVPNService instance that bind requests reach
 * and start requests are delivered to, as the system would do, and the user's VPN consent.
 */
class VpnHost(consent: Boolean = true) {
    private val app = RuntimeEnvironment.getApplication()
    val service: OpenVPNService = Robolectric.buildService(OpenVPNService::class.java).create().get()

    init {
        ShadowVpnService.setPrepareResult(if (consent) null else Intent("android.net.vpn.PREPARE"))
        val bind = Intent(app, OpenVPNService::class.java).setAction(OpenVPNService.START_SERVICE)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            bind, ComponentName(app, OpenVPNService::class.java), service.onBind(bind))
        // The helper is a process-wide singleton; each test's application gets a fresh one.
        StellarOVPN_Helper::class.java.getDeclaredField("instance").run {
            isAccessible = true
            (get(null) as StellarOVPN_Helper?)?.let {
                VpnStatus.removeStateListener(it)
                VpnStatus.removeLogListener(it)
            }
            set(null, null)
        }
    }

    /** Delivers the app's start requests for OpenVPNService to the service. */
    fun deliverStarts() {
        generateSequence { shadowOf(app).nextStartedService }
            .filter { it.component?.className == OpenVPNService::class.java.name && it.action == null }
            .forEach { service.onStartCommand(it, 0, 1) }
    }
}

/** The OS side of VpnService.Builder: hands out a tunnel descriptor that holds no open file. */
@Implements(VpnService.Builder::class)
class ShadowTunBuilder {
    @Implementation
    fun establish(): ParcelFileDescriptor = object : ParcelFileDescriptor(ParcelFileDescriptor(FileDescriptor())) {
        override fun close() = Unit
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [condition] holds, e.g. until a network reply has been handled. */
fun waitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** Runs the main looper until VpnStatus reports [level]. */
fun awaitLevel(level: ConnectionStatus) {
    val end = System.currentTimeMillis() + 10_000
    while (VpnStatus.getLastLevel() != level) {
        check(System.currentTimeMillis() < end) { "level ${VpnStatus.getLastLevel()}, expected $level" }
        idle()
        Thread.sleep(10)
    }
    idle()
}

fun ovpnConfig(port: Int, remote: Boolean = true, ca: String = "<ca>\nCA\n</ca>") = listOfNotNull(
    "client", "dev tun", "proto tcp", "remote 127.0.0.1 $port".takeIf { remote },
    "auth-user-pass", "cipher AES-256-GCM", "auth SHA256", ca
).joinToString("\n")
