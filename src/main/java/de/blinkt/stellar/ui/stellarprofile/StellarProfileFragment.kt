/*
 * Shows the signed-in user's profile and subscription state and wires each row to its action.
 * Values such as the account number, device data, the relay and auto-rotate settings and the
 * cached home data are read from SharedPreferencesManager. onViewCreated fills the views and sets
 * the click handlers, and onResume recomputes the subscription expiry from cached home data on
 * every return to the screen. The visibility of llShareViewSecret is set in two places: the
 * subscription check in onViewCreated and updateAddMoreDaysVisibility, which onResume reaches
 * through setSubscriptionData.
 */
package de.blinkt.stellar.ui.stellarprofile

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import de.blinkt.openvpn.R
import de.blinkt.openvpn.core.StellarOVPN_Helper
import de.blinkt.openvpn.databinding.FragmentStellarProfileBinding
import de.blinkt.stellar.MainApplication
import de.blinkt.stellar.activities.LoginIntroActivity
import de.blinkt.stellar.bottomSheet.ActivationCodeBottomSheet
import de.blinkt.stellar.dialog.DialogUtil
import de.blinkt.stellar.dialog.StellarAutoRotateInfoDialog
import de.blinkt.stellar.dialog.StellarRelayInfoDialog
import de.blinkt.stellar.network.models.HomeDataResponse
import de.blinkt.stellar.ui.BaseFragment
import de.blinkt.stellar.utils.AutoRotateScheduler
import de.blinkt.stellar.utils.SharedPreferencesManager
import de.blinkt.stellar.utils.StellarOSHelper
import de.blinkt.stellar.utils.applyStatusBarPadding
import de.blinkt.stellar.utils.setStatusBarIconColor

