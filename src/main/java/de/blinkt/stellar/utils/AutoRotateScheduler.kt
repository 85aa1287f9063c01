/*
 * Keeps one pending WorkManager job that runs AutoRotateWorker once seven days have passed since
 * the stored last-change time, and only on a connected network. syncSchedule reads the enabled
 * flag and that baseline from SharedPreferencesManager, enqueues the job under one unique name,
 * and cancels it when the flag is off. Instances come from a double-checked singleton built on the
 * application context.
 */
package de.blinkt.stellar.utils

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import de.blinkt.stellar.workers.AutoRotateWorker
import java.util.concurrent.TimeUnit

class AutoRotateScheduler private constructor(context: Context) {
    private val appContext = context.applicationContext
    private val workManager: WorkManager = WorkManager.getInstance(appContext)
    private val prefs: SharedPreferencesManager = SharedPreferencesManager.getInstance(appContext)

    fun syncSchedule() {
        if (!prefs.isAutoRotateEnabled()) {
            Log.d(TAG, "syncSchedule skipped: auto rotate disabled")
            cancel()
            return
        }

        val now = System.currentTimeMillis()
        var baseline = prefs.getAutoRotateLastChangedAt()
        // A zero or negative stored value counts as unset, so saving the current time starts the
        // first window here and the first run lands a full interval later.
        if (baseline <= 0L) {
            baseline = now
            prefs.setAutoRotateLastChangedAt(baseline)
        }

        // Run once a full interval has passed since the last change; immediately if already overdue.
        val elapsed = (now - baseline).coerceAtLeast(0L)
        val intervalMs = ROTATION_INTERVAL_MS
        // Example: a baseline three days ago gives elapsed 3 days and a 4-day delay, while one ten
        // days ago gives a negative delay that is clamped to zero. A baseline in the future clamps
        // elapsed to zero, which gives a full seven-day delay.
        val delayMs = (intervalMs - elapsed).coerceAtLeast(0L)
        Log.d(
            TAG, "syncSchedule baseline=$baseline now=$now elapsed=$elapsed delayMs=$delayMs intervalMs=$intervalMs"
        )

        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

        val request = OneTimeWorkRequest.Builder(AutoRotateWorker::class.java).setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
            .setConstraints(constraints).addTag(UNIQUE_WORK_NAME).build()

        // REPLACE drops any pending job with the same name, so each call resets the delay and
        // repeated calls never stack runs.
        workManager.enqueueUniqueWork(UNIQUE_WORK_NAME, ExistingWorkPolicy.REPLACE, request)
    }

    fun cancel() {
        Log.d(TAG, "cancel schedule")
        workManager.cancelUniqueWork(UNIQUE_WORK_NAME)
    }

    companion object {
        private const val UNIQUE_WORK_NAME = "stellar_auto_rotate_weekly"
        private const val ROTATION_INTERVAL_DAYS = 7L
        private val ROTATION_INTERVAL_MS = TimeUnit.DAYS.toMillis(ROTATION_INTERVAL_DAYS)
        private const val TAG = "StellarAutoRotate"

        @Volatile
        private var instance: AutoRotateScheduler? = null

        fun getInstance(context: Context): AutoRotateScheduler = instance ?: synchronized(this) {
            instance ?: AutoRotateScheduler(context).also { instance = it }
        }

        @JvmStatic
        fun sync(context: Context) {
            getInstance(context).syncSchedule()
        }
    }
}
