/*
 * Sends OTP verification and password reset requests through LoginRepository and reports each
 * outcome to the caller's callback as a success flag and a message. Both methods first mark
 * loginModel as loading on the calling thread. They then launch an IO coroutine that hands a
 * Retrofit Callback to the repository. That callback clears isLoading and turns the response into
 * a result for the caller.
 */
package de.blinkt.stellar.ui.auth.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.blinkt.stellar.MainApplication
import de.blinkt.stellar.network.models.ApiResponse
import de.blinkt.stellar.network.models.ResetPasswordLinkRequestModel
import de.blinkt.stellar.network.models.VerifyOtpRequestModel
import de.blinkt.stellar.repository.LoginRepository
import de.blinkt.stellar.utils.SharedPreferencesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerifyOtpViewModel : ViewModel() {
    /**
     * Every update replaces the whole VerifyOtpModel through copy, so fields not named in the copy
     * keep their values.
     */
    val loginModel = MutableLiveData(VerifyOtpModel())
    private val loginRepository = LoginRepository()
    private val sharedPreferencesManager = SharedPreferencesManager.getInstance(MainApplication.getInstance())

    /**
     * Callers get (true, "") on success or (false, message) otherwise; no callback is made when a
     * successful HTTP response has no body.
     */
    fun verifyOtp(username:String, otp:String, onRegisterResponse: (Boolean, String) -> Unit) {
        // Setting value directly requires the main thread; loginSuccess is reset here and no code
        // in this class sets it to true.
        loginModel.value = loginModel.value?.copy(isLoading = true, loginSuccess = false)
        // The username argument is sent as the request's email field.
        val verifyOtpRequestModel = VerifyOtpRequestModel(
            email = username,
            confirmation_code = otp
        )

        // The coroutine only starts the call; the outcome arrives later through the Callback, not
        // as the coroutine's result.
        CoroutineScope(Dispatchers.IO).launch {
            loginRepository.verifyOtp(verifyOtpRequestModel, object : Callback<ApiResponse> {
                override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                    loginModel.value = loginModel.value?.copy(isLoading = false)
                    // Success needs both an HTTP 2xx status and a body responseCode of 200; for
                    // example, HTTP 200 with responseCode 400 yields (false, responseMessage).
                    if (response.isSuccessful) {
                        response.body()?.let { apiResponse ->
                            if (apiResponse.responseCode == 200) {
                                onRegisterResponse(true, "")
                            } else {
                                onRegisterResponse(false, apiResponse.responseMessage.toString())
                            }
                        }
                    } else {
                        // Retrofit leaves body() null for non-2xx responses, so the fallback text
                        // is what callers receive.
                        val errorMessage = response.body()?.responseMessage  ?: "Invalid credentials"
                        onRegisterResponse(false, errorMessage)
                    }
                }

                // The throwable is discarded, and only onResponse clears isLoading.
                override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                    onRegisterResponse(false, "Invalid credentials")
                }
            })
        }
    }


    /**
     * Follows the same flow as verifyOtp, but sends only the username and falls back to
     * "Registration failed" on errors.
     */
    fun resetPassword(username:String, onRegisterResponse: (Boolean, String) -> Unit) {
        loginModel.value = loginModel.value?.copy(isLoading = true, loginSuccess = false)
        val resetPasswordLinkRequestModel = ResetPasswordLinkRequestModel(
            username = username,
        )

        CoroutineScope(Dispatchers.IO).launch {
            loginRepository.resetPassword(resetPasswordLinkRequestModel, object : Callback<ApiResponse> {
                override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                    loginModel.value = loginModel.value?.copy(isLoading = false)
                    if (response.isSuccessful) {
                        response.body()?.let { apiResponse ->
                            if (apiResponse.responseCode == 200) {
                                onRegisterResponse(true, "")
                            } else {
                                onRegisterResponse(false, apiResponse.responseMessage.toString())
                            }
                        }
                    } else {
                        val errorMessage = response.body()?.responseMessage  ?: "Registration failed"
                        onRegisterResponse(false, errorMessage)
                    }
                }

                override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                    onRegisterResponse(false, "Registration failed")
                }
            })
        }
    }

}
