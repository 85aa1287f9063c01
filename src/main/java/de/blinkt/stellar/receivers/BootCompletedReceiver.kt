package de.blinkt.stellar.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import de.blinkt.stellar.workers.BootWorker

/**
 * Hands the reconnect after boot to BootWorker once the device has booted.
 */
class BootCompletedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(BootWorker::class.java))
        }
    }
}
