/*
 * Backs registration with two flows that share one observable RegisterModel and one
 * LoginRepository. registerUser checks for non-empty input on an IO coroutine, sends a
 * LoginRequest through signUpUser and reports (success, message) through its callback.
 * createAccount sends a default CreateAccountRequestModel instead. In both, a reply with
 * responseCode 200 is saved via SharedPreferencesManager before success is reported, and other
 * codes pass the server's responseMessage on.
 */
package de.blinkt.stellar.ui.auth.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.blinkt.stellar.MainApplication
import de.blinkt.stellar.network.models.ApiResponse
import de.blinkt.stellar.network.models.CreateAccountRequestModel
import de.blinkt.stellar.network.models.LoginRequest
import de.blinkt.stellar.repository.LoginRepository
import de.blinkt.stellar.utils.SharedPreferencesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterViewModel : ViewModel() {
    /**
     * Observed register-screen state; only isLoading and loginSuccess are changed here, always
     * through copy so the other fields survive.
     */
    val loginModel = MutableLiveData(RegisterModel())

    private val loginRepository: LoginRepository = LoginRepository()

    private val sharedPreferencesManager =
        SharedPreferencesManager.getInstance(MainApplication.getInstance())

    fun registerUser(username: String, password: String, onRegisterResponse: (Boolean, String) -> Unit) {
        // isLoading is raised, and loginSuccess reset, only when the username contains
        // "stellaros"; other usernames reach the request with no loading state.
        if (username.contains("stellaros")) {
            loginModel.value = loginModel.value?.copy(isLoading = true, loginSuccess = false)
        }
        // Runs off the calling thread and returns at once; results come only through
        // onRegisterResponse.
        CoroutineScope(Dispatchers.IO).launch {
            if (isValidCredentials(username, password)) {
                val loginReq = LoginRequest(username, password)
                loginRepository.signUpUser(
                    loginReq,
                    object : Callback<ApiResponse> {
                        override fun onResponse(
                            call: Call<ApiResponse>,
                            response: Response<ApiResponse>
                        ) {
                            // Cleared first, so every outcome below leaves isLoading false.
                            loginModel.value = loginModel.value?.copy(isLoading = false)

                            if (response.isSuccessful) {
                                response.body()?.let {
                                    // HTTP success alone is not enough: the body's responseCode
                                    // must be 200 for registration to count as successful.
                                    if (it.responseCode == 200) {
                                        sharedPreferencesManager.saveUserData(it)
                                        onRegisterResponse(true, "")
                                    } else {
                                        // A rejected registration for a "stellaros" username is
                                        // recorded through SharedPreferencesManager before the
                                        // failure is reported.
                                        if (username.contains("stellaros")) {
                                            sharedPreferencesManager.saveHasOSTriedRegistrationFailed(true)
                                        }

                                        // The server's own message is passed on, so the caller
                                        // shows its wording rather than a fixed text.
                                        onRegisterResponse(false, it.responseMessage.toString())
                                    }
                                }

                            } else {
                                // Falls back to "Registration failed" when no message can be read
                                // from the body.
                                onRegisterResponse(false, response.body()?.responseMessage ?: "Registration failed")
                            }
                        }

                        override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                            loginModel.value = loginModel.value?.copy(isLoading = false)
                            onRegisterResponse(false, "Registration failed")
                        }
                    },
                )
            } else {
                // Off the main thread here, so the cleared flag is posted.
                loginModel.postValue(loginModel.value?.copy(isLoading = false))
                // Example: username "bob" with password "" ends here, with no network call.
                onRegisterResponse(false, "Invalid Input")
            }
        }
    }


    /**
     * Takes no user input: it sends a default CreateAccountRequestModel, does not raise isLoading
     * itself and only clears it when a reply arrives.
     */
    fun createAccount(onRegisterResponse: (Boolean, String) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {

            val createAccountRequestModel = CreateAccountRequestModel()

            loginRepository.createAccount(
                createAccountRequestModel,
                object : Callback<ApiResponse> {
                    override fun onResponse(
                        call: Call<ApiResponse>,
                        response: Response<ApiResponse>
                    ) {
                        loginModel.value = loginModel.value?.copy(isLoading = false)

                        if (response.isSuccessful) {
                            response.body()?.let {
                                if (it.responseCode == 200) {
                                    // The user data and the account-dialog flag are both stored
                                    // before success is reported, so the success handler can rely
                                    // on them.
                                    sharedPreferencesManager.saveUserData(it)
                                    sharedPreferencesManager.shouldShowAccountDialog(true)
                                    onRegisterResponse(true, "")
                                } else {
                                    onRegisterResponse(false, it.responseMessage.toString())
                                }
                            }

                        } else {
                            onRegisterResponse(false, response.body()?.responseMessage ?: "Registration failed")
                        }
                    }

                    // Transport failures map to a fixed message; the Throwable is not passed to
                    // the caller.
                    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                        onRegisterResponse(false, "Registration failed")
                    }
                },
            )

        }
    }

    /**
     * Same emptiness-only check as login: whitespace-only values pass.
     */
    private fun isValidCredentials(username: String, password: String): Boolean {
        return username.isNotEmpty() && password.isNotEmpty()
    }
}
