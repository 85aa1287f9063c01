/*
 * Mutable home screen state: home data response, error text, loading flag and login outcome.
 */
package de.blinkt.stellar.ui.stellarhome

import de.blinkt.stellar.network.models.HomeDataResponse

data class MainViewModelState(
    var apiResponse: HomeDataResponse? = null,
    var errorMessage: String? = null,
    var isLoading: Boolean = false,
    var loginSuccess: Boolean = false
)
