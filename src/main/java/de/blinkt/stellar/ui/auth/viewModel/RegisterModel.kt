/*
 * Holds register-screen state: two field values, an error text, and loading and success flags.
 */
package de.blinkt.stellar.ui.auth.viewModel

data class RegisterModel(
    var etTextFieldValue: String? = null,
    var etTextFieldOneValue: String? = null,
    var errorMessage: String? = null,
    var isLoading: Boolean = false,
    var loginSuccess: Boolean = false,
)
