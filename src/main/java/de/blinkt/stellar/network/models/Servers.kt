/*
 * Gson-mapped group of one country and the locations under it.
 */
package de.blinkt.stellar.network.models

import com.google.gson.annotations.SerializedName

/**
 * locations starts as an empty list rather than null, so looping over a group with no entries does
 * nothing.
 */
data class Servers(

	@field:SerializedName("country")
	var country: Country? = Country(),

	@field:SerializedName("locations")
	var locations: ArrayList<Locations> = arrayListOf()
)
