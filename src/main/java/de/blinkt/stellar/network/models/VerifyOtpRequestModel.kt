/*
 * Pairs an email with a confirmation code, both required non-null strings.
 */
package de.blinkt.stellar.network.models

data class VerifyOtpRequestModel(
    val email: String,
    val confirmation_code: String
)
