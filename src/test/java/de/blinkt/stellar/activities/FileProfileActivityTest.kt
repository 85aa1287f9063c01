/*
 * Drives the file profile activity as a user would, by typing credentials and tapping its buttons,
 * and reads the status label after each step. The connect test needs a local VPN endpoint on 1194
 * that accepts one user. VpnHost is created before the activity is built, and deliverStarts lets
 * the connection go past connecting. The consent test cancels the consent screen and expects a
 * toast.
 */
package de.blinkt.stellar.activities

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import de.blinkt.openvpn.R
import de.blinkt.openvpn.ShadowTunBuilder
import de.blinkt.openvpn.VpnHost
import de.blinkt.openvpn.awaitLevel
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.idle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stub.vpn.VpnEndpoint

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunBuilder::class])
class FileProfileActivityTest {
    /**
     * Returns the status label as a plain string so it can be compared with string resources.
     */
    private fun FileProfileActivity.status() = requireViewById<TextView>(R.id.status_text).text.toString()

    @Test
    fun connectsWithBundledConfigAndTypedCredentials() {
        // The bundled config names 127.0.0.1:1194.
        val endpoint = VpnEndpoint.start(1194).apply { addUser("typed_user", "typed pass") }
        try {
            val host = VpnHost()
            val activity = Robolectric.buildActivity(FileProfileActivity::class.java).setup().get()
            activity.requireViewById<EditText>(R.id.username_input).setText("typed_user")
            activity.requireViewById<EditText>(R.id.password_input).setText("typed pass")
            activity.requireViewById<TextView>(R.id.connect_button).performClick()
            // Checked right after the tap, before deliverStarts, so the label must change to
            // connecting on the tap itself.
            assertEquals(activity.getString(R.string.file_profile_status_connecting), activity.status())

            host.deliverStarts()
            // awaitLevel waits on the shared VpnStatus level, not on the label; the label is
            // checked afterwards.
            awaitLevel(ConnectionStatus.LEVEL_CONNECTED)
            assertEquals(activity.getString(R.string.file_profile_status_connected), activity.status())

            activity.requireViewById<TextView>(R.id.disconnect_button).performClick()
            // Lets the posted disconnect work run before the label is read.
            idle()
            assertEquals(activity.getString(R.string.file_profile_status_disconnected), activity.status())
        } finally {
            // Stopped in finally so port 1194 is released even when an assertion fails.
            endpoint.stop()
        }
    }

    @Test
    fun deniedConsentShowsPermissionDenied() {
        VpnHost(consent = false)
        val activity = Robolectric.buildActivity(FileProfileActivity::class.java).setup().get()
        activity.requireViewById<TextView>(R.id.connect_button).performClick()
        // Answers the consent activity that the tap started with RESULT_CANCELED, as a refusing
        // user would.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_CANCELED, null)
        assertEquals(activity.getString(R.string.vpn_permission_denied), ShadowToast.getTextOfLatestToast())
    }
}
