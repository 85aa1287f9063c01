/*
 * Runs each sign-in flow from LoginIntroActivity through the app's screens with Robolectric,
 * against one StubServer whose URL is put in the stellar.backend.url property. The helpers click
 * and type by view id, idling the main looper after each click. awaitDialog waits until the
 * message dialog shows an expected text and then closes it, so the next step sees the form again.
 * Success is judged by awaitMain, which waits until the intro has started StellarMainActivity and
 * is finishing, and then by what SharedPreferencesManager saved. setUp clears saved user data, so
 * each launch starts signed out.
 */
package de.blinkt.stellar

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.stellar.vpn.ui.network.RetrofitClient
import de.blinkt.openvpn.R
import de.blinkt.openvpn.idle
import de.blinkt.openvpn.waitUntil
import de.blinkt.stellar.activities.LoginIntroActivity
import de.blinkt.stellar.activities.StellarMainActivity
import de.blinkt.stellar.bottomSheet.ConsentBottomSheet
import de.blinkt.stellar.network.ApiService
import de.blinkt.stellar.network.models.ApiResponse
import de.blinkt.stellar.repository.LoginRepository
import de.blinkt.stellar.ui.auth.viewModel.ChangePasswordViewModel
import de.blinkt.stellar.ui.auth.viewModel.ForgotViewModel
import de.blinkt.stellar.ui.auth.viewModel.LoginUsingAccountViewModel
import de.blinkt.stellar.ui.auth.viewModel.LoginViewModel
import de.blinkt.stellar.ui.auth.viewModel.RegisterViewModel
import de.blinkt.stellar.utils.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.backend.StubServer
import java.net.ServerSocket
import java.util.concurrent.atomic.AtomicInteger

/** The sign-in jobs, each driven from the launcher through the app's screens against the stub. */
@RunWith(RobolectricTestRunner::class)
class AuthJourneyTest {

    companion object {
        // One stub per test JVM; the URL is set before the app's first backend call.
        val stub: StubServer by lazy {
            // Port 0 lets the server pick a free port; the property is set inside also, so reading
            // stub once is enough to have the URL in place.
            StubServer.start(0).also {
                System.setProperty("stellar.backend.url", "http://127.0.0.1:${it.port()}/")
            }
        }
        /**
         * System.nanoTime gives a new address on each call, so accounts from earlier tests in the
         * same JVM never collide.
         */
        fun newEmail() = "user${System.nanoTime()}@example.com"
    }

    private lateinit var prefs: SharedPreferencesManager

    @Before
    fun setUp() {
        // Reading the lazy property starts the server and sets the URL on the first test.
        stub
        // The app's logout path: no user is saved when a test starts.
        prefs = SharedPreferencesManager.getInstance()
        prefs.clearUserData()
    }

    /**
     * setup() runs the activity through create, start and resume; idle then runs what it posted.
     */
    private fun launch(): Activity =
        Robolectric.buildActivity(LoginIntroActivity::class.java).setup().get().also { idle() }


