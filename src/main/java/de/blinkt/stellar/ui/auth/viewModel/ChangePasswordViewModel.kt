/*
 * Sends a password reset request made of username, OTP and new password through LoginRepository,
 * and reports the outcome to the caller through onRegisterResponse. The isLoading flag in
 * loginModel is set before the request and cleared in every callback path. Success means true with
 * an empty message. Any other outcome means false with a server or fallback message.
 */
package de.blinkt.stellar.ui.auth.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.blinkt.stellar.MainApplication
import de.blinkt.stellar.network.models.ApiResponse
import de.blinkt.stellar.network.models.ResetPasswordUpdatePasswordRequestModel
import de.blinkt.stellar.repository.LoginRepository
import de.blinkt.stellar.utils.SharedPreferencesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePasswordViewModel : ViewModel() {
    val loginModel: MutableLiveData<UpdatePasswordModel> = MutableLiveData(UpdatePasswordModel())

    val loginRepository = LoginRepository()

    private val sharedPreferencesManager: SharedPreferencesManager =
        SharedPreferencesManager.getInstance(MainApplication.getInstance())


    fun resetPasswordConfirmOtp(username: String,otp : String, password :String,onRegisterResponse: (Boolean, String) -> Unit){
        // LiveData.value may only be set on the main thread, so this method must be called there.
        // If loginModel.value is null, copy is skipped and the value stays null.
        loginModel.value = loginModel.value?.copy(isLoading = true, loginSuccess = false)
       // A fresh scope on the IO dispatcher is created for each call. The method returns right
       // after launching, before any result arrives.
       CoroutineScope(Dispatchers.IO).launch {
            loginRepository.resetPasswordUpdatePassword(
                resetPasswordUpdatePasswordRequestModel = ResetPasswordUpdatePasswordRequestModel(username,otp,password),
                callback = object : Callback<ApiResponse> {
                    override fun onResponse(
                        call: Call<ApiResponse>,
                        response: Response<ApiResponse>
                    ) {
                        loginModel.value = loginModel.value?.copy(isLoading = false)

                        if (response.isSuccessful) {
                            val user = response.body()
                            // A successful HTTP response with an empty body matches neither
                            // branch, so onRegisterResponse is never called in that case.
                            user?.let {
                                // A missing responseCode becomes 0 and falls into the else branch.
                                // For example, a body with no code but the message "ok" is still
                                // reported as false with "ok".
                                val responseCode = user.responseCode ?: 0
                                when (responseCode) {
                                    200 -> {
                                        onRegisterResponse(true, "")
                                    }

                                    else -> {
                                        // When responseMessage is null, toString hands the caller
                                        // the literal text "null".
                                        onRegisterResponse(false, user.responseMessage.toString())
                                    }
                                }
                            }
                        } else {
                            // Handle the case where the response was not successful
                            val errorMessage = response.body()?.responseMessage ?: "Invalid credentials"
                            // Retrofit leaves body() null for unsuccessful HTTP responses, so this
                            // path in practice reports the fallback text.
                            onRegisterResponse(false, errorMessage)
                        }
                    }

                    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                        // Handle network errors
                        loginModel.value = loginModel.value?.copy(isLoading = false)
                        // Any transport failure reports the same message as rejected credentials,
                        // and the Throwable is not passed on.
                        onRegisterResponse(false, "Invalid credentials")
                    }
                }

            )
        }
    }
}