import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Objects

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StellarProfileFragment : BaseFragment<FragmentStellarProfileBinding>() {

    /**
     * Fragment-scoped view model; in this class it is used only to submit activation codes in
     * hitActivationCodeApi.
     */
    private val viewModel: StellarProfileViewModel by viewModels()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentStellarProfileBinding
        get() = FragmentStellarProfileBinding::inflate


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.main.applyStatusBarPadding()
        requireActivity().setStatusBarIconColor(true)

        // A missing account number shows a prompt to log in again instead of an empty label.
        val accountNumber = SharedPreferencesManager.getInstance().getAccountNumber()
        if (accountNumber != null)
            binding.tvAccountNumber.text = accountNumber
        else
            binding.tvAccountNumber.text = "N/A (Kindly login again)"

        val deviceData = SharedPreferencesManager.getInstance().getDeviceData()
        if (deviceData != null)
            binding.tvDeviceName.text = deviceData.name
        else
            binding.tvDeviceName.text = "N/A"


        binding.ivBack.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.ivCopy.setOnClickListener {
            copyAccountNumber()
        }

        binding.ivCompanyLogo.setOnClickListener {
            openCompanyWeb()
        }

        binding.llUseActivationCode.setOnClickListener {
            openActivationCodeSheet()
        }

        binding.clRelay.setOnClickListener {
            openStellarRelayInfo()
        }
        binding.ivCheckmarkRelay.setOnClickListener {
            openStellarRelayInfo()
        }
        binding.clAutoRotate.setOnClickListener {
            openStellarAutoRotateInfo()
        }
        binding.ivCheckmarkRotate.setOnClickListener {
            openStellarAutoRotateInfo()
        }
        binding.llLogout.setOnClickListener {
            // Inside the confirmation callback, the order is: disconnect the VPN, clear stored
            // user data, then open the login screen. finishAffinity closes this task's activities
            // so Back cannot return to a logged-out profile.
            DialogUtil.showLogoutUrl(requireActivity()) {
                StellarOVPN_Helper.getInstance(requireActivity()).disconnect()
                SharedPreferencesManager.getInstance(requireActivity()).clearUserData()
                startActivity(Intent(requireActivity(), LoginIntroActivity::class.java))
                requireActivity().finishAffinity()
            }
        }
        binding.llShareViewSecret.setOnClickListener {
            openSubscription()
        }
        binding.clAutoConnect.setOnClickListener {
            // Opens the system VPN settings screen through its action string rather than an app
            // screen.
            val intent = Intent("android.net.vpn.SETTINGS")
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }

        val prefs = SharedPreferencesManager.getInstance(requireActivity())
        binding.btnCheckmarkRelay.isChecked = prefs.isStellarRelayEnabled()
        // Temporarily remove the listener before restoring the checked state so programmatic toggling
        // does not trigger our listener until the user actually interacts
        binding.btnCheckmarkRotate.setOnCheckedChangeListener(null)
        binding.btnCheckmarkRotate.isChecked = prefs.isAutoRotateEnabled()
        // Persists the user's choice. Turning it on stamps the current time only when no positive
        // change time is stored, so an earlier timestamp survives re-enabling. The scheduler is
        // synced after both preference writes.
        binding.btnCheckmarkRotate.setOnCheckedChangeListener { _, isChecked ->
            prefs.setAutoRotateEnabled(isChecked)
            if (isChecked && prefs.getAutoRotateLastChangedAt() <= 0L) {
                prefs.setAutoRotateLastChangedAt(System.currentTimeMillis())
            }
            AutoRotateScheduler.getInstance(requireActivity()).syncSchedule()
        }

        // Accounts with the StellarOS subscription hide the share/subscription row and
        // btnCheckmark; all other accounts get the logout row made visible.
        if (StellarOSHelper.hasStellarOSSubscription(MainApplication.getInstance())){
            binding.llShareViewSecret.visibility = View.GONE
            binding.btnCheckmark.visibility = View.GONE
        } else {
            binding.llLogout.visibility = View.VISIBLE
        }
        setPrivacyText()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so expiry text reflects home data cached while the user was on
        // another screen.
        if (SharedPreferencesManager.getInstance().getHomeData() != null)
            setSubscriptionData(SharedPreferencesManager.getInstance().getHomeData())
    }

    private fun openSubscription(){
        findNavController().navigate(R.id.action_profile_to_subscription)
    }

    private fun openActivationCodeSheet() {
        // A null result from the sheet is ignored; only a non-null code triggers the request.
        val bottomSheet = ActivationCodeBottomSheet.newInstance { activationCode ->
            activationCode?.also { code ->
                hitActivationCodeApi(code)
            }
        }
        bottomSheet.show(childFragmentManager, "")
    }

    private fun openStellarRelayInfo() {
        val bottomSheet = StellarRelayInfoDialog.newInstance {
            openUrlInBrowser(requireActivity(), "https://product.example/relay")
        }
        bottomSheet.show(childFragmentManager, "")
    }

    private fun openStellarAutoRotateInfo() {
        val bottomSheet = StellarAutoRotateInfoDialog.newInstance {
            // no-op
        }
        bottomSheet.show(childFragmentManager, "")
    }

    private fun hitActivationCodeApi(activationCode: String) {
        // showProgress shows the spinner before the request. The result callback hides it, then
        // switches to the main dispatcher for navigation or the alert. On success the screen pops
        // back; on failure the returned message is shown.
        viewModel.addActivationCode(
            activationCode,
            showProgress = {
                showProgressIndicator()
            },
            successCodeAdded = { status, message ->
                hideProgressIndicator()
                CoroutineScope(Dispatchers.Main).launch {
                    if (status) {
                        findNavController().popBackStack()
                    } else {
                        DialogUtil.showErrorAlert(requireActivity(), message)
                    }
                }
            }
        )
    }

    private fun openCompanyWeb(){
        openUrlInBrowser(requireActivity(),"https://company.example",)
    }
    /**
     * An empty URL does nothing. Any exception from parsing the URI or starting the activity, for
     * example when no app handles ACTION_VIEW, is swallowed without feedback.
     */
    fun openUrlInBrowser(context: Context, url: String) {
        try {
            if (url.isEmpty())
                return

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
        } catch (_: Exception) {

        }
    }
    /**
     * Copies the account number currently in preferences, not the label text, so the "N/A"
     * fallback is never copied, and confirms with a long toast.
     */
    private fun copyAccountNumber(){
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("accountNumber", SharedPreferencesManager.getInstance().getAccountNumber())
        clipboard.setPrimaryClip(clip)
        Toast.makeText(
            requireActivity(),
            R.string.copied_to_clipboard,
            Toast.LENGTH_LONG
        ).show()
    }


    /**
     * Null data shows the purchase row, which is hidden for StellarOS accounts. expiresAt is cut
     * at the first "T", or else at the first space, leaving the yyyy-MM-dd part that
     * LocalDate.parse expects. The whole-day difference from today drives the label. For example,
     * an expiry 5 days ahead gives total 5: "5 days" in green, with the purchase row hidden. An
     * expiry of today gives total 0, shows "expired" in red and reveals the row.
     */
    private fun setSubscriptionData(apiResponse: HomeDataResponse?) {
        if (apiResponse ==  null){
            updateAddMoreDaysVisibility(false)
            return
        }
        // java.time needs API 26. Older devices skip the expiry display and just show the purchase
        // row for non-StellarOS accounts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val remainingDays: String? = Objects.requireNonNull(apiResponse.subscription!!).expiresAt
            // With no expiry timestamp the day labels are left unchanged and the purchase row is
            // shown.
            if (remainingDays == null){
                updateAddMoreDaysVisibility(false)
                return
            }

            var expirationAlertDate: String
            expirationAlertDate = if (remainingDays.contains("T")){
                remainingDays.split("T").first()
            }
            else{
                remainingDays.split(" ").first()
            }

            val currentDate = LocalDate.now()
            val expiryDate = LocalDate.parse(expirationAlertDate)
            val total = ChronoUnit.DAYS.between(currentDate, expiryDate)

            val hasActiveDays = total > 0
            updateAddMoreDaysVisibility(hasActiveDays)

            // The xx placeholder in the day-count string is replaced with the count. For zero or
            // negative totals this text is then overwritten by "expired".
            binding.txtDuration.text = getString(R.string.xx_days).replace("xx", total.toString())
            binding.txtDate.text = expirationAlertDate
            if (total < 1) {
                binding.txtDuration.setTextColor(requireActivity().getColor(R.color.red))
                binding.txtDuration.text = getString(R.string.expired)
            } else
                binding.txtDuration.setTextColor(requireActivity().getColor(R.color.green_300))
        } else
            updateAddMoreDaysVisibility(false)
    }

    /**
     * StellarOS subscribers never see the row. Other accounts see it only when there are no
     * remaining days.
     */
    private fun updateAddMoreDaysVisibility(hasActiveDays: Boolean) {
        val isStellarOS = StellarOSHelper.hasStellarOSSubscription(MainApplication.getInstance())
        if (isStellarOS){
            binding.llShareViewSecret.visibility = View.GONE
        } else
            binding.llShareViewSecret.visibility = if (hasActiveDays) View.GONE else View.VISIBLE
    }

    /**
     * Builds two HTML anchors for the terms and privacy pages. LinkMovementMethod is needed for
     * taps on the spans to open the links.
     */
    private fun setPrivacyText() {
        val destinationUrl = "https://company.example/terms-page"
        val destinationUrl1 = "https://company.example/privacy-page"
        val text = "<a href='$destinationUrl'>Agreement</a> and <a href='$destinationUrl1'>Privacy Policy</a>."
        binding.tvPrivacy.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        binding.tvPrivacy.movementMethod = LinkMovementMethod.getInstance()
    }
}
