/*
 * Prefetches OpenStreetMap tiles around a server's coordinates so they are ready before the map
 * needs them. getInstance hands out one shared instance that holds the time of the last warmup.
 * downloadMapTiles filters the servers and checks that timestamp. It then launches an IO coroutine
 * that turns each location into tile coordinates with lonToX and latToY and asks an osmdroid tile
 * provider for every tile in a small box.
 */
package de.blinkt.stellar.network

import android.content.Context
import android.util.Log
import de.blinkt.stellar.network.models.ServersListResponseModel
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.osmdroid.tileprovider.MapTileProviderBasic
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.MapTileIndex

/**
 * Helper class to warm OSM tile cache for specified servers.
 * Warmups are throttled to at most one per [MIN_INTERVAL_MS].
 */
class OVPNTileDownloadHelper(private val context: Context) {

    companion object {
        private const val TAG = "OVPNTileDownloadHelper"
        /**
         * 6 × 60 × 60 × 1000 = 21,600,000 ms between warmups.
         */
        private val MIN_INTERVAL_MS = 6 * 60 * 60 * 1000L// 6 hours
        private const val MAX_SERVERS_PER_RUN = 1

        @Volatile private var instance: OVPNTileDownloadHelper? = null

        /**
         * Double-checked locking, and keeping only the application context stops the singleton
         * from holding an Activity.
         */
        fun getInstance(context: Context): OVPNTileDownloadHelper {
            return instance ?: synchronized(this) {
                instance ?: OVPNTileDownloadHelper(context.applicationContext).also { instance = it }
            }
        }
    }

    @Volatile
    private var lastWarmupAt: Long = 0

    fun downloadMapTiles(servers: List<ServersListResponseModel>) {
        // Servers lacking id, hostname and name all share a null key and collapse to one, and only
        // the first server that remains is warmed.
        val filtered = servers.filter { it.lat != null && it.lon != null }
            .distinctBy { it.id ?: it.hostname ?: it.name }
            .take(MAX_SERVERS_PER_RUN)

        // Returning before the timestamp is set means an empty list does not use up the six-hour
        // window.
        if (filtered.isEmpty()) return


        val now = System.currentTimeMillis()
        if (now - lastWarmupAt < MIN_INTERVAL_MS) {
            Log.d(TAG, "Skipping tile warmup; throttled")
            return
        }
        // The stamp is set before the coroutine runs, so a warmup that fails still blocks the next
        // one for six hours.
        lastWarmupAt = now

        CoroutineScope(Dispatchers.IO).launch {
            Log.d(TAG, "Starting lightweight map tile warmup for ${filtered.size} servers")

            
            // At zoom 4 the world is 16 × 16 tiles, each 22.5° of longitude wide.
            val zoom = 4 
            val tileSource = TileSourceFactory.MAPNIK 
            val tileProvider = MapTileProviderBasic(context, tileSource)

            filtered.forEach { server ->
                val lat = server.lat ?: return@forEach
                val lon = server.lon ?: return@forEach

                
                // A ±0.05° box usually falls in one tile: lon 13.4 gives (193.4 / 360) × 16 = 8.6,
                // so x = 8 at both edges.
                val minX = lonToX(lon - 0.05, zoom)
                val maxX = lonToX(lon + 0.05, zoom)
                // Tile y grows southward, so the northern edge (lat + 0.05) gives the smaller y.
                val minY = latToY(lat + 0.05, zoom)
                val maxY = latToY(lat - 0.05, zoom)

                for (x in minX..maxX) {
                    for (y in minY..maxY) {
                        try {
                            val tileIndex = MapTileIndex.getTileIndex(zoom, x, y)
                            tileProvider.getMapTile(tileIndex)
                        } catch (e: Exception) {
                            // A tile that fails is logged, and the loop goes on with the rest.
                            SentryLogcatAdapter.e(TAG, "Failed to queue tile ($x, $y) for ${server.name}", e)
                        }
                    }
                }
            }
        }
    }

    
    private fun lonToX(lon: Double, zoom: Int): Int {
        return Math.floor((lon + 180.0) / 360.0 * (1 shl zoom)).toInt()
    }

    /**
     * This is the Web Mercator row: lat 0 gives (1 − ln(0 + 1) / π) / 2 × 16 = 8.
     */
    private fun latToY(lat: Double, zoom: Int): Int {
        val latRad = Math.toRadians(lat)
        return Math.floor((1.0 - Math.log(Math.tan(latRad) + 1 / Math.cos(latRad)) / Math.PI) / 2.0 * (1 shl zoom)).toInt()
    }
}
