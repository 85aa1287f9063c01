/*
 * Holds profile-screen UI state, which the view models replace with modified copies on each
 * update.
 */
package de.blinkt.stellar.ui.stellarprofile

data class LoginModel(
    var etTextFieldValue: String? = null,
    var etTextFieldOneValue: String? = null,
    var errorMessage: String? = null,
    var isLoading: Boolean = false,
    var loginSuccess : Boolean = false
)
