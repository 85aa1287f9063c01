/*
 * Request body for setting a new password from an email and a confirmation code.
 */
package de.blinkt.stellar.network.models

/**
 * The properties have no SerializedName annotations, so their snake_case names are the keys a
 * name-based serializer would write.
 */
data class ResetPasswordUpdatePasswordRequestModel (
    val email: String,
    val confirmation_code: String,
    val new_password: String
)
