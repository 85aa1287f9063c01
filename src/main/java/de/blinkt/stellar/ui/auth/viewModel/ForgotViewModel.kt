/*
 * Requests a password-reset link for a username and reports the outcome through a callback, while
 * keeping a loading flag in observable state. resetPassword sets isLoading before starting the
 * request on an IO coroutine. Every response path clears the flag again before it calls the
 * caller's callback.
 */
package de.blinkt.stellar.ui.auth.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import de.blinkt.stellar.MainApplication
import de.blinkt.stellar.network.models.ApiResponse
import de.blinkt.stellar.network.models.ResetPasswordLinkRequestModel
import de.blinkt.stellar.repository.LoginRepository
import de.blinkt.stellar.utils.SharedPreferencesManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgotViewModel : ViewModel() {
    private val loginModel = MutableLiveData(ForgotPasswordModel())
    internal val loginRepository = LoginRepository()
    private val sharedPreferencesManager = SharedPreferencesManager.getInstance(MainApplication.getInstance())

    fun getLoginModel(): MutableLiveData<ForgotPasswordModel> {
        return loginModel
    }

    fun resetPassword(username: String, onRegisterResponse: (Boolean, String) -> Unit) {
        // Clearing loginSuccess here drops any earlier result; the ?. leaves the value null if the
        // LiveData holds none.
        loginModel.value = loginModel.value?.copy(isLoading = true, loginSuccess = false)
        CoroutineScope(Dispatchers.IO).launch {
            val resetPasswordLinkRequestModel = ResetPasswordLinkRequestModel(username)
            loginRepository.resetPassword(
                resetPasswordLinkRequestModel,
                object : Callback<ApiResponse> {
                    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                        loginModel.value = loginModel.value?.copy(isLoading = false)
                        // Only an HTTP success whose body has responseCode 200 counts as success;
                        // a successful response with a null body calls no callback at all.
                        if(response.isSuccessful) {
                            response.body()?.let { apiResponse ->
                                if (apiResponse.responseCode == 200) {
                                    onRegisterResponse(true, "")
                                } else {
                                    onRegisterResponse(false, apiResponse.responseMessage.toString())
                                }
                            }

                        }else{
                            // On an HTTP error Retrofit leaves body() null and puts the content in
                            // errorBody(), so the fixed fallback text is what the caller normally
                            // gets.
                            val message = response.body()?.responseMessage ?: "Registration failed"
                            onRegisterResponse(false, message)
                        }
                    }

                    // Network and conversion failures end here; the throwable is dropped and a
                    // fixed message is passed instead.
                    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                        loginModel.value = loginModel.value?.copy(isLoading = false)
                        onRegisterResponse(false, "Registration failed")
                    }
                })
        }
    }

}
