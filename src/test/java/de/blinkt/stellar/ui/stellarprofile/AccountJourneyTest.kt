/*
 * Drives the app's account screens end to end under Robolectric: each test signs in or creates an
 * account through the app's own view models against the shared `stub` server, opens
 * StellarMainActivity with openMain, clicks views by id and waits with idle, waitUntil and
 * awaitLevel before checking views, preferences, WorkManager unique work, notifications, the
 * clipboard and toasts. setUp prepares the test WorkManager first, then nulls the two schedulers'
 * static singletons by reflection, so the next getInstance builds a fresh object. State shared
 * between tests is reset by prefs.clearUserData, those singleton resets and tearDown, which closes
 * TestStore and disconnects any VPN still up.
 */
package de.blinkt.stellar.ui.stellarprofile

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.ClipboardManager
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.qonversion.android.sdk.TestStore
import com.qonversion.android.sdk.dto.products.QProduct
import com.qonversion.android.sdk.dto.products.QProductStoreDetails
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
import de.blinkt.stellar.signInNewAccount
import de.blinkt.stellar.MainApplication
import de.blinkt.stellar.activities.LoginIntroActivity
import de.blinkt.stellar.activities.StellarMainActivity
import de.blinkt.stellar.ui.auth.viewModel.RegisterViewModel
import de.blinkt.stellar.utils.AutoRotateScheduler
import de.blinkt.stellar.utils.SharedPreferencesManager
import de.blinkt.stellar.utils.SubscriptionReminderScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Profile, its auto-rotate toggle, activation code, buying, the account-number sheet, log out and expiry reminders. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunBuilder::class])
class AccountJourneyTest {
    /**
     * One server shared with AuthJourneyTest; its port feeds the IP-lookup property, and it also
     * issues activation codes and answers billing checks through setBillingStore.
     */
    private val stub = AuthJourneyTest.stub
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var prefs: SharedPreferencesManager
    private lateinit var work: WorkManager
    private lateinit var host: VpnHost
    private lateinit var controller: ActivityController<StellarMainActivity>
    /**
     * A getter, not a stored value: it reads the current controller on every call, so after
     * openHome assigns a new controller (as the expiry test does after destroying the first
     * activity) `main` is the new activity.
     */
    private val main: StellarMainActivity get() = controller.get()
    /**
     * The two products TestStore.open puts on sale; the buy tests expect the preselected yearly
     * one to show "365 days" after purchase.
     */
    private val monthly = QProduct("stellar_monthly", QProductStoreDetails("Monthly"), "4.99 EUR")
    private val yearly = QProduct("stellar_yearly", QProductStoreDetails("Yearly"), "39.99 EUR")

    @Before
    fun setUp() {
        // Set first in setUp so the app's IP lookup goes to the stub server on localhost, at
        // whatever port it got.
        System.setProperty("stellar.iplookup.url", "http://127.0.0.1:${stub.port()}/")
        // The host: WorkManager runs this app's work when the test says its time has come,
        // notifications are allowed and the default network reaches the internet.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // After initializeTestWorkManager, getInstance returns the test instance, whose
        // SynchronousExecutor runs enqueued work on the calling thread.
        work = WorkManager.getInstance(app)
        host = VpnHost()
        // The static field is nulled by reflection so getInstance on the next line builds a new
        // scheduler; otherwise one from an earlier test would stay in place.
        SubscriptionReminderScheduler::class.java.getDeclaredField("sharedInstance").run { isAccessible = true; set(null, null) }
        SubscriptionReminderScheduler.getInstance(app)
        // Nulled like the reminder scheduler, but not recreated here.
        AutoRotateScheduler::class.java.getDeclaredField("instance").run { isAccessible = true; set(null, null) }
        // Needed on Android 13 and up for the reminder notifications the last two tests read.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        hostHasInternet()
        prefs = SharedPreferencesManager.getInstance()
        // SharedPreferencesManager is a singleton, so this wipes account data left by an earlier
        // test.
        prefs.clearUserData()
        // The backend asks the store about a purchase; the store is the billing stand-in.
        stub.setBillingStore { TestStore.productSold(it) }
    }

