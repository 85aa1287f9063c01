/*
 * Sends a purchase token, the subscription id, the user id and the plan id to the backend through
 * qonversionToken. When the backend's responseCode is 200, the cached home data is refreshed
 * before success is signalled. That second stage runs in a coroutine on the IO dispatcher: it
 * fetches the subscription data, saves it through SharedPreferencesManager, and switches to Main
 * only to update the LiveData. On the failure paths, loginModel changes only when the backend
 * answered with a body code other than 200.
 */
package de.blinkt.stellar.ui.stellarsubscription

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.blinkt.stellar.network.models.ApiResponse
import de.blinkt.stellar.network.models.HomeDataResponse
import de.blinkt.stellar.repository.LoginRepository
import de.blinkt.stellar.utils.SharedPreferencesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StellarSubscriptionViewModel : ViewModel() {

    val loginModel: MutableLiveData<SubscriptionDataModel> = MutableLiveData(SubscriptionDataModel())

    private val loginRepository = LoginRepository()
    private val sharedPreferencesManager = SharedPreferencesManager.getInstance()

    fun newPurchase(token:String, planId : String, showProgress: () -> Unit, successPurchase: (Boolean, String, HomeDataResponse?) -> Unit) {
        showProgress()
        val subscriptionId = sharedPreferencesManager.getSubscriptionId()
        // Unlike the profile flow, a missing subscription id falls back to "0". The same value is
        // later used to reload the subscription data.
        val subId = subscriptionId ?: "0"
        // When no user data or id is stored, toString on the null result yields the text "null",
        // and that text is sent as the user id.
        val userData = sharedPreferencesManager.getUserData()?.id.toString()

        loginRepository.qonversionToken(token, subId, userData,planId, object : Callback<ApiResponse> {
            override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                if (response.isSuccessful) {
                    val apiResponse = response.body()
                    if (apiResponse != null) {
                        when (apiResponse.responseCode) {
                            200 -> {
                                // The follow-up fetch and the preference write run on the IO
                                // dispatcher, outside the Retrofit callback.
                                CoroutineScope(Dispatchers.IO).launch {
                                    val homeData = loginRepository.getSubscriptionId(subId)
                                    // A null result skips saving, but success is still reported
                                    // below, with a null homeData.
                                    homeData?.let { sharedPreferencesManager.saveHomeData(it) }

                                    // LiveData.value may only be set on the main thread, hence the
                                    // switch to Main for this update.
                                    withContext(Dispatchers.Main) {
                                        loginModel.value = loginModel.value?.copy(
                                            errorMessage = "",
                                            isLoading = false,
                                            loginSuccess = true
                                        )
                                    }

                                    // This callback is invoked on an IO thread after withContext
                                    // has returned, not on Main.
                                    successPurchase(true, "", homeData)
                                }
                            }
                            else -> {
                                // The backend's message is ignored here in favour of the fixed
                                // "Purchase failed" text, which is also passed to the callback.
                                loginModel.value = loginModel.value?.copy(
                                    errorMessage = "Purchase failed",
                                    isLoading = false
                                )
                                successPurchase(false, "Purchase failed", null)
                            }
                        }
                    }
                } else {
                    // A non-2xx HTTP status reports failure without touching loginModel.
                    successPurchase(false, "Purchase failed", null)
                }
            }

            // Network failures give the same fixed message, and the Throwable is discarded.
            override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                successPurchase(false,"Purchase failed" , null)

            }
        })
    }
}
