/*
 * Turns a subscription expiry date into up to five one-off WorkManager jobs that fire reminders
 * 14, 7, 3, 1 and 0 days before expiry at 10:00 local time. Each scheduling pass cancels the
 * earlier jobs and drops sent markers that belong to another expiry date. It also skips reminders
 * already recorded in a device-protected preference set, so a repeated pass does not resend them.
 * markReminderAsSent records each reminder under a "date|days" key, which both the skip check and
 * the pruning read.
 */
package de.blinkt.stellar.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import de.blinkt.stellar.network.models.HomeDataResponse
import de.blinkt.stellar.workers.SubscriptionReminderWorker
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit

class SubscriptionReminderScheduler private constructor(context: Context) {

    private val appContext = context.applicationContext
    private val workManager = WorkManager.getInstance(appContext)
    // Use device protected storage so reminders know what was already sent before auth unlock.
    private val reminderPrefs = appContext.createDeviceProtectedStorageContext()
        .getSharedPreferences(REMINDER_PREFS_NAME, Context.MODE_PRIVATE)

    fun scheduleFromHomeData(homeData: HomeDataResponse?) {
        // A missing or unparsable expiry date cancels every job but keeps the sent markers.
        val expiryDate = parseExpiryDate(homeData?.subscription?.expiresAt) ?: run {
            cancelAll()
            return
        }

        // Cancelling first means a reminder skipped in this pass leaves no stale job from an
        // earlier pass.
        cancelScheduledWorkOnly()
        // Markers for an older expiry date are dropped, so a renewed subscription gets its full
        // set of reminders again.
        pruneSentMarkers(expiryDate)

        val zoneId = ZoneId.systemDefault()
        val now = ZonedDateTime.now(zoneId)
        REMINDER_DAYS.forEach { reminderDays ->
            val sentMarkerKey = sentMarkerKey(expiryDate, reminderDays)
            if (isReminderAlreadySent(sentMarkerKey)) {
                return@forEach
            }

            val scheduledAt = reminderTriggerTime(expiryDate, reminderDays, zoneId)
            // A reminder whose time already passed is still sent shortly if today lies in its window.
            val isCurrentWindowPending = !scheduledAt.isAfter(now) &&
                shouldDeliverReminder(expiryDate, reminderDays, now.toLocalDate())
            // Example: expiry is 5 days away. The 7-day slot passed 2 days ago, but 5 lies in the
            // 4..7 window, so that reminder runs in 5 seconds. The 14-day slot passed 9 days ago
            // and 5 is outside 8..14, so it is skipped.
            val triggerAt = when {
                scheduledAt.isAfter(now.plusMinutes(1)) -> scheduledAt
                isCurrentWindowPending -> now.plusSeconds(5)
                else -> return@forEach
            }

            scheduleReminderWork(
                reminderDays = reminderDays,
                expiryDate = expiryDate,
                triggerAt = triggerAt,
                now = now
            )
        }
    }

    fun rescheduleFromStoredHomeData() {
        scheduleFromHomeData(SharedPreferencesManager.getInstance(appContext).getHomeData())
    }

    /**
     * clearSentMarkers defaults to false, so reminders already delivered stay suppressed unless
     * the caller asks for them to be cleared.
     */
    fun cancelAll(clearSentMarkers: Boolean = false) {
        cancelScheduledWorkOnly()
        if (clearSentMarkers) {
            reminderPrefs.edit().remove(SENT_MARKERS_KEY).apply()
        }
    }

    fun markReminderAsSent(expiryDate: LocalDate, reminderDays: Int) {
        // The stored set is copied into a new mutable set before the key is added, because the
        // instance returned by SharedPreferences must not be modified in place.
        val sentMarkers = reminderPrefs.getStringSet(SENT_MARKERS_KEY, emptySet()).orEmpty().toMutableSet()
        sentMarkers += sentMarkerKey(expiryDate, reminderDays)
        reminderPrefs.edit().putStringSet(SENT_MARKERS_KEY, sentMarkers).apply()
    }

    private fun scheduleReminderWork(
        reminderDays: Int,
        expiryDate: LocalDate,
        triggerAt: ZonedDateTime,
        now: ZonedDateTime
    ) {
        // Clamped at zero, so a trigger time slightly behind now runs at once.
        val initialDelayMillis = Duration.between(now, triggerAt).toMillis().coerceAtLeast(0L)
        val inputData = Data.Builder()
            .putInt("reminder_days", reminderDays)
            .putString("expiry_date", expiryDate.toString())
            .build()

        val request = OneTimeWorkRequest.Builder(SubscriptionReminderWorker::class.java)
            .setInputData(inputData)
            .setInitialDelay(initialDelayMillis, TimeUnit.MILLISECONDS)
            .addTag(workNameFor(reminderDays))
            .build()

        // REPLACE with one unique name per day count keeps at most one pending job for each
        // reminder.
        workManager.enqueueUniqueWork(
            workNameFor(reminderDays),
            ExistingWorkPolicy.REPLACE,
            request
        )
    }

