/*
 * Default-valued state that VerifyOtpViewModel keeps in LiveData and replaces through copy().
 */
package de.blinkt.stellar.ui.auth.viewModel

data class VerifyOtpModel(
    var etTextFieldValue: String? = null,
    var etTextFieldOneValue: String? = null,
    var errorMessage: String? = null,
    var isLoading: Boolean = false,
    var loginSuccess: Boolean = false
)
