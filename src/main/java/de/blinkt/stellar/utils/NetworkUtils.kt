/*
 * Holds one eagerly created instance. Its single check asks ConnectivityManager whether the
 * current default network advertises internet.
 */
package de.blinkt.stellar.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class NetworkUtils private constructor() {

    companion object {
        private val instance = NetworkUtils()

        fun getInstance(): NetworkUtils = instance
    }

    /**
     * True when the active network reports internet capability.
     */
    fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        // Either lookup may give null, for example with no network or one lost between the two
        // calls; both cases count as offline.
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        // This capability says the network is meant to reach the internet, not that access was
        // validated.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
