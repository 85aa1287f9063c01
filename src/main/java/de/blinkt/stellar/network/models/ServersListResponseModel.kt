/*
 * Gson-mapped server entry carrying an id, name and country, lat/lon coordinates, the protocols it
 * lists, a hostname, and a config_url with a matching config_sha256 value.
 */
package de.blinkt.stellar.network.models

import com.google.gson.annotations.SerializedName

/**
 * Only protocols starts non-null, as an empty list; all other fields stay null when their keys are
 * missing, and snake_case JSON keys map to camelCase fields.
 */
data class ServersListResponseModel(

	@field:SerializedName("id")
	var id: String? = null,

	@field:SerializedName("name")
	var name: String? = null,

	@field:SerializedName("country")
	var country: String? = null,

	@field:SerializedName("lat")
	var lat: Double? = null,

	@field:SerializedName("lon")
	var lon: Double? = null,

	@field:SerializedName("protocols")
	var protocols: ArrayList<String> = arrayListOf(),

	@field:SerializedName("hostname")
	var hostname: String? = null,

	@field:SerializedName("config_url")
	var configUrl: String? = null,

	@field:SerializedName("config_sha256")
	var configSha256: String? = null,

	@field:SerializedName("last_modified")
	var lastModified: Long? = null
)
