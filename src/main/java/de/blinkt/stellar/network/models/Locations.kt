/*
 * Gson-mapped location entry with a name, an integer status, and the JSON key server_url mapped to
 * serverUrl.
 */
package de.blinkt.stellar.network.models

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a missing key leaves its field unset.
 */
data class Locations(

	@field:SerializedName("name")
	var name: String? = null,

	@field:SerializedName("server_url")
	var serverUrl: String? = null,

	@field:SerializedName("status")
	var status: Int? = null
)
