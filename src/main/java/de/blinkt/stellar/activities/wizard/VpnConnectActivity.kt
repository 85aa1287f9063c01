/*
 * Reads a username and password from the launching intent and returns a result to the caller after
 * trying to connect the VPN with them. Missing or blank credentials end the screen with
 * RESULT_FAILED. Otherwise control passes through a fixed chain: notification permission (Android
 * 13 and later only), then the system VPN consent dialog, then a StellarOsHelper connection
 * attempt on a background dispatcher. The connection outcome becomes RESULT_OK or RESULT_FAILED
 * before the activity finishes.
 */
package de.blinkt.stellar.activities.wizard

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.progressindicator.CircularProgressIndicator
import de.blinkt.openvpn.R
import de.blinkt.stellar.StellarOsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Setup wizard screen that connects to the VPN using the provided credentials.
 */
class VpnConnectActivity : SetupWizardActivity(
    R.layout.wizard_vpn_connect,
    R.drawable.app_icon_blue,
    R.string.vpn_connect_activity_title,
    R.string.vpn_connect_activity_description
) {
    /**
     * Callers can tell it apart from RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    val RESULT_FAILED: Int = Activity.RESULT_FIRST_USER
    private lateinit var progressBar: CircularProgressIndicator
    private lateinit var stellarOSHelper: StellarOsHelper
    /**
     * Set once in onCreate from the intent extras and read again before connecting.
     */
    private var username: String? = null
    private var password: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Retrieve credentials from the intent
        username = intent.getStringExtra("username")
        password = intent.getStringExtra("password")

        // finish() does not return early, so super.onCreate below still runs; the blank check is
        // repeated in setupActions and startVpnConnection.
        if (username.isNullOrBlank() || password.isNullOrBlank()) {
            setResult(RESULT_FAILED)
            finish()
        }

        super.onCreate(savedInstanceState)
    }

    override fun bindViews() {
        stellarOSHelper = StellarOsHelper(this)
        progressBar = findViewById(R.id.progressBar)
    }

    override fun setupActions() {
        if (!username.isNullOrBlank() && !password.isNullOrBlank()) {
            checkNotificationPermission()
        } else {
            setResult(RESULT_FAILED)
            finish()
        }
    }

    // Request POST_NOTIFICATIONS permission using Activity Result API
    private val requestNotificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { _ ->
            // After requesting notification permission, continue to VPN permission check
            checkVpnPermission()
        }

    // Handle notification permission
    private fun checkNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older
        // versions go straight to the VPN check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // The launcher callback ignores the grant result, so a denial still continues to
                // the VPN check.
                requestNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                checkVpnPermission()
            }
        } else {
            checkVpnPermission()
        }
    }

    // Handle VPN permission
    private fun checkVpnPermission() {
        // prepare returns null when VPN consent is already held; otherwise it returns an intent
        // for the system consent dialog.
        val intent = VpnService.prepare(this)
        if (intent != null) {
            startActivityForResult(intent)
        } else {
            startVpnConnection()
        }
    }

    /**
     * Receives the consent dialog's outcome; any code other than RESULT_OK, such as a dismissed
     * dialog, ends with RESULT_FAILED.
     */
    override fun onActivityResult(resultCode: Int, data: Intent?) {
        super.onActivityResult(resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Permission granted, start VPN connection
            startVpnConnection()
        } else {
            setResult(RESULT_FAILED)
            finish()
        }
    }

    private fun startVpnConnection() {
        if(username.isNullOrBlank() || password.isNullOrBlank()) {
            setResult(RESULT_FAILED)
            finish()
        }else {
            // Connect to VPN using stellarOSHelper
            lifecycleScope.launch(Dispatchers.IO) {
                // Runs on the IO dispatcher; the non-null assertions rely on the blank check just
                // above.
                val connectionResult = stellarOSHelper.connect(username!!, password!!)
                // Switches back to the main thread before setting the result and finishing the
                // activity.
                withContext(Dispatchers.Main) {
                    // Only Success maps to RESULT_OK; every other ConnectionResult becomes
                    // RESULT_FAILED.
                    when (connectionResult) {
                        is StellarOsHelper.ConnectionResult.Success -> {
                            // VPN connected successfully
                            setResult(Activity.RESULT_OK)
                            finish()
                        }

                        else -> {
                            // Handle connection failure
                            setResult(RESULT_FAILED)
                            finish()
                        }
                    }
                }
            }
        }
    }
}
