/*
 * Runs as a WorkManager job that takes one reminder day and one expiry date from its input data
 * and, if the reminder still applies, posts a subscription notification. doWork drops the job when
 * the input is invalid, when the cached subscription expiry differs from the scheduled one, when
 * the scheduler declines delivery, or when notification permission is missing. Every one of these
 * exits returns success, so WorkManager does not retry. The reminder is recorded as sent with the
 * scheduler only after the notification is posted.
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
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import de.blinkt.openvpn.R
import de.blinkt.stellar.activities.StellarMainActivity
import de.blinkt.stellar.utils.SharedPreferencesManager
import de.blinkt.stellar.utils.SubscriptionAccessEnforcer
import de.blinkt.stellar.utils.SubscriptionReminderScheduler

/**
 * Emits subscription expiry reminder notifications and upgrades the prompt to a forced
 * "subscription expired" notice when tracking reaches day 0 (also disconnecting when required).
 *
 * Skips delivery when [SubscriptionReminderScheduler.shouldDeliverReminder] rejects the reminder.
 */
class SubscriptionReminderWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        // A missing value becomes -1, which then fails the allowed-day check below.
        val reminderDay = inputData.getInt(KEY_REMINDER_DAYS, -1)
        val expiryDate = SubscriptionReminderScheduler.parseExpiryDate(
            inputData.getString(KEY_EXPIRY_DATE)
        ) ?: return Result.success()

        // Only these five reminder days are accepted. Day 0 is the expiry notice, and any other
        // value is dropped.
        if (!setOf(14, 7, 3, 1, 0).contains(reminderDay)) {
            return Result.success()
        }

        // The cached home data is the source of truth. A job scheduled for an older expiry date
        // finds a different active date here and exits without notifying.
        val cached = SharedPreferencesManager.getInstance(applicationContext).getHomeData()
        val activeExpiry = cached?.subscription?.expiresAt
        val activeDate = SubscriptionReminderScheduler.parseExpiryDate(activeExpiry)
            ?: return Result.success()

        if (activeDate != expiryDate) {
            return Result.success()
        }

        val shouldRemind = SubscriptionReminderScheduler.shouldDeliverReminder(
            expiryDate = expiryDate,
            reminderDays = reminderDay
        )
        if (!shouldRemind) {
            return Result.success()
        }

        // This runs before the permission check, so the disconnect on expiry still happens when
        // notifications cannot be shown.
        if (reminderDay <= 0) {
            SubscriptionAccessEnforcer.enforceDisconnectIfExpired(applicationContext, cached)
        }

        // Below API 33 there is no runtime notification permission, so posting is treated as
        // allowed.
        val hasNotificationPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED

        // The reminder is not marked as sent on this path.
        if (!hasNotificationPermission) {
            return Result.success()
        }

        ensureNotificationChannel()
        postReminderNotification(reminderDay)
        SubscriptionReminderScheduler.getInstance(applicationContext)
            .markReminderAsSent(expiryDate, reminderDay)
        return Result.success()
    }

    private fun postReminderNotification(reminderDays: Int) {
        val (title, text) = buildCopy(reminderDays)
        val intent = Intent(applicationContext, StellarMainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // The reminder day is the request code, giving each day its own PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            reminderDays,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_vpn)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()

        // The notification id is 7300 plus the day, so day 7 gives 7307. Reminders for different
        // days coexist, and a repeat for the same day replaces the earlier one.
        NotificationManagerCompat.from(applicationContext)
            .notify(NOTIFICATION_ID_BASE + reminderDays, notification)
    }

    private fun buildCopy(reminderDays: Int): Pair<String, String> {
        // Day 0 shows the expired wording. Positive days put the day count into the title.
        return if (reminderDays <= 0) {
            applicationContext.getString(R.string.subscription_expired_title) to
                applicationContext.getString(R.string.subscription_expired_message)
        } else {
            applicationContext.getString(
                R.string.subscription_expires_in_days_title,
                reminderDays
            ) to applicationContext.getString(R.string.subscription_expires_message)
        }
    }

    private fun ensureNotificationChannel() {
        // Notification channels exist only from API 26, and older versions post without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // An existing channel is left untouched, so the channel is created only once.
        if (manager.getNotificationChannel(CHANNEL_ID) != null) return

        val channel = NotificationChannel(
            CHANNEL_ID,
            applicationContext.getString(R.string.subscription_alerts_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = applicationContext.getString(R.string.subscription_alerts_channel_description)
        }
        manager.createNotificationChannel(channel)
    }

    companion object {
        /**
         * These are the input-data keys that doWork reads. The expiry string must be accepted by
         * parseExpiryDate, or the job exits.
         */
        const val KEY_REMINDER_DAYS = "reminder_days"
        const val KEY_EXPIRY_DATE = "expiry_date"

        private const val CHANNEL_ID = "stellar_subscription_alerts"
        private const val NOTIFICATION_ID_BASE = 7300
    }
}
