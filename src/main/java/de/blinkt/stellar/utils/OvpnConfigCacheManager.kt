/*
 * Keeps downloaded VPN config text on disk under the app's files directory, one file per server,
 * named by a SHA-256 hash of that server's first non-null identifier. Callers either queue
 * background prefetches or suspend in getConfigForServer, which returns the cached file if present
 * and otherwise waits on a download. Downloads run on a two-thread pool, and a lock-guarded map
 * makes concurrent requests for the same server share one Future. Each download task removes its
 * own map entry when it ends, and one shared instance comes from getInstance.
 */
package de.blinkt.stellar.utils

import android.content.Context
import de.blinkt.stellar.MainApplication
import de.blinkt.stellar.network.models.ServersListResponseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future

class OvpnConfigCacheManager private constructor(context: Context) {

    private val appContext = context.applicationContext
    private val cacheDirectory: File
    private val client = NetworkClientProvider.okHttpClient
    private val downloadExecutor = Executors.newFixedThreadPool(MAX_PARALLEL_DOWNLOADS)
    /**
     * Maps cache key to its pending download; an entry lives only while its task is running.
     */
    private val inFlightDownloads = ConcurrentHashMap<String, Future<String?>>()
    private val inFlightLock = Any()

    init {
        cacheDirectory = File(appContext.filesDir, CACHE_DIRECTORY_NAME)
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs()
        }
    }

    fun prefetchConfigs(servers: List<ServersListResponseModel>, maxServers: Int = DEFAULT_PREFETCH_LIMIT) {
        // Blank URLs are dropped before distinctBy and take, so maxServers counts only distinct
        // downloadable servers; with the default 3 and five servers where two share an id, the
        // first three distinct ones are queued.
        servers
            .asSequence()
            .filter { !it.configUrl.isNullOrBlank() }
            .distinctBy { getCacheKey(it) }
            .take(maxServers)
            .forEach { prefetchConfig(it) }
    }

    fun prefetchConfig(server: ServersListResponseModel?) {
        if (server == null) return
        val url = server.configUrl
        if (url.isNullOrBlank()) return
        // A cached file that is empty or unreadable counts as missing, so it is downloaded again.
        if (getCachedConfig(server) != null) return
        getOrStartDownload(server)
    }

    suspend fun getConfigForServer(server: ServersListResponseModel): String? = withContext(Dispatchers.IO) {
        val cached = getCachedConfig(server)
        if (cached != null) {
            return@withContext cached
        }
        // Blocks this IO thread until the shared download ends; an exception from the task or the
        // wait becomes null instead of propagating.
        return@withContext runCatching { getOrStartDownload(server).get() }.getOrNull()
    }

    fun getCachedConfig(server: ServersListResponseModel?): String? {
        if (server == null) return null
        val file = getCacheFile(server) ?: return null
        if (!file.exists() || !file.isFile) return null
        return runCatching { file.readText() }.getOrNull()?.takeIf { it.isNotBlank() }
    }

    private fun getOrStartDownload(server: ServersListResponseModel): Future<String?> {
        val cacheKey = getCacheKey(server)
        synchronized(inFlightLock) {
            // Returning the existing Future means two callers asking for the same server trigger
            // only one download.
            inFlightDownloads[cacheKey]?.let { return it }
            val future = downloadExecutor.submit<String?> {
                try {
                    fetchAndCacheConfig(server)
                } finally {
                    // The task must take the lock before removing, and the submitting thread holds
                    // it until the future is stored, so even a very fast task cannot leave a stale
                    // entry behind.
                    synchronized(inFlightLock) {
                        inFlightDownloads.remove(cacheKey)
                    }
                }
            }
            inFlightDownloads[cacheKey] = future
            return future
        }
    }

    private fun fetchAndCacheConfig(server: ServersListResponseModel): String? {
        val url = server.configUrl.takeIf { !it.isNullOrBlank() } ?: return null
        val request = Request.Builder()
            .url(url)
            .build()
        return runCatching {
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return null
                val body = response.body?.string() ?: return null
                if (body.isBlank()) return null
                // The body is returned even when saving fails, because saveConfigToCache handles
                // its own errors.
                saveConfigToCache(server, body)
                body
            }
        }.getOrNull()
    }

    private fun saveConfigToCache(server: ServersListResponseModel, content: String) {
        val file = getCacheFile(server) ?: return
        // Write to a temporary file first, then swap it in place of the cached file
        val tempFile = File(file.parentFile, file.name + ".tmp")
        runCatching {
            tempFile.writeText(content)
            if (file.exists()) {
                file.delete()
            }
            tempFile.renameTo(file)
        }.onFailure {
            tempFile.delete()
        }
    }

    private fun getCacheFile(server: ServersListResponseModel): File? {
        val key = getCacheKey(server)
        return File(cacheDirectory, "$key.ovpn")
    }

    private fun getCacheKey(server: ServersListResponseModel): String {
        // Tries id, hostname, name, then configUrl; servers with none of these all share the key
        // of the fallback string and so one cache file.
        val rawKey = server.id
            ?: server.hostname
            ?: server.name
            ?: server.configUrl
            ?: "unknown"
        return sha256(rawKey)
    }

    private fun sha256(value: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val hashBytes = digest.digest(value.toByteArray(Charsets.UTF_8))
        // Each byte becomes two lowercase hex digits, giving a 64-character file name.
        return hashBytes.joinToString(separator = "") { byte -> "%02x".format(byte) }
    }

    companion object {
        private const val CACHE_DIRECTORY_NAME = "ovpn_config_cache"
        private const val MAX_PARALLEL_DOWNLOADS = 2
        private const val DEFAULT_PREFETCH_LIMIT = 3

        @Volatile
        private var instance: OvpnConfigCacheManager? = null

        fun getInstance(
            context: Context = MainApplication.getInstance()
        ): OvpnConfigCacheManager {
            // The volatile read skips locking once the instance exists, and the second check
            // inside synchronized stops two threads from each creating one.
            return instance ?: synchronized(this) {
                instance ?: OvpnConfigCacheManager(context.applicationContext).also { instance = it }
            }
        }
    }
}
