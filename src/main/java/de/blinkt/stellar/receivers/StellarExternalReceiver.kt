/*
 * Takes connect and disconnect broadcasts from outside the app, hands them to StellarOsHelper on
 * an IO coroutine, and reports the outcome as an ACTION_VPN_RESULT broadcast limited to this app's
 * package. onReceive calls goAsync before launching, so the receiver stays alive while the
 * coroutine runs. The coroutine's finally block then finishes that pending result on every path.
 * Helper results go through handleResult, while missing credentials and thrown exceptions go
 * through sendError. Both send the same success and message extras.
 */
package de.blinkt.stellar.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import de.blinkt.stellar.StellarOsHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StellarExternalReceiver : BroadcastReceiver() {

    /**
     * These strings are the broadcast contract: senders must use these actions and extras, and
     * listeners read EXTRA_SUCCESS and EXTRA_MESSAGE from the result.
     */
    companion object {
        const val ACTION_CONNECT = "de.blinkt.stellar.CONNECT"
        const val ACTION_DISCONNECT = "de.blinkt.stellar.DISCONNECT"

        // Extras
        const val EXTRA_USERNAME = "username"
        const val EXTRA_PASSWORD = "password"

        // Result Broadcast
        const val ACTION_VPN_RESULT = "de.blinkt.stellar.VPN_RESULT"
        const val EXTRA_SUCCESS = "success"
        const val EXTRA_MESSAGE = "message"

        private const val TAG = "STELLAR-EXTERNAL-RCVR"
    }

    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast with no action returns before goAsync is called, so there is no pending
        // result that would need finishing.
        val action = intent.action ?: return

        // Use 'goAsync()' to allow background work (Network/CPU) safely in receivers
        val pendingResult = goAsync()

        Log.d(TAG, "Received broadcast action: $action")

        // Launch coroutine for network/heavy operations
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // A new helper is built for each broadcast from the receiver's context.
                val helper = StellarOsHelper(context)

                when (action) {
                    ACTION_CONNECT -> {
                        val username = intent.getStringExtra(EXTRA_USERNAME)
                        val password = intent.getStringExtra(EXTRA_PASSWORD)

                        // isNullOrEmpty treats a missing extra and an empty string alike, so a
                        // username of "" with any password sends an error result and never calls
                        // connect.
                        if (username.isNullOrEmpty() || password.isNullOrEmpty()) {
                            Log.e(TAG, "Connect failed: Username or password missing")
                            sendError(context, "Username or password missing")
                        } else {
                            val result = helper.connect(username, password)
                            handleResult(context, result)
                        }
                    }

                    ACTION_DISCONNECT -> {
                        val result = helper.disconnect()
                        handleResult(context, result)
                    }

                    else -> {
                        // Unknown actions send no result broadcast at all, but the pending result
                        // is still finished in finally.
                        Log.w(TAG, "Unknown action: $action")
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Unexpected error in receiver", e)
                // e.message can be null, so listeners may receive the text "Unexpected error:
                // null".
                sendError(context, "Unexpected error: ${e.message}")
            } finally {
                // Must finish the pending result so the system knows we are done
                pendingResult.finish()
            }
        }
    }

    /**
     * Turns a helper result into one broadcast: Success sets success to true and Error sets it to
     * false, and both copy the result's message.
     */
    private fun handleResult(
        context: Context,
        result: StellarOsHelper.ConnectionResult
    ) {
        // setPackage limits delivery to receivers inside this app.
        val resultIntent = Intent(ACTION_VPN_RESULT).apply {
            setPackage(context.packageName)
        }

        when (result) {
            is StellarOsHelper.ConnectionResult.Success -> {
                Log.i(TAG, "Action success: ${result.message}")
                resultIntent.putExtra(EXTRA_SUCCESS, true)
                resultIntent.putExtra(EXTRA_MESSAGE, result.message)
            }

            is StellarOsHelper.ConnectionResult.Error -> {
                Log.e(TAG, "Action failed: ${result.message}")
                resultIntent.putExtra(EXTRA_SUCCESS, false)
                resultIntent.putExtra(EXTRA_MESSAGE, result.message)
            }
        }
        context.sendBroadcast(resultIntent)
    }

    private fun sendError(context: Context, message: String) {
        val intent = Intent(ACTION_VPN_RESULT).apply {
            setPackage(context.packageName)
            putExtra(EXTRA_SUCCESS, false)
            putExtra(EXTRA_MESSAGE, message)
        }
        context.sendBroadcast(intent)
    }
}
