package de.blinkt.stellar.network

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import de.blinkt.stellar.utils.SharedPreferencesManager

import io.sentry.android.core.SentryLogcatAdapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Downloads and caches the config of every server in the stored list, in the background. Each
 * start runs one pass; the service stops itself when its latest pass is done.
 */
class StellarOvpnSyncService : Service() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        scope.launch {
            try {
                StellarOvpnCacheHelper.getInstance(this@StellarOvpnSyncService)
                    .syncConfigs(SharedPreferencesManager.getInstance(this@StellarOvpnSyncService).getServersList())
            } catch (e: Exception) {
                SentryLogcatAdapter.e(TAG, "OVPN config sync failed", e)
            } finally {
                stopSelf(startId)
            }
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "StellarOvpnSyncService"

        fun start(context: Context) {
            context.startService(Intent(context, StellarOvpnSyncService::class.java))
        }
    }
}
