/*
 * Runs as a WorkManager coroutine job after boot: it waits five seconds, then passes the
 * connection attempt to BackgroundConnectionHelper. A false result or any thrown error returns
 * Result.retry(), so WorkManager schedules another attempt.
 */
package de.blinkt.stellar.workers

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import de.blinkt.openvpn.core.VpnStatus
import de.blinkt.stellar.receivers.BackgroundConnectionHelper

import kotlinx.coroutines.delay

class BootWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Maps the helper's boolean to success or retry. A new helper is built on every attempt, so no
     * state carries over between retries.
     */
    override suspend fun doWork(): Result {
        VpnStatus.logDebug("[STELLAR-VPN] BootWorker started")
        // Short pause before attempting the boot connection
        delay(5_000L)
        return try {
            val helper = BackgroundConnectionHelper(appContext)
            val success = helper.handleBootWorker()
            if (success) {
                VpnStatus.logDebug("[STELLAR-VPN] BootWorker finished: success")
                Result.success()
            } else {
                VpnStatus.logDebug("[STELLAR-VPN] BootWorker finished: retry")
                Result.retry()
            }
        } catch (e: Throwable) {
            Result.retry()
        }
    }
}
