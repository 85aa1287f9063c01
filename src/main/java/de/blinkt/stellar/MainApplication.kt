package de.blinkt.stellar

import android.app.Application

import androidx.work.Configuration

import de.blinkt.stellar.utils.AutoRotateScheduler

import java.io.File

/**
 * The application object. It is reachable from anywhere through getInstance(), configures the map
 * library, schedules the weekly server rotation and provides WorkManager's configuration (no
 * library initialiser runs at start).
 */
class MainApplication : Application(), Configuration.Provider {

    companion object {
        private lateinit var instance: MainApplication

        @JvmStatic
        fun getInstance(): MainApplication = instance
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        instance = this
        // The tile server asks for a user agent; tiles are cached in the app's own cache folder.
        val mapConfiguration = org.osmdroid.config.Configuration.getInstance()
        mapConfiguration.userAgentValue = packageName
        mapConfiguration.osmdroidBasePath = File(cacheDir, "osmdroid")
        mapConfiguration.osmdroidTileCache = File(mapConfiguration.osmdroidBasePath, "tiles")
        AutoRotateScheduler.sync(this)
    }
}
