package com.stellar.vpn.ui.network

import android.os.Handler
import android.os.Looper

import de.blinkt.stellar.utils.NetworkClientProvider

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Client of the account backend. The base URL is a setting: the system property
 * "stellar.backend.url", read once, defaulting to the local stand-in server.
 */
object RetrofitClient {
    private const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

    private val mainHandler = Handler(Looper.getMainLooper())

    private val retrofit: Retrofit by lazy { forSetting("stellar.backend.url") }

    fun <S> createService(serviceClass: Class<S>): S = retrofit.create(serviceClass)

    /** A client whose base URL is the given system property, defaulting to the local stand-in server. */
    fun forSetting(baseUrlProperty: String): Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty(baseUrlProperty, DEFAULT_BASE_URL))
        .client(NetworkClientProvider.okHttpClient)
        // Callbacks run on the main thread, as Retrofit does on a device; the view models
        // update LiveData in them.
        .callbackExecutor { mainHandler.post(it) }
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
