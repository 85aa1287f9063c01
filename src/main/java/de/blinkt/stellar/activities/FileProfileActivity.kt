/*
 * Connects a VPN using an OpenVPN config bundled in the app's assets, together with a username and
 * password the user types in. Pressing connect saves the credentials, then asks the system for VPN
 * consent. The result comes back either at once or through onActivityResult, and in both cases
 * leads to startConnection. startConnection reads the asset, has the helper build a profile, sets
 * it as the current profile and only then calls connect. Connection state comes back through the
 * helper callback, which is set only between onStart and onStop and switches the screen between
 * connecting, connected and disconnected views.
 */
package de.blinkt.stellar.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import de.blinkt.openvpn.R
import de.blinkt.openvpn.activities.BaseActivity
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.LogItem
import de.blinkt.openvpn.core.StellarOVPN_Helper

import java.io.IOException

class FileProfileActivity : BaseActivity() {
    private lateinit var usernameInput: EditText
    private lateinit var passwordInput: EditText
    private lateinit var statusText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var connectButton: Button
    private lateinit var disconnectButton: Button

    /**
     * Private preferences file holding the last entered credentials under KEY_USERNAME and
     * KEY_PASSWORD; onCreate reads them and saveCredentials writes them.
     */
    private val prefs by lazy { getSharedPreferences("file_profile", Context.MODE_PRIVATE) }
    /**
     * Lazy, so the helper is first fetched on first use, and always with the application context
     * rather than the activity.
     */
    private val ovpnHelper by lazy { StellarOVPN_Helper.getInstance(applicationContext) }
    /**
     * Created with the activity but handed to the helper only in onStart, so its methods touch
     * views that onCreate has already bound.
     */
    private val callback = object : StellarOVPN_Helper.Callback {
        override fun onStateUpdate(
            state: String,
            level: ConnectionStatus,
            logMessage: String
        ) {
            // Only the connected and not-connected levels have their own views; every other level,
            // such as any in-between state, shows the connecting view with the spinner.
            when (level) {
                ConnectionStatus.LEVEL_CONNECTED -> showConnectedUI()
                ConnectionStatus.LEVEL_NOTCONNECTED -> showDisconnectedUI()
                else -> showConnectingUI()
            }
        }

        // Hides the spinner and shows the message, but leaves the buttons as they were, so after
        // an error raised while connecting, connect stays disabled.
        override fun onError(message: String, cause: Throwable?) {
            updateStatus(getString(R.string.file_profile_status_error))
            progressBar.visibility = View.GONE
            Toast.makeText(this@FileProfileActivity, message, Toast.LENGTH_LONG).show()
        }

        override fun onLogUpdate(logItem: LogItem) {
            // Log lines are not shown on this screen.
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_profile)
        setUpEdgeEdgeInsetsListener(findViewById(R.id.root_linear_layout))

        usernameInput = findViewById(R.id.username_input)
        passwordInput = findViewById(R.id.password_input)
        statusText = findViewById(R.id.status_text)
        progressBar = findViewById(R.id.connection_progress)
        connectButton = findViewById(R.id.connect_button)
        disconnectButton = findViewById(R.id.disconnect_button)

        findViewById<TextView>(R.id.config_path_label).text = getString(
            R.string.file_profile_path_asset,
            "assets/$DEFAULT_ASSET"
        )
        // The second argument is used only while nothing has been saved under the key yet.
        usernameInput.setText(prefs.getString(KEY_USERNAME, "stvpn_eu_test_1"))
        passwordInput.setText(prefs.getString(KEY_PASSWORD, "YOUR_PASSWORD"))
        updateStatus(getString(R.string.file_profile_status_idle))
        progressBar.visibility = View.GONE

        // Credentials are saved before consent is asked for, so they persist even if consent is
        // refused or the connection fails.
        connectButton.setOnClickListener {
            saveCredentials()
            requestVpnPermission()
        }
        disconnectButton.setOnClickListener {
            ovpnHelper.disconnect()
        }
    }

    override fun onStart() {
        super.onStart()
        ovpnHelper.setCallback(callback)
    }

