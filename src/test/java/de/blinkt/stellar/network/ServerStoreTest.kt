/*
 * Covers three storage paths. In the first, the config cache downloads from a local ServerSocket
 * that holds each request until the test answers it, which shows how many downloads are open at
 * once. The second is the Room config DAO's insert, replace and delete. The third is the tile
 * warm-up: the QueuedTiles shadow records each tile osmdroid is asked for, and its timestamp field
 * is read and rewound through reflection.
 */
package de.blinkt.stellar.network

import android.graphics.drawable.Drawable
import de.blinkt.stellar.database.OvpnConfig
import de.blinkt.stellar.database.StellarDatabase
import de.blinkt.stellar.network.models.ServersListResponseModel
import de.blinkt.stellar.utils.OvpnConfigCacheManager
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.tileprovider.MapTileProviderArray
import org.osmdroid.util.MapTileIndex
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLog

/** The .ovpn config cache, the Room config store and the map tile warm-up. */
@RunWith(RobolectricTestRunner::class)
class ServerStoreTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Polls every 20 ms for up to 10 s; past the deadline check throws
     * IllegalStateException("timed out").
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Answers one held config request with "<path> config". */
    private fun answer(socket: Socket) = socket.use {
        // For "GET /b.ovpn HTTP/1.1" the second word, "/b.ovpn", becomes the path, so the body is
        // "/b.ovpn config" (14 bytes). The headers are read up to the blank line before the reply
        // is written.
        val request = it.getInputStream().bufferedReader()
        val path = request.readLine().split(" ")[1]
        while (request.readLine().isNotEmpty()) Unit
        val body = "$path config"
        it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: ${body.length}\r\nConnection: close\r\n\r\n$body".toByteArray())
    }

    @Test
    fun configsDownloadTwoAtATimeAndARepeatIsServedFromTheCacheFile() {
        // Clears the singleton so getInstance builds a new cache on this test's application.
        OvpnConfigCacheManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val cache = OvpnConfigCacheManager.getInstance(app)
        // A config host that holds every request until the test answers it.
        val host = ServerSocket(0)
        val servers = listOf("a", "b", "c").map {
            ServersListResponseModel(id = it, configUrl = "http://127.0.0.1:${host.localPort}/$it.ovpn")
        }
        servers.forEach(cache::prefetchConfig)
        host.soTimeout = 5_000
        val held = listOf(host.accept(), host.accept())
        // With two requests held and unanswered, a third accept must time out within 500 ms, so
        // the cache keeps no more than two downloads open.
        host.soTimeout = 500
        assertTrue(runCatching { host.accept() }.exceptionOrNull() is SocketTimeoutException)
        // Answering both frees the slots; the third request then arrives and is answered.
        held.forEach(::answer)
        host.soTimeout = 5_000
        answer(host.accept())
        waitUntil { servers.all { cache.getCachedConfig(it) != null } }
        host.close()
        // The host is gone: only the cache file can answer now.
        assertEquals("/b.ovpn config", runBlocking { cache.getConfigForServer(servers[1]) })
    }

    @Test
    fun roomStoreInsertsReadsReplacesAndDeletesConfigs() = runBlocking {
        val dao = StellarDatabase.getInstance(app).ovpnConfigDao()
        val fra = OvpnConfig("de-fra-1", "de-fra-1.vpn.stub", "client\n", 1L)
        val tyo = OvpnConfig("jp-tyo-1", "jp-tyo-1.vpn.stub", "client\n", 2L)
        dao.insert(fra)
        dao.insert(tyo)
        assertEquals(tyo, dao.getConfigById("jp-tyo-1"))
        assertEquals(setOf(fra, tyo), dao.getAllConfigs().toSet())
        // Inserting again with an existing id replaces the row; lastDownloaded 3 shows the new row
        // won.
        dao.insert(fra.copy(configContent = "client\nproto tcp\n", lastDownloaded = 3L))
        assertEquals(3L, dao.getConfigById("de-fra-1")!!.lastDownloaded)
        dao.delete(tyo)
        assertNull(dao.getConfigById("jp-tyo-1"))
        dao.deleteAll()
        assertEquals(emptyList<OvpnConfig>(), dao.getAllConfigs())
    }

    @Test
    @Config(shadows = [QueuedTiles::class], instrumentedPackages = ["org.osmdroid.tileprovider"])
    fun tileWarmupQueuesTheServersAreaOncePerSixHours() {
        val helper = OVPNTileDownloadHelper(app)
        val stamp = OVPNTileDownloadHelper::class.java.getDeclaredField("lastWarmupAt").apply { isAccessible = true }
        val frankfurt = ServersListResponseModel(id = "de-fra-1", name = "Frankfurt", lat = 50.1109, lon = 8.6821)
        val before = System.currentTimeMillis()
        // The server without a position yields no tile. Frankfurt gives 4/8/5, the standard Web
        // Mercator tile at zoom 4: x = floor((8.68 + 180) / 360 * 16) = 8, and y = 5 for latitude
        // 50.11.
        helper.downloadMapTiles(listOf(ServersListResponseModel(id = "no-position"), frankfurt))
        assertTrue(stamp.getLong(helper) >= before)
        waitUntil { QueuedTiles.tiles.isNotEmpty() }
        // The extra wait lets any further tile requests land before the exact-list comparison.
        Thread.sleep(200)
        assertEquals(listOf("4/8/5"), QueuedTiles.tiles)

        helper.downloadMapTiles(listOf(frankfurt))
        assertTrue(ShadowLog.getLogsForTag("OVPNTileDownloadHelper").any { it.msg == "Skipping tile warmup; throttled" })
        // Moves the stamp back by six hours plus 1 ms, so the next call falls outside the throttle
        // window.
        stamp.setLong(helper, stamp.getLong(helper) - 6 * 60 * 60 * 1000L - 1)
        helper.downloadMapTiles(listOf(frankfurt))
        waitUntil { QueuedTiles.tiles.size == 2 }
    }
}

/** Records the tiles the warm-up asks osmdroid for (there is no tile server here). */
@Implements(value = MapTileProviderArray::class, isInAndroidSdk = false)
class QueuedTiles {
    companion object {
        /**
         * A thread-safe list, because the warm-up records while the test thread polls it.
         */
        val tiles = CopyOnWriteArrayList<String>()
    }

    @Implementation
    fun getMapTile(index: Long): Drawable? {
        tiles += "${MapTileIndex.getZoom(index)}/${MapTileIndex.getX(index)}/${MapTileIndex.getY(index)}"
        // Returning null means no tile drawable; only the request is recorded.
        return null
    }
}
