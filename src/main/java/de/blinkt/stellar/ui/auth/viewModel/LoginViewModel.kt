/*
 * Drives a login attempt: loginUser raises isLoading in the observable loginModel, checks both
 * inputs are non-empty on an IO coroutine, and sends a LoginRequest through LoginRepository with a
 * Retrofit callback. Results reach the caller only through the (success, message) lambda, after
 * isLoading is cleared; a reply whose responseCode is 200 is also saved via
 * SharedPreferencesManager.
 */
package de.blinkt.stellar.ui.auth.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.blinkt.stellar.MainApplication
import de.blinkt.stellar.network.models.ApiResponse
import de.blinkt.stellar.network.models.LoginRequest
import de.blinkt.stellar.repository.LoginRepository
import de.blinkt.stellar.utils.SharedPreferencesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginViewModel : ViewModel() {
    /**
     * Observed by the UI; every update here copies the current state, so only isLoading changes.
     */
    val loginModel = MutableLiveData(LoginModel())

    private val loginRepository: LoginRepository = LoginRepository()

    private val sharedPreferencesManager =
        SharedPreferencesManager.getInstance(MainApplication.getInstance())

    fun loginUser(username: String, password: String, onLoginResponse: (Boolean, String) -> Unit) {
        // Set before the coroutine starts, so the loading state shows even when validation fails
        // at once.
        loginModel.value = loginModel.value?.copy(isLoading = true)

        // loginUser returns immediately; every result arrives later through onLoginResponse.
        CoroutineScope(Dispatchers.IO).launch {
            if (isValidCredentials(username, password)) {
                val loginReq = LoginRequest(username, password)
                loginRepository.loginUser(
                    loginReq,
                    object : Callback<ApiResponse> {
                        override fun onResponse(
                            call: Call<ApiResponse>,
                            response: Response<ApiResponse>
                        ) {
                            // Cleared before any branch runs, so each reported outcome leaves
                            // isLoading false.
                            loginModel.value = loginModel.value?.copy(isLoading = false)

                            if (response.isSuccessful) {
                                response.body()?.let {
                                    // A 2xx HTTP reply can still carry another responseCode, which
                                    // counts as failure: HTTP 200 with responseCode 401 reports
                                    // (false, "Login failed").
                                    if (it.responseCode == 200) {
                                        // Saved before success is reported, so the caller's
                                        // success handling finds the user data already stored.
                                        sharedPreferencesManager.saveUserData(it)
                                        onLoginResponse(true, "")
                                    } else {
                                        onLoginResponse(false, "Login failed")
                                    }
                                }

                            } else {
                                onLoginResponse(false, "Login failed")
                            }
                        }

                        override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                            loginModel.value = loginModel.value?.copy(isLoading = false)
                            onLoginResponse(false, "Login failed")
                        }
                    },
                )
            } else {
                // Off the main thread here, so the cleared flag is posted.
                loginModel.postValue(loginModel.value?.copy(isLoading = false))
                onLoginResponse(false, "Invalid credentials")
            }
        }
    }

    /**
     * Only emptiness is checked: a username of one space passes, while username "a" with password
     * "" fails.
     */
    private fun isValidCredentials(username: String, password: String): Boolean {
        return username.isNotEmpty() && password.isNotEmpty()
    }
}
