package de.blinkt.stellar.utils

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat

object NotificationPermissionManager {
    private const val NOTIFICATION_CHANNEL_ID = "your_notification_channel_id"
    private const val NOTIFICATION_REQUEST_CODE = 123

    /**
     * Cancel only dismisses the dialog. Tapping outside does nothing, so the user has to pick a
     * button.
     */
    fun showNotificationPermissionDialog(context: Activity) {
        // Create an instance of the AlertDialog.Builder
        val builder = AlertDialog.Builder(context)

        // Set the dialog title and message
        builder.setTitle("Notification Permission Required")
        builder.setMessage("This app requires notification permission to function properly.")

        // Set the positive button to open the app settings
        builder.setPositiveButton("Grant Permission") { dialog, which ->
            openAppSettings(context)
        }

        // Set the negative button to dismiss the dialog
        builder.setNegativeButton("Cancel") { dialog, which ->
            dialog.dismiss()
        }

        // Set the cancelable property to false to prevent dismissing by tapping outside
        builder.setCancelable(false)

        // Show the dialog
        builder.show()
    }

    fun requestNotificationPermission(context: Activity?) {
        try {
            // Above S_V2 means API 33 and up, where POST_NOTIFICATIONS is a runtime permission; on
            // older versions nothing is requested.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                // The result comes back to the activity's onRequestPermissionsResult with request
                // code 2111. A null activity throws, the exception is caught below, and nothing
                // happens.
                ActivityCompat.requestPermissions(
                    context!!,
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    2111
                )
            }
        } catch (e: Exception) {

        }
    }

    private fun openAppSettings(context: Context) {
        // Create an intent to open the app's settings page
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI points the settings screen at this app's own details page.
        intent.data = Uri.fromParts("package", context.packageName, null)

        // Start the settings activity
        if (intent.resolveActivity(context.packageManager) != null) {
            // Checked first because some devices may have no handler for the details screen.
            context.startActivity(intent)
        } else {
            // Fall back to the general application settings
            context.startActivity(Intent(Settings.ACTION_APPLICATION_SETTINGS))
        }
    }
}
