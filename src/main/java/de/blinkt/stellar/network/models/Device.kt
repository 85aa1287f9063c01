/*
 * Gson-mapped device record whose identifier and name stay null when their JSON keys are missing.
 */
package de.blinkt.stellar.network.models

import com.google.gson.annotations.SerializedName

data class Device(

	@field:SerializedName("identifier")
	var identifier: String? = null,

	@field:SerializedName("name")
	var name: String? = null
)
