/*
 * Signs a user in by account number, saves the returned user data to shared preferences on
 * success, and reports the outcome through a callback. The loading flag in the observable
 * LoginModel is set before the request starts on an IO coroutine. It is cleared on every response
 * path before the callback runs.
 */
package de.blinkt.stellar.ui.auth.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import de.blinkt.stellar.MainApplication
import de.blinkt.stellar.network.models.ApiResponse
import de.blinkt.stellar.repository.LoginRepository
import de.blinkt.stellar.utils.SharedPreferencesManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginUsingAccountViewModel : ViewModel() {

    private val loginModel = MutableLiveData(LoginModel())
    private val loginRepository = LoginRepository()
    /**
     * Public, unlike the other fields, so a caller can reach the same preferences that
     * saveUserData writes to after a successful sign-in.
     */
    val sharedPreferencesManager = SharedPreferencesManager.getInstance(MainApplication.getInstance())

    fun getLoginModel(): MutableLiveData<LoginModel> {
        return loginModel
    }

    fun signUpUsingAccountNumber(username: String, onRegisterResponse: (Boolean, String) -> Unit) {
        // Resetting loginSuccess drops any earlier result; if the LiveData holds null, it stays
        // null.
        loginModel.value = loginModel.value?.copy(isLoading = true, loginSuccess = false)
            CoroutineScope(Dispatchers.IO).launch {
                loginRepository.signUpUsingAccountNumber(
                    username,
                    object : Callback<ApiResponse> {
                        override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                            loginModel.value = loginModel.value?.copy(isLoading = false)
                            // Success needs both an HTTP success and responseCode 200 in the body;
                            // a null body on a successful response calls no callback.
                            if(response.isSuccessful) {
                                response.body()?.let { apiResponse ->
                                    if (apiResponse.responseCode == 200) {
                                        // User data is saved before the success callback, so the
                                        // caller can read it from preferences.
                                        sharedPreferencesManager.saveUserData(apiResponse)
                                        onRegisterResponse(true, "")
                                    } else {
                                        onRegisterResponse(false, apiResponse.responseMessage.toString())
                                    }

                                }

                            }else{
                                // For HTTP errors Retrofit leaves body() null and puts the content
                                // in errorBody(), so the fixed text is the usual result.
                                val message = response.body()?.responseMessage ?: "Failed to Login"
                                onRegisterResponse(false, message)
                            }
                        }

                        override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                            loginModel.value = loginModel.value?.copy(isLoading = false)
                            // This path includes the throwable's message; for example, a failure
                            // with message "timeout" gives " Failed to login timeout ".
                            onRegisterResponse(false, " Failed to login ${t.message} ")
                        }
                    })
            }
    }

}