    private fun Activity.click(id: Int) {
        // The non-null assertion fails the test at once if the id is not in the current view tree.
        findViewById<View>(id)!!.performClick()
        idle()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    /**
     * isShown is true only if the view and all its ancestors are visible and attached, so a view
     * on a hidden screen counts as not shown; a missing id gives false.
     */
    private fun Activity.shows(id: Int) = findViewById<View>(id)?.isShown == true

    /**
     * Returns null unless the latest dialog is still showing, so a dismissed dialog with the same
     * text cannot end a wait.
     */
    private fun dialogText(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(R.id.txtStellerProtect)?.text?.toString()

    private fun Activity.awaitDialog(text: String) {
        waitUntil { dialogText() == text }
        // Closing with btnCancel lets the next awaitDialog wait on a new dialog rather than this
        // one.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCancel)!!.performClick()
        idle()
    }

    /**
     * Both the start of StellarMainActivity and the intro finishing must hold; peek leaves the
     * intent in the queue.
     */
    private fun Activity.awaitMain() = waitUntil {
        shadowOf(this).peekNextStartedActivity()?.component?.className ==
            StellarMainActivity::class.java.name && isFinishing
    }

    @Test
    fun startShowsIntroOrSkipsToMainAndTermsOnlyOnSignInScreens() {
        val intro = launch()
        assertTrue(intro.shows(R.id.btnLogin))
        assertFalse(intro.shows(R.id.tvPrivacy))
        // Each Triple is the button that opens a sign-in screen, a field only that screen shows,
        // and its back button.
        val opened = listOf(
            Triple(R.id.btnLogin, R.id.etEmail, R.id.ivBack),
            Triple(R.id.enterUsingId, R.id.etAccountNumber, R.id.ivBackUsingAccount),
            Triple(R.id.contOptionCreateAccount, R.id.etRegisterEmail, R.id.ivBackRegister)
        )
        for ((button, field, back) in opened) {
            intro.click(button)
            assertTrue(intro.shows(field))
            // The privacy text is expected on these three screens, but not on the intro or the
            // forgot-password screen.
            assertTrue(intro.shows(R.id.tvPrivacy))
            intro.click(back)
        }
        intro.click(R.id.btnLogin)
        intro.click(R.id.btnForgotPassword)
        assertTrue(intro.shows(R.id.etEmailForgotPass))
        assertFalse(intro.shows(R.id.tvPrivacy))

        // With a saved user holding a subscription id, a new launch is expected to go straight to
        // the main screen.
        prefs.saveUserData(ApiResponse(responseCode = 200, subscriptionId = "1"))
        launch().awaitMain()
    }

    @Test
    fun logInWithEmailAndPassword() {
        val email = newEmail()
        stub.createAccount(email, "secret1")
        val a = launch()
        a.click(R.id.btnLogin)
        a.click(R.id.submitLogin)
        // Both fields are still empty, so the first submit is expected to end in Invalid
        // credentials.
        a.awaitDialog("Invalid credentials")
        a.type(R.id.etEmail, email)
        a.type(R.id.etPassword, "wrong1")
        a.click(R.id.submitLogin)
        a.awaitDialog("Login failed")
        a.type(R.id.etPassword, "secret1")
        a.click(R.id.submitLogin)
        a.awaitMain()
        // A successful login saves the token and the external VPN credentials, and the account
        // number equals the subscription id.
        assertNotNull(prefs.getUserData()?.token)
        assertNotNull(prefs.getExternalSdk()?.username)
        assertEquals(prefs.getSubscriptionId(), prefs.getAccountNumber())
    }

    @Test
    fun registerWithEmailAndPassword() {
        val taken = newEmail()
        stub.createAccount(taken, "secret1")
        val a = launch()
        a.click(R.id.contOptionCreateAccount)
        a.type(R.id.etRegisterEmail, taken)
        a.type(R.id.etRegisterPassword, "secret2")
        a.click(R.id.submitRegister)
        // The taken address gets the duplicate message; only the email changes before the retry,
        // and the password field keeps secret2.
        a.awaitDialog("This e-mail is already registered")
        a.type(R.id.etRegisterEmail, newEmail())
        a.click(R.id.submitRegister)
        a.awaitMain()
        assertNotNull(prefs.getExternalSdk()?.password)
        assertNotNull(prefs.getAccountNumber())
    }

    @Test
    fun instantAccountSavesNumberAndAsksToShowIt() {
        val a = launch()
        a.click(R.id.contOptionCreateAccount)
        a.click(R.id.btnInstantRegister)
        a.awaitMain()
        // The instant account's number is sixteen digits, and showAccountDialog() returns true
        // afterwards.
        assertTrue(prefs.getAccountNumber()!!.matches(Regex("\\d{16}")))
        assertTrue(prefs.showAccountDialog())
    }

    @Test
    fun logInWithAccountNumber() {
        val number = stub.createInstantAccount()
        val a = launch()
        a.click(R.id.enterUsingId)
        a.click(R.id.submitUsingAccount)
        // Submitting with no number asks for one; 12345, which the server does not know, gives
        // Account number not found.
        a.awaitDialog(a.getString(R.string.please_enter_your_account_number))
        a.type(R.id.etAccountNumber, "12345")
        a.click(R.id.submitUsingAccount)
        a.awaitDialog("Account number not found")
        a.type(R.id.etAccountNumber, number)
        a.click(R.id.submitUsingAccount)
        a.awaitMain()
        assertEquals(number, prefs.getAccountNumber())
    }

    @Test
    fun forgotPasswordByCodeThenLogInWithTheNewOne() {
        val email = newEmail()
        stub.createAccount(email, "old-pass")
        val a = launch()
        a.click(R.id.btnLogin)
        a.click(R.id.btnForgotPassword)
        a.type(R.id.etEmailForgotPass, email)
        a.click(R.id.submitForgotPass)
        waitUntil { a.shows(R.id.et_OTP) }
        a.click(R.id.contOptionResendCode)
        // The code is requested twice, by submit and by resend; resetCode then reads the one the
        // server holds for this email.
        a.awaitDialog(a.getString(R.string.email_sent_successful))
        val code = stub.resetCode(email)

        a.type(R.id.et_OTP, code.substring(0, 1))
        // Typing into the first box is expected to move focus to the second.
        assertTrue(a.findViewById<View>(R.id.et_OTP1)!!.isFocused)
        a.type(R.id.et_OTP1, code.substring(1, 2))
        a.type(R.id.et_OTP2, code.substring(2, 3))
        // substring(3) puts all remaining characters in the last box; with four boxes that is the
        // fourth digit.
        a.type(R.id.et_OTP3, code.substring(3))
        waitUntil { a.shows(R.id.etConfirmPassword) }

        a.type(R.id.etPassword, "abcd")
        // abcd and abce differ, so this submit trips the mismatch check.
        a.type(R.id.etConfirmPassword, "abce")
        a.click(R.id.submitRegister)
        a.awaitDialog(a.getString(R.string.password_mismatched))
        a.type(R.id.etPassword, "abc")
        // abc matches but is three characters long, so it is rejected by the length rule.
        a.type(R.id.etConfirmPassword, "abc")
        a.click(R.id.submitRegister)
        a.awaitDialog(a.getString(R.string.password_must_be_greater))
        a.type(R.id.etPassword, "new-pass")
        a.type(R.id.etConfirmPassword, "new-pass")
        a.click(R.id.submitRegister)
        a.awaitDialog(a.getString(R.string.password_updated))

        // After the update the app is back on the login form, where the new password is expected
        // to work.
        assertTrue(a.shows(R.id.etEmail))
        a.type(R.id.etEmail, email)
        a.type(R.id.etPassword, "new-pass")
        a.click(R.id.submitLogin)
        a.awaitMain()
    }

    /** Points a view model's repository at a port where nothing listens: the network fails. */
    private fun <T : Any> T.offline(): T = apply {
        // ServerSocket(0) takes a free port and closes it at once, so the URL names a port nothing
        // listens on.
        System.setProperty("test.offline.url", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        // Reflection reaches the private loginRepository field of each view model used here and
        // swaps its apiService for one built from the offline URL.
        val repository = javaClass.getDeclaredField("loginRepository").apply { isAccessible = true }.get(this)
        LoginRepository::class.java.getDeclaredField("apiService").apply { isAccessible = true }
            .set(repository, RetrofitClient.forSetting("test.offline.url").create(ApiService::class.java))
    }

    @Test
    fun loadingEndsWhenInputIsRejectedOrTheNetworkFails() {
        val replies = AtomicInteger()
        val reply: (Boolean, String) -> Unit = { _, _ -> replies.incrementAndGet() }
        // Seven requests: two with an empty field against the normal backend and five sent to the
        // closed port; each must call reply once and leave isLoading false.
        val login = LoginViewModel().apply { loginUser("", "secret1", reply) }
        val register = RegisterViewModel().apply { registerUser("stellaros@example.com", "", reply) }
        val loginOffline = LoginViewModel().offline().apply { loginUser("a@example.com", "secret1", reply) }
        val registerOffline = RegisterViewModel().offline().apply { registerUser("stellaros@example.com", "secret1", reply) }
        val forgot = ForgotViewModel().offline().apply { resetPassword("a@example.com", reply) }
        val change = ChangePasswordViewModel().offline().apply { resetPasswordConfirmOtp("a@example.com", "1234", "secret1", reply) }
        val account = LoginUsingAccountViewModel().offline().apply { signUpUsingAccountNumber("1234", reply) }
        // The wait ends when all seven replies have arrived; idle then lets posted main-thread
        // work run before values are read.
        waitUntil { replies.get() == 7 }
        idle()
        assertEquals(List(7) { false }, listOf(login.loginModel.value!!.isLoading, register.loginModel.value!!.isLoading,
            loginOffline.loginModel.value!!.isLoading, registerOffline.loginModel.value!!.isLoading,
            forgot.getLoginModel().value!!.isLoading, change.loginModel.value!!.isLoading,
            account.getLoginModel().value!!.isLoading))
    }

    @Test
    fun consentRowTogglesItsCheckMark() {
        val intro = launch() as AppCompatActivity
        ConsentBottomSheet.newInstance {}.show(intro.supportFragmentManager, "consent")
        idle()
        val sheet = ShadowDialog.getLatestDialog()
        // The check mark is read by the resource id its drawable was made from.
        val mark = { shadowOf(sheet.requireViewById<ImageView>(R.id.ivIsSelected).drawable).createdFromResId }
        assertEquals(R.drawable.ic_unchecked, mark())
        // Each click on the privacy row flips the mark between ic_unchecked and ic_vpn_connected.
        sheet.requireViewById<View>(R.id.ll_privacy_checked).performClick()
        assertEquals(R.drawable.ic_vpn_connected, mark())
        sheet.requireViewById<View>(R.id.ll_privacy_checked).performClick()
        assertEquals(R.drawable.ic_unchecked, mark())
    }
}
