/*
 * Fetches dashboard data for a subscription id through its own ApiService. It uses the
 * callback-based getDashboardData rather than the suspend getDashboardDataNew used by
 * LoginRepository.
 */
package de.blinkt.stellar.repository

import com.stellar.vpn.ui.network.RetrofitClient

import de.blinkt.stellar.network.ApiService
import de.blinkt.stellar.network.models.HomeDataResponse

import retrofit2.Callback

class SubscriptionRepository {

    private val apiService: ApiService

    init {
        apiService = RetrofitClient.createService(ApiService::class.java)
    }

    fun getSubscriptionId(
        subId: String,
        callback: Callback<HomeDataResponse>
    ) {
        apiService.getDashboardData(subId).enqueue(callback)
    }
}
