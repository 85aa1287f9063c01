/*
 * Mutable form state holding two text field values, an error message, and loading and success
 * flags.
 */
package de.blinkt.stellar.ui.auth.viewModel

data class ForgotPasswordModel(
    var etTextFieldValue: String? = null,
    var etTextFieldOneValue: String? = null,
    var errorMessage: String? = null,
    var isLoading: Boolean = false,
    var loginSuccess: Boolean = false
)
