package de.blinkt.stellar

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import de.blinkt.openvpn.waitUntil
import de.blinkt.stellar.activities.StellarMainActivity
import de.blinkt.stellar.ui.auth.viewModel.LoginViewModel
import de.blinkt.stellar.utils.SharedPreferencesManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import stub.backend.StubServer

/** The host's part shared by the signed-in journeys: its default network reaches the internet. */
fun hostHasInternet() {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
    val internet = ShadowNetworkCapabilities.newInstance()
    shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
}

/** Creates a stub account and signs it in through the app's login code. */
fun signInNewAccount(stub: StubServer) {
    val email = AuthJourneyTest.newEmail()
    stub.createAccount(email, "secret1")
    var signedIn = false
    LoginViewModel().loginUser(email, "secret1") { ok, _ -> signedIn = ok }
    waitUntil { signedIn }
}

/** Test-only control of a stub account (the stub has no endpoint that changes these fields). */
fun StubServer.setAccountField(accountNumber: String, field: String, value: Any) {
    val accounts = StubServer::class.java.getDeclaredField("byNumber").apply { isAccessible = true }.get(this)
    val account = (accounts as Map<*, *>)[accountNumber]!!
    account.javaClass.getDeclaredField(field).apply { isAccessible = true }.set(account, value)
}

/** Opens the main activity and waits for the dashboard and the default server's config. */
fun openMain(): ActivityController<StellarMainActivity> {
    val controller = Robolectric.buildActivity(StellarMainActivity::class.java).setup()
    val prefs = SharedPreferencesManager.getInstance()
    waitUntil { prefs.getHomeData() != null && prefs.getVpnConfig() != null }
    return controller
}
