package de.blinkt.stellar.network.models

import com.google.gson.annotations.SerializedName

/**
 * Body of the send-reset-code request; sent under the same "email" key as the other reset models.
 */
data class ResetPasswordLinkRequestModel(
    @SerializedName("email") val username: String
)