    override fun onStop() {
        // Cleared before super.onStop, pairing with onStart so the callback is only set while the
        // activity is started.
        ovpnHelper.setCallback(null)
        super.onStop()
    }

    private fun saveCredentials() {
        // The username is trimmed before saving, while the password is stored exactly as typed,
        // spaces included.
        prefs.edit()
            .putString(KEY_USERNAME, usernameInput.text.toString().trim())
            .putString(KEY_PASSWORD, passwordInput.text.toString())
            .apply()
    }

    private fun requestVpnPermission() {
        // prepare returns null when consent is already granted, so the connection starts at once;
        // otherwise the returned intent opens the system consent screen.
        val intent = VpnService.prepare(this)
        if (intent != null) {
            startActivityForResult(intent, REQ_PREPARE_VPN)
        } else {
            startConnection()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are left to super.
        if (requestCode == REQ_PREPARE_VPN) {
            if (resultCode == Activity.RESULT_OK) {
                startConnection()
            } else {
                // Consent was refused, so no profile is built and no connection is attempted.
                Toast.makeText(this, R.string.vpn_permission_denied, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun startConnection() {
        // The profile must be built and set on the helper before connect is called; on failure
        // prepareProfile has already reported the error.
        val prepared = prepareProfile()
        if (!prepared) {
            return
        }
        showConnectingUI()
        ovpnHelper.connect()
    }

    private fun prepareProfile(): Boolean {
        val rawConfig = try {
            // Reads the whole asset as text, and use closes the reader; an IOException, such as a
            // missing asset, ends with a toast, the error status and false.
            assets.open(DEFAULT_ASSET).bufferedReader().use { it.readText() }
        } catch (ex: IOException) {
            Toast.makeText(
                this,
                ex.localizedMessage ?: ex.message,
                Toast.LENGTH_LONG
            ).show()
            updateStatus(getString(R.string.file_profile_status_error))
            return false
        }

        // A blank username becomes null, so "  " is passed as null, while the password is passed
        // untrimmed, even when empty.
        val username = usernameInput.text.toString().trim().ifBlank { null }
        val password = passwordInput.text.toString()
        val profileResult = ovpnHelper.buildProfileFromRawConfig(
            rawConfig,
            "asset: $DEFAULT_ASSET",
            username,
            password
        )

        // On success, the profile is handed to the helper's setCurrentProfile before connect() runs.
        return profileResult.fold(
            onSuccess = {
                ovpnHelper.setCurrentProfile(it)
                true
            },
            onFailure = { throwable ->
                Toast.makeText(
                    this,
                    throwable.localizedMessage ?: throwable.message,
                    Toast.LENGTH_LONG
                ).show()
                updateStatus(getString(R.string.file_profile_status_error))
                false
            }
        )
    }

    private fun showConnectingUI() {
        updateStatus(getString(R.string.file_profile_status_connecting))
        progressBar.visibility = View.VISIBLE
        // Connect is disabled while a connection is under way, so a second connect can't be
        // started; disconnect stays enabled so the attempt can be cancelled.
        connectButton.isEnabled = false
        disconnectButton.isEnabled = true
    }

    private fun showConnectedUI() {
        // The connected and disconnected views enable both buttons, and differ only in their
        // status text.
        updateStatus(getString(R.string.file_profile_status_connected))
        progressBar.visibility = View.GONE
        connectButton.isEnabled = true
        disconnectButton.isEnabled = true
    }

    private fun showDisconnectedUI() {
        updateStatus(getString(R.string.file_profile_status_disconnected))
        progressBar.visibility = View.GONE
        connectButton.isEnabled = true
        disconnectButton.isEnabled = true
    }

    private fun updateStatus(text: String) {
        statusText.text = text
    }

    companion object {
        private const val KEY_USERNAME = "file_profile_username"
        private const val KEY_PASSWORD = "file_profile_password"
        private const val DEFAULT_ASSET = "stellar_germany.ovpn"
        private const val REQ_PREPARE_VPN = 2021
    }
}
