/*
 * Sends an activation code for the stored subscription to the repository and reports the outcome
 * through a caller-supplied callback. The call first clears the error and runs the caller's
 * progress hook, then builds the request. Results arrive later in the Retrofit callback. Only the
 * paths with a successful HTTP status and a body update loginModel. HTTP errors and network
 * failures report only through the callback.
 */
package de.blinkt.stellar.ui.stellarprofile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.blinkt.stellar.network.models.ApiResponse
import de.blinkt.stellar.network.models.UpdateActivationCodeRequest
import de.blinkt.stellar.repository.LoginRepository
import de.blinkt.stellar.utils.SharedPreferencesManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StellarProfileViewModel : ViewModel() {

    val loginModel: MutableLiveData<LoginModel> = MutableLiveData(LoginModel())

    private val loginRepository = LoginRepository()
    private val sharedPreferencesManager = SharedPreferencesManager.getInstance()


    fun addActivationCode(activationCode: String, showProgress: () -> Unit, successCodeAdded: (Boolean, String) -> Unit) {
        // Clearing the error before the request keeps a message from an earlier attempt off the
        // screen while the request is pending.
        loginModel.value = loginModel.value?.copy(errorMessage = "")
        showProgress()

        val subscriptionId = sharedPreferencesManager.getSubscriptionId()
        // With no stored subscription, the request carries an empty id rather than failing before
        // the call.
        val subId = subscriptionId ?: ""

        val request = UpdateActivationCodeRequest(subscription_id = subId, activation_license = activationCode)

        loginRepository.addActivationCode(request, object : Callback<ApiResponse> {
            override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                if (response.isSuccessful) {
                    val apiResponse = response.body()
                    if (apiResponse != null) {
                        // The server's own responseCode decides success, so an HTTP 200 whose body
                        // code is, say, 404 still goes to the failure branch.
                        when (apiResponse.responseCode) {
                            200 -> {
                                loginModel.value = loginModel.value?.copy(
                                    errorMessage = "",
                                    isLoading = false,
                                    loginSuccess = true
                                )
                                successCodeAdded(true, "")
                            }
                            else -> {
                                // The server's message is used when present, and the fixed
                                // not-found text otherwise. The same text is then passed to the
                                // callback.
                                loginModel.value = loginModel.value?.copy(
                                    errorMessage = response.body()?.responseMessage ?: "Activation Code was not found.",
                                    isLoading = false
                                )
                                successCodeAdded(false, response.body()?.responseMessage ?: "Activation Code was not found.")
                            }
                        }
                    }
                } else {
                    // A non-2xx HTTP status leaves loginModel unchanged and reports only through
                    // the callback, using the fixed not-found text.
                    successCodeAdded(false, "Activation Code was not found.")
                }
            }

            // Transport failures get a generic message, and the Throwable itself is not passed on.
            override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                successCodeAdded(false,"Something went wrong. Please try again or contact our support team." )

            }
        })
    }
}
