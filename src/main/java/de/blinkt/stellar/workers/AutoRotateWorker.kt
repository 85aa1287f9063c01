/*
 * Runs as a WorkManager coroutine job that moves the VPN to the next server when auto rotate is
 * enabled and the device is online. When the rotation triggered a reconnect, it polls the OpenVPN
 * helper's last status until the tunnel connects. It then posts a tappable notification naming the
 * new server and asks AutoRotateScheduler to sync its schedule. Missing internet, a failed
 * rotation or a connect timeout each return Result.retry(), which runs the whole sequence again on
 * the next attempt.
 */
package de.blinkt.stellar.workers

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import de.blinkt.openvpn.R
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.StellarOVPN_Helper
import de.blinkt.stellar.activities.StellarMainActivity
import de.blinkt.stellar.utils.AutoRotateScheduler
import de.blinkt.stellar.utils.NetworkUtils
import de.blinkt.stellar.utils.SharedPreferencesManager
import de.blinkt.stellar.utils.VpnServerRotationManager

import io.sentry.android.core.SentryLogcatAdapter

import kotlinx.coroutines.delay

class AutoRotateWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Checks run in a fixed order: preferences, then network, then rotation, then connection wait,
     * then notification and schedule sync. The disabled case returns success without touching the
     * schedule, and syncSchedule runs only on the path that reaches the end.
     */
    override suspend fun doWork(): Result {
        Log.d(TAG, "AutoRotateWorker started")

        val prefs = SharedPreferencesManager.getInstance(applicationContext)
        if (!prefs.isAutoRotateEnabled()) {
            Log.d(TAG, "AutoRotateWorker exiting: auto rotate disabled")
            return Result.success()
        }
        // Retrying here, rather than failing, leaves the next attempt to WorkManager's backoff
        // policy.
        if (!NetworkUtils.getInstance().isInternetAvailable(applicationContext)) {
            Log.d(TAG, "AutoRotateWorker retrying: no internet connection available")
            return Result.retry()
        }

        val rotationResult = VpnServerRotationManager.rotateToNextServer(
            applicationContext,
            "Weekly auto rotate"
        )
        // A failed Kotlin Result ends the run with retry, so the getOrThrow below only runs on a
        // success value and cannot throw.
        rotationResult.exceptionOrNull()?.let { error ->
            SentryLogcatAdapter.e(TAG, "AutoRotateWorker failed", error)
            return Result.retry()
        }

        val rotation = rotationResult.getOrThrow()
        val serverLabel = buildServerDisplayName(
            rotation.newServer.country,
            rotation.newServer.name
        )

        // The notification is held back until the tunnel is up. A timeout returns retry, and the
        // next attempt calls rotateToNextServer again instead of only resuming the wait.
        if (rotation.reconnected) {
            Log.d(TAG, "Rotation requested reconnect; waiting for LEVEL_CONNECTED")
            val connected = waitForVpnConnected()
            if (!connected) {
                Log.d(TAG, "AutoRotateWorker retrying: VPN did not reach LEVEL_CONNECTED after rotation")
                return Result.retry()
            }
        } else {
            Log.d(TAG, "Rotation completed without reconnect; sending notification immediately")
        }

        postRotationNotification(serverLabel)
        AutoRotateScheduler.getInstance(applicationContext).syncSchedule()
        return Result.success()
    }

    /**
     * Trims both parts and treats null as empty. Examples: "Germany" and "germany 3" gives
     * "germany 3" because the prefix check ignores case; "DE" and "Frankfurt" gives "DE -
     * Frankfurt"; blank country with "Paris" gives "Paris"; both blank gives "New location".
     */
    private fun buildServerDisplayName(country: String?, serverName: String?): String {
        val normalizedCountry = country?.trim().orEmpty()
        val normalizedName = serverName?.trim().orEmpty()
        return when {
            normalizedCountry.isNotEmpty() && normalizedName.isNotEmpty() -> {
                if (normalizedName.startsWith(normalizedCountry, ignoreCase = true)) {
                    normalizedName
                } else {
                    "$normalizedCountry - $normalizedName"
                }
            }

            normalizedCountry.isNotEmpty() -> normalizedCountry
            normalizedName.isNotEmpty() -> normalizedName
            else -> "New location"
        }
    }

    /**
     * The status is checked before each sleep while elapsed is at most the timeout. With the
     * defaults it checks at 0, 1000, up to 90000 ms, which is 91 checks spanning roughly 91
     * seconds before false is returned.
     */
    private suspend fun waitForVpnConnected(
        timeoutMs: Long = CONNECT_WAIT_TIMEOUT_MS,
        pollMs: Long = CONNECT_WAIT_POLL_MS
    ): Boolean {
        val helper = StellarOVPN_Helper.getInstance(applicationContext)
        var elapsed = 0L
        var lastLoggedStatus: ConnectionStatus? = null
        while (elapsed <= timeoutMs) {
            val status = helper.getLastStatus()
            // Logs only when the status changes, so a long wait does not write a line every
            // second.
            if (status != lastLoggedStatus) {
                Log.d(TAG, "Waiting for VPN to connect after rotation: status=$status elapsedMs=$elapsed")
                lastLoggedStatus = status
            }
            if (status == ConnectionStatus.LEVEL_CONNECTED) {
                Log.d(TAG, "VPN reached LEVEL_CONNECTED after rotation")
                return true
            }
            delay(pollMs)
            elapsed += pollMs
        }
        Log.d(TAG, "Timed out waiting for VPN to reach LEVEL_CONNECTED after rotation")
        return false
    }

    private fun postRotationNotification(serverLabel: String) {
        // From Android 13 onward, notifications need the runtime POST_NOTIFICATIONS grant; on
        // older versions this check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Log.d(TAG, "Notification skipped: POST_NOTIFICATIONS not granted")
            return
        }

        ensureNotificationChannel()
        val activityIntent = Intent(applicationContext, StellarMainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // Using NOTIFICATION_ID as the request code with FLAG_UPDATE_CURRENT reuses one
        // PendingIntent across rotations. FLAG_IMMUTABLE satisfies the mutability flag that
        // Android 12 and later require.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            NOTIFICATION_ID,
            activityIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val message = applicationContext.getString(
            R.string.auto_rotate_notification_message,
            serverLabel
        )
        // Auto cancel removes the notification on tap. setOnlyAlertOnce(false) lets a repost under
        // the same ID sound again.
        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_vpn)
            .setContentTitle(applicationContext.getString(R.string.auto_rotate_notification_title))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_STATUS)
            .setAutoCancel(true)
            .setOnlyAlertOnce(false)
            .setContentIntent(pendingIntent)
            .build()

        // The fixed ID makes each rotation replace the previous rotation notification instead of
        // stacking.
        NotificationManagerCompat.from(applicationContext).notify(NOTIFICATION_ID, notification)
        Log.d(TAG, "Notification sent for server=$serverLabel")
    }

    private fun ensureNotificationChannel() {
        // Notification channels exist only from Android 8.0, so older versions post without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val existing = manager.getNotificationChannel(CHANNEL_ID)
        // An existing channel is left as it is, so settings the user changed on it are kept.
        if (existing != null) return

        val channel = NotificationChannel(
            CHANNEL_ID,
            applicationContext.getString(R.string.auto_rotate_alerts_channel_name),
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = applicationContext.getString(R.string.auto_rotate_alerts_channel_description)
            enableVibration(true)
            setShowBadge(true)
        }
        manager.createNotificationChannel(channel)
    }

    companion object {
        private const val TAG = "StellarAutoRotate"
        private const val CHANNEL_ID = "stellar_auto_rotate_alerts_v2"
        private const val NOTIFICATION_ID = 7401
        /**
         * Together with the poll interval, this bounds the post-rotation connection wait.
         */
        private const val CONNECT_WAIT_TIMEOUT_MS = 90_000L
        private const val CONNECT_WAIT_POLL_MS = 1_000L
    }
}
