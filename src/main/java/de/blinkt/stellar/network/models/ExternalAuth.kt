package de.blinkt.stellar.network.models

import com.google.gson.annotations.SerializedName

/**
 * VPN (auth-user-pass) credentials of the account, delivered with the login reply.
 */
data class ExternalAuth(

	@field:SerializedName("username")
	var username: String? = null,

	@field:SerializedName("password")
	var password: String? = null
)