    private fun cancelScheduledWorkOnly() {
        REMINDER_DAYS.forEach { reminderDays ->
            workManager.cancelUniqueWork(workNameFor(reminderDays))
        }
    }

    private fun pruneSentMarkers(currentExpiryDate: LocalDate) {
        val scopePrefix = "$currentExpiryDate|"
        val storedMarkers = reminderPrefs.getStringSet(SENT_MARKERS_KEY, emptySet()).orEmpty()
        if (storedMarkers.isEmpty()) {
            return
        }

        // Only markers whose key starts with the current date plus "|" survive, and the
        // preferences are written only if something was removed.
        val prunedMarkers = storedMarkers.filterTo(linkedSetOf()) { it.startsWith(scopePrefix) }
        if (prunedMarkers.size != storedMarkers.size) {
            reminderPrefs.edit().putStringSet(SENT_MARKERS_KEY, prunedMarkers).apply()
        }
    }

    private fun isReminderAlreadySent(sentMarkerKey: String): Boolean {
        return reminderPrefs.getStringSet(SENT_MARKERS_KEY, emptySet()).orEmpty().contains(sentMarkerKey)
    }

    private fun reminderTriggerTime(
        expiryDate: LocalDate,
        reminderDays: Int,
        zoneId: ZoneId
    ): ZonedDateTime {
        return expiryDate
            .minusDays(reminderDays.toLong())
            .atTime(DEFAULT_REMINDER_TIME)
            .atZone(zoneId)
    }

    private fun workNameFor(reminderDays: Int): String = "$WORK_NAME_PREFIX$reminderDays"

    private fun sentMarkerKey(expiryDate: LocalDate, reminderDays: Int): String {
        return "$expiryDate|$reminderDays"
    }

    companion object {
        private const val REMINDER_PREFS_NAME = "subscription_reminders"
        private const val SENT_MARKERS_KEY = "sent_markers"
        private const val WORK_NAME_PREFIX = "subscription_expiry_reminder_"
        /**
         * Each value needs a matching window in shouldDeliverReminder; a value without one is
         * never caught up once its time has passed.
         */
        private val REMINDER_DAYS = intArrayOf(14, 7, 3, 1, 0)
        private val DEFAULT_REMINDER_TIME: LocalTime = LocalTime.of(10, 0)

        @Volatile
        private var sharedInstance: SubscriptionReminderScheduler? = null

        /**
         * Double-checked locking on the volatile field creates a single instance, which holds only
         * the application context.
         */
        fun getInstance(context: Context): SubscriptionReminderScheduler {
            return sharedInstance ?: synchronized(this) {
                sharedInstance ?: SubscriptionReminderScheduler(context).also { sharedInstance = it }
            }
        }

        fun parseExpiryDate(rawValue: String?): LocalDate? {
            if (rawValue.isNullOrBlank()) {
                return null
            }

            // A value with a "T" or space separator keeps only the text before it, so an ISO
            // date-time yields its date part; anything LocalDate cannot parse gives null.
            val normalizedValue = when {
                rawValue.contains("T") -> rawValue.substringBefore('T')
                rawValue.contains(" ") -> rawValue.substringBefore(' ')
                else -> rawValue
            }.trim()

            return runCatching { LocalDate.parse(normalizedValue) }.getOrNull()
        }

        fun shouldDeliverReminder(
            expiryDate: LocalDate,
            reminderDays: Int,
            nowDate: LocalDate = LocalDate.now()
        ): Boolean {
            // This value turns negative after expiry, so the 0-day reminder keeps matching. The
            // windows do not overlap: 5 days left matches only the 7-day reminder, and 1 day
            // matches only the 1-day one.
            val daysUntilExpiry = ChronoUnit.DAYS.between(nowDate, expiryDate).toInt()
            return when (reminderDays) {
                14 -> daysUntilExpiry in 8..14
                7 -> daysUntilExpiry in 4..7
                3 -> daysUntilExpiry in 2..3
                1 -> daysUntilExpiry == 1
                0 -> daysUntilExpiry <= 0
                else -> false
            }
        }
    }
}
