/*
 * Holds one shared OkHttpClient, built on first use, that retries failed connections, with
 * 15-second connect and 20-second read and write timeouts.
 */
package de.blinkt.stellar.utils

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object NetworkClientProvider {
    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build()
    }
}
