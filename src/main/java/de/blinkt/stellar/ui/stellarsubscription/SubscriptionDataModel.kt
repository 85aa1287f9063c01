/*
 * Mutable holder for two optional text values, an optional error message, and loading and success
 * flags.
 */
package de.blinkt.stellar.ui.stellarsubscription

data class SubscriptionDataModel(
    var etTextFieldValue: String? = null,
    var etTextFieldOneValue: String? = null,
    var errorMessage: String? = null,
    var isLoading: Boolean = false,
    var loginSuccess: Boolean = false
)