    @After
    fun tearDown() {
        // Closes any store a buy test opened, so the next test starts with no products on sale.
        TestStore.close()
        // Only a connected VPN is stopped; awaitLevel blocks until it is fully down, so the next
        // test never starts mid-connection.
        if (VpnStatus.isVPNActive()) {
            StellarOVPN_Helper.getInstance(app).disconnect()
            awaitLevel(ConnectionStatus.LEVEL_NOTCONNECTED)
        }
    }


    /** Signs in through the app's login code; a code worth [days] is applied by the app's own call. */
    private fun signIn(days: Int = 0) {
        signInNewAccount(stub)
        if (days > 0) {
            var done = false
            // `done` turns true only when the call reports ok, so a refused code leaves waitUntil
            // waiting.
            StellarProfileViewModel().addActivationCode(stub.issueActivationCode(days), {}) { ok, _ -> done = ok }
            waitUntil { done }
        }
    }

    private fun openHome() {
        controller = openMain()
    }

    private fun click(id: Int) {
        // requireViewById throws IllegalArgumentException when the id is not in the current view
        // tree, so clicking a view of a screen that is not open fails at once.
        main.requireViewById<View>(id).performClick()
        idle()
    }

    /**
     * isShown is true only when the view and all its ancestors are visible and attached; a missing
     * view gives false rather than an exception.
     */
    private fun shows(id: Int) = main.findViewById<View>(id)?.isShown == true

    private fun text(id: Int) = main.requireViewById<TextView>(id).text.toString()

    /**
     * Reads the first item of the primary clip; the `!!` fail the test if nothing was copied.
     */
    private fun clipboardText() = main.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()

    /**
     * Looks only at the latest dialog and only while it shows; null when none shows or it has no
     * txtStellerProtect view.
     */
    private fun dialogText(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(R.id.txtStellerProtect)?.text?.toString()

    /** Waits for the error dialog, closes it and returns its text. */
    private fun awaitDialog(): String {
        waitUntil { dialogText() != null }
        return dialogText()!!.also {
            // Closing the dialog matters: the next awaitDialog would otherwise find this
            // still-showing dialog and return its old text.
            ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btnCancel).performClick()
            idle()
        }
    }

    /** The profile's activation row, then the code typed into its sheet. */
    private fun enterActivationCode(code: String) {
        click(R.id.llUseActivationCode)
        // The activation sheet opened by the click is taken to be the latest dialog.
        val sheet = ShadowDialog.getLatestDialog()
        sheet.requireViewById<EditText>(R.id.etActivationCOde).setText(code)
        sheet.requireViewById<View>(R.id.btnDone).performClick()
        idle()
    }

    private fun tapConnect() {
        click(R.id.btnConnect)
        host.deliverStarts()
        awaitLevel(ConnectionStatus.LEVEL_CONNECTED)
    }

    /**
     * The unique work name carries the day count, e.g. reminder(7) reads
     * "subscription_expiry_reminder_7"; singleOrNull gives null when there is no entry or more
     * than one.
     */
    private fun reminder(days: Int): WorkInfo? =
        work.getWorkInfosForUniqueWork("subscription_expiry_reminder_$days").get().singleOrNull()

    /**
     * Keeps only unfinished entries, so cancelled or completed rotations do not count and the list
     * is empty once the toggle cancels it.
     */
    private fun pendingRotation() =
        work.getWorkInfosForUniqueWork("stellar_auto_rotate_weekly").get().filter { !it.state.isFinished }

    /**
     * Null when no notification with that id was posted or it has no title.
     */
    private fun notificationTitle(id: Int): String? = shadowOf(app.getSystemService(NotificationManager::class.java))
        .getNotification(id)?.extras?.getString(Notification.EXTRA_TITLE)

