package de.blinkt.stellar.network.models

import com.google.gson.annotations.SerializedName

/**
 * Common reply of the account endpoints. The server always answers HTTP 200 and puts the outcome in
 * responseCode (200 = success) and responseMessage. Every field is nullable with a default, so keys
 * missing from the JSON stay null.
 */
data class ApiResponse(

	@field:SerializedName("response_code")
	var responseCode: Int? = null,

	@field:SerializedName("response_message")
	var responseMessage: String? = null,

	@field:SerializedName("id")
	var id: Long? = null,

	@field:SerializedName("token")
	var token: String? = null,

	@field:SerializedName("subscription_id")
	var subscriptionId: String? = null,

	@field:SerializedName("account_number")
	var accountNumber: String? = null,

	@field:SerializedName("device")
	var device: Device? = null,

	@field:SerializedName("vpn_auth")
	var vpnAuth: ExternalAuth? = null
)
