package com.keepsolid.vpnunlimitedsample.ui.network

import android.os.Handler
import android.os.Looper

import de.blinkt.stellar.utils.NetworkClientProvider

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Client of the IP lookup service. The base URL is a setting: the system property
 * "stellar.iplookup.url", read once, defaulting to the local stand-in server.
 */
object RetrofitInstance {
    private const val BASE_URL_PROPERTY = "stellar.iplookup.url"
    private const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

    private val mainHandler = Handler(Looper.getMainLooper())

    val api: IpApiService by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
            .client(NetworkClientProvider.okHttpClient)
            // Callbacks run on the main thread, as Retrofit does on a device.
            .callbackExecutor { mainHandler.post(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(IpApiService::class.java)
    }
}
