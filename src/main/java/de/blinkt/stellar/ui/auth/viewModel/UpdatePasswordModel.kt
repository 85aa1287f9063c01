/*
 * Holds UI state as a data class: two nullable text values, an error message, and loading and
 * success flags.
 */
package de.blinkt.stellar.ui.auth.viewModel

data class UpdatePasswordModel(
    var etTextFieldValue: String? = null,
    var etTextFieldOneValue: String? = null,
    var errorMessage: String? = null,
    var isLoading: Boolean = false,
    var loginSuccess: Boolean = false
)
