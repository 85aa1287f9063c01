package de.blinkt.stellar.network.models

import com.google.gson.annotations.SerializedName

/**
 * Body of login and create. The username is the e-mail typed on the screen.
 */
data class LoginRequest(
    @SerializedName("email") val username: String,
    @SerializedName("password") val password: String
)