    @Test
    fun profileShowsAccountDeviceAndExpiryAndCopiesNumber() {
        signIn()
        openHome()
        click(R.id.ivProfile)
        assertEquals(prefs.getAccountNumber(), text(R.id.tv_account_number))
        assertEquals("Android", text(R.id.tv_device_name))
        // The expiry text is compared with the part of expiresAt before the first 'T', i.e. the
        // date without its time.
        assertEquals(prefs.getHomeData()!!.subscription!!.expiresAt!!.substringBefore('T'), text(R.id.txtDate))
        // A new account has no paid time, so the duration reads "expired" and the buy row
        // llShareViewSecret is visible.
        assertEquals(main.getString(R.string.expired), text(R.id.txtDuration))
        assertTrue(shows(R.id.llShareViewSecret))
        click(R.id.ivCopy)
        assertEquals(prefs.getAccountNumber(), clipboardText())
        assertEquals(main.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun autoRotateToggleCancelsThenSchedulesTheWeeklyRotation() {
        (app as MainApplication).onCreate() // the app starts with auto-rotate on (the default)
        // Exactly one unfinished rotation must exist after the app starts.
        assertEquals(1, pendingRotation().size)
        signIn()
        openHome()
        click(R.id.ivProfile)
        assertTrue(main.requireViewById<CompoundButton>(R.id.btnCheckmarkRotate).isChecked)
        // The first click turns the toggle off and must cancel the rotation; the second, below,
        // turns it on and must enqueue exactly one again.
        click(R.id.btnCheckmarkRotate)
        assertFalse(prefs.isAutoRotateEnabled())
        assertTrue(pendingRotation().isEmpty())
        click(R.id.btnCheckmarkRotate)
        assertTrue(prefs.isAutoRotateEnabled())
        assertEquals(WorkInfo.State.ENQUEUED, pendingRotation().single().state)
    }

    @Test
    fun activationCodeEmptyUnknownThenIssuedRaisesDaysLeft() {
        signIn()
        openHome()
        // Start time for the later sleep, which lasts until 10.5 s after home opened: if 4 s have
        // passed by then, it sleeps 6.5 s; maxOf(0, …) keeps the value non-negative, as
        // Thread.sleep throws on a negative one.
        val homeOpened = System.currentTimeMillis()
        click(R.id.ivProfile)
        enterActivationCode("")
        assertEquals("Please enter an activation code", awaitDialog())
        enterActivationCode("0123ABCD4567")
        assertEquals("Activation Code was not found.", awaitDialog())
        // The user takes a while to type the code: home refreshes its data at most every 10 s.
        Thread.sleep(maxOf(0, homeOpened + 10_500 - System.currentTimeMillis()))
        enterActivationCode(stub.issueActivationCode(30))
        // A 30-day code returns to home with the connect button and "30 days".
        waitUntil { shows(R.id.btnConnect) && text(R.id.txtDuration) == "30 days" }
        click(R.id.ivProfile)
        // Once time is paid, the buy row is gone from the profile.
        assertFalse(shows(R.id.llShareViewSecret))
    }

    @Test
    fun buyOnSubscriptionPageUnpaidThenPaid() {
        signIn()
        openHome()
        click(R.id.ivProfile)
        click(R.id.llShareViewSecret)
        // With no store open the plan list is empty, and submitting without a plan only shows a
        // toast.
        assertEquals(0, main.requireViewById<RecyclerView>(R.id.rvPlans).adapter!!.itemCount)
        click(R.id.btnSubmit)
        assertEquals(main.getString(R.string.please_select_package), ShadowToast.getTextOfLatestToast())
        click(R.id.ivCross)

        TestStore.open(monthly, yearly)
        click(R.id.llShareViewSecret)
        val plans = main.requireViewById<RecyclerView>(R.id.rvPlans)
        // After TestStore.open the list holds both products.
        assertEquals(2, plans.adapter!!.itemCount)
        click(R.id.btnSubmit) // the second plan, yearly, is preselected
        waitUntil { shows(R.id.tv_account_number) && text(R.id.txtDuration) == "365 days" }
        assertFalse(shows(R.id.llShareViewSecret))
        // Back to home, where connecting must now succeed.
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        tapConnect()
    }

    @Test
    fun buyFromHomeSheetUnpaidUnconfirmedThenPaid() {
        signIn()
        openHome()
        // A function, not a value: each tap on connect opens a new sheet, so the latest dialog is
        // read again each time.
        val sheet = { ShadowDialog.getLatestDialog() }
        click(R.id.btnConnect)
        sheet().requireViewById<View>(R.id.btnSubscribe).performClick()
        assertEquals(main.getString(R.string.please_select_package), ShadowToast.getTextOfLatestToast())
        sheet().requireViewById<View>(R.id.ivClose).performClick()
        idle()

        // A transaction the store does not confirm is refused by the backend.
        TestStore.open(monthly, yearly)
        // Every store check now answers null, so the backend refuses the purchase and the duration
        // stays "expired".
        stub.setBillingStore { null }
        click(R.id.btnConnect)
        sheet().requireViewById<View>(R.id.btnSubscribe).performClick()
        idle()
        assertEquals("Failed to purchase.", awaitDialog())
        assertEquals(main.getString(R.string.expired), text(R.id.txtDuration))

        stub.setBillingStore { TestStore.productSold(it) }
        click(R.id.btnConnect)
        sheet().requireViewById<View>(R.id.btnSubscribe).performClick()
        waitUntil { text(R.id.txtDuration) == "365 days" }
        tapConnect()
    }

    @Test
    fun accountNumberSheetAfterInstantAccount() {
        var made = false
        RegisterViewModel().createAccount { ok, _ -> made = ok }
        waitUntil { made }
        openHome()
        // Home is the first child fragment of the fragment in R.id.container; the account sheet is
        // its child under the tag "account".
        val home = main.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager.fragments.first()
        val sheet = (home.childFragmentManager.findFragmentByTag("account") as DialogFragment).requireDialog()
        assertEquals(prefs.getAccountNumber(), sheet.requireViewById<TextView>(R.id.tv_account_number).text.toString())
        sheet.requireViewById<View>(R.id.ivCopy).performClick()
        assertEquals(prefs.getAccountNumber(), clipboardText())
        sheet.requireViewById<View>(R.id.btnDone).performClick()
        idle()
        assertFalse(sheet.isShowing)
        // After Done the app must not ask to show the sheet again.
        assertFalse(prefs.showAccountDialog())
    }

    @Test
    fun logOutDisconnectsClearsDataAndRemindersAndReturnsToIntro() {
        // Ten paid days put the 7-day reminder still in the future, so it is enqueued.
        signIn(days = 10)
        openHome()
        assertEquals(WorkInfo.State.ENQUEUED, reminder(7)!!.state)
        tapConnect()
        click(R.id.ivProfile)
        click(R.id.llLogout)
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btnSubmit).performClick()
        awaitLevel(ConnectionStatus.LEVEL_NOTCONNECTED)
        assertNull(prefs.getUserData())
        assertNull(prefs.getHomeData())
        // Logging out must cancel the pending reminder, not leave it to fire.
        assertEquals(WorkInfo.State.CANCELLED, reminder(7)!!.state)
        assertEquals(LoginIntroActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun remindersAtFourteenSevenThreeOneZeroDaysAndWorkerPostsDays() {
        signIn(days = 7)
        openHome()
        // 7 days ahead: the 14-day reminder's window has passed; the others are pending.
        assertEquals(listOf(7, 3, 1, 0), listOf(14, 7, 3, 1, 0).filter { reminder(it)?.state == WorkInfo.State.ENQUEUED })
        // Marks the 7-day reminder's delay as met so it runs now on the synchronous executor
        // instead of waiting days.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(reminder(7)!!.id)
        waitUntil { notificationTitle(7307) != null }
        assertEquals(app.getString(R.string.subscription_expires_in_days_title, 7), notificationTitle(7307))
    }

    @Test
    fun expiredSubscriptionDisconnectsAtDayZeroAndWhenHomeDataShowsIt() {
        signIn()
        openHome()
        // A VPN started outside home's subscription gate (another app, boot).
        val connectOutside = {
            val helper = StellarOVPN_Helper.getInstance(app)
            val auth = prefs.getExternalSdk()!!
            helper.setCurrentProfile(helper.buildProfileFromRawConfig(prefs.getVpnConfig()!!, "outside", auth.username, auth.password).getOrThrow())
            helper.connect()
            host.deliverStarts()
            awaitLevel(ConnectionStatus.LEVEL_CONNECTED)
        }
        connectOutside()
        // Runs the day-0 reminder at once; the test expects its run to disconnect the VPN started
        // outside home and to post the expired notification.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(reminder(0)!!.id)
        awaitLevel(ConnectionStatus.LEVEL_NOTCONNECTED)
        waitUntil { notificationTitle(7300) == app.getString(R.string.subscription_expired_title) }

        connectOutside()
        // The first activity is destroyed and home opened again: with another outside connection
        // up, opening home must disconnect it because the account has no paid time.
        controller.pause().stop().destroy()
        openHome()
        awaitLevel(ConnectionStatus.LEVEL_NOTCONNECTED)
    }
}
