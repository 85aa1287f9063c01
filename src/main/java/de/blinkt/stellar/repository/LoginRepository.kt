/*
 * Holds one ApiService built by RetrofitClient and forwards account, password, OTP, activation and
 * Qonversion requests to it. The callback-based methods enqueue the Retrofit call and return at
 * once. The caller learns the outcome only through the given Callback's onResponse or onFailure.
 * getServerList and getSubscriptionId are suspend functions that return the parsed body directly
 * and let any failure reach the calling coroutine.
 */
package de.blinkt.stellar.repository

import com.stellar.vpn.ui.network.RetrofitClient

import de.blinkt.stellar.network.ApiService
import de.blinkt.stellar.network.models.ApiResponse
import de.blinkt.stellar.network.models.CreateAccountRequestModel
import de.blinkt.stellar.network.models.HomeDataResponse
import de.blinkt.stellar.network.models.LoginRequest
import de.blinkt.stellar.network.models.ResetPasswordLinkRequestModel
import de.blinkt.stellar.network.models.ResetPasswordUpdatePasswordRequestModel
import de.blinkt.stellar.network.models.ServersListResponseModel
import de.blinkt.stellar.network.models.UpdateActivationCodeRequest
import de.blinkt.stellar.network.models.VerifyOtpRequestModel

import retrofit2.Callback

class LoginRepository {

    private val apiService: ApiService

    /**
     * The service is created once per repository instance, and every method shares it.
     */
    init {
        apiService = RetrofitClient.createService(ApiService::class.java)
    }

    fun loginUser(
        loginRequest: LoginRequest,
        callback: Callback<ApiResponse>
    ) {
        // enqueue does not block; the result arrives later through the callback.
        apiService.login(loginRequest).enqueue(callback)
    }

    fun signUpUser(
        loginRequest: LoginRequest,
        callback: Callback<ApiResponse>
    ) {
        // Sign-up sends the same LoginRequest type as login.
        apiService.signUp(loginRequest).enqueue(callback)
    }

    fun resetPassword(
        resetPasswordLinkRequestModel: ResetPasswordLinkRequestModel,
        callback: Callback<ApiResponse>
    ) {
        apiService.resetPassword(resetPasswordLinkRequestModel).enqueue(callback)
    }

    fun resetPasswordUpdatePassword(
        resetPasswordUpdatePasswordRequestModel: ResetPasswordUpdatePasswordRequestModel,
        callback: Callback<ApiResponse>
    ) {
        apiService.resetPasswordUpdatePassword(resetPasswordUpdatePasswordRequestModel).enqueue(callback)
    }

    fun verifyOtp(
        verifyOtpRequestModel: VerifyOtpRequestModel,
        callback: Callback<ApiResponse>
    ) {
        apiService.verifyOtp(verifyOtpRequestModel).enqueue(callback)
    }

    fun createAccount(
        createAccountRequestModel: CreateAccountRequestModel,
        callback: Callback<ApiResponse>
    ) {
        apiService.createAccount(createAccountRequestModel).enqueue(callback)
    }

    fun signUpUsingAccountNumber(
        accountNumber: String,
        callback: Callback<ApiResponse>
    ) {
        // The account number is sent as a bare string rather than inside a request model.
        apiService.signUpUsingAccountNumber(accountNumber).enqueue(callback)
    }

    fun restoreQonversionToken(
        token: String,
        callback: Callback<ApiResponse>
    ) {
        apiService.qonversionRestoreToken(token).enqueue(callback)
    }

    fun qonversionToken(
        token: String,
        subscription_id: String,
        userId: String,
        planId: String,
        callback: Callback<ApiResponse>
    ) {
        // The four strings are passed by position, so swapping subscription_id and userId would
        // compile and send the wrong values.
        apiService.qonversionToken(token, subscription_id, userId, planId).enqueue(callback)
    }

    suspend fun getServerList(
    ): List<ServersListResponseModel> {
        // Exceptions from the call are not caught here, so the caller must handle them.
        return apiService.getServerList()
    }

    suspend fun getSubscriptionId(
        subId: String,
    ): HomeDataResponse {
        // This calls getDashboardDataNew, unlike SubscriptionRepository, which uses the
        // callback-based getDashboardData.
        return apiService.getDashboardDataNew(subId)
    }

    fun addActivationCode(
        loginRequest: UpdateActivationCodeRequest,
        callback: Callback<ApiResponse>
    ) {
        // The parameter is named loginRequest but carries an UpdateActivationCodeRequest.
        apiService.activationCode(loginRequest).enqueue(callback)
    }
}
