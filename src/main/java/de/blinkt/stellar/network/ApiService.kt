/*
 * Declares the Retrofit endpoints the app calls on its backend: server list, sign-up and login,
 * password reset, qonversion purchase and restore, dashboard data, account creation, code
 * verification, license activation and SDK update. Methods that return Call do nothing until the
 * caller runs execute or enqueue. The suspend methods are called from a coroutine and return the
 * parsed body directly.
 */
package de.blinkt.stellar.network

import de.blinkt.stellar.network.models.ApiResponse
import de.blinkt.stellar.network.models.CreateAccountRequestModel
import de.blinkt.stellar.network.models.HomeDataResponse
import de.blinkt.stellar.network.models.LoginRequest
import de.blinkt.stellar.network.models.ResetPasswordLinkRequestModel
import de.blinkt.stellar.network.models.ResetPasswordUpdatePasswordRequestModel
import de.blinkt.stellar.network.models.ServersListResponseModel
import de.blinkt.stellar.network.models.UpdateActivationCodeRequest
import de.blinkt.stellar.network.models.VerifyOtpRequestModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    /**
     * Because the return type is not a Response wrapper, a non-2xx status throws instead of
     * returning, so callers need a try/catch.
     */
    @GET("api/v1/vpncontroller/serverlist")
    suspend fun getServerList(): List<ServersListResponseModel>

    @POST("api/v2/logincontroller/create")
    fun signUp(@Body loginRequest: LoginRequest): Call<ApiResponse>

    /**
     * The subscription id goes out as a URL query parameter, and this POST carries no body.
     */
    @POST("api/v2/logincontroller/accountnumber")
    fun signUpUsingAccountNumber(
        @Query("subscription_id") subscriptionId: String
    ): Call<ApiResponse>

    @POST("api/v2/logincontroller/login")
    fun login(@Body loginRequest: LoginRequest): Call<ApiResponse>

    @POST("api/v1/logincontroller/sendresetpasswordlink")
    fun resetPassword(@Body resetPasswordLinkRequestModel: ResetPasswordLinkRequestModel): Call<ApiResponse>

    @POST("api/v1/logincontroller/resetpasswordupdate")
    fun resetPasswordUpdatePassword(@Body resetPasswordUpdatePasswordRequestModel: ResetPasswordUpdatePasswordRequestModel): Call<ApiResponse>

    @GET("api/v1/qonversioncontroller/purchase")
    fun qonversionToken(
        @Query("original_transaction_id") token: String,
        @Query("subscription_id") subscriptionId: String,
        @Query("userId") userId: String,
        @Query("planId") planId: String
    ): Call<ApiResponse>

    /**
     * The value passed as subscriptionId is sent under the original_transaction_id query key.
     */
    @GET("api/v2/qonversioncontroller/restore")
    fun qonversionRestoreToken(
        @Query("original_transaction_id") subscriptionId: String
    ): Call<ApiResponse>

    @GET("api/v1/dashboardcontroller/home")
    fun getDashboardData(
        @Query("subscription_id") subscriptionId: String
    ): Call<HomeDataResponse>

    /**
     * This hits the same endpoint as getDashboardData but as a suspend call, so HTTP errors throw
     * rather than coming back through a Call.
     */
    @GET("api/v1/dashboardcontroller/home")
    suspend fun getDashboardDataNew(
        @Query("subscription_id") subscriptionId: String
    ): HomeDataResponse

    /**
     * With the leading slash, Retrofit resolves this path from the host root and drops any path
     * segment of the base URL.
     */
    @POST("/api/v1/logincontroller/createaccountnumber")
    fun createAccount(@Body createAccountRequestModel: CreateAccountRequestModel): Call<ApiResponse>

    @POST("api/v1/logincontroller/verifyconfirmationcode")
    fun verifyOtp(@Body verifyOtpRequestModel: VerifyOtpRequestModel): Call<ApiResponse>

    @POST("api/v1/subscriptioncontroller/activationlicense")
    fun activationCode(@Body loginRequest: UpdateActivationCodeRequest): Call<ApiResponse>

    /**
     * Both ids travel as query parameters on a PATCH with no body.
     */
    @PATCH("api/v1/logincontroller/updatevpnsdk")
    fun updateVPN_Sdk(@Query("subscription_id") subscriptionId: String,@Query("user_id") userId: String): Call<ApiResponse>

}
