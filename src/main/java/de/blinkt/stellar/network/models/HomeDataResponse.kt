/*
 * Gson-mapped home payload that pairs a subscription object with a vpn object.
 */
package de.blinkt.stellar.network.models

import com.google.gson.annotations.SerializedName

/**
 * Each field starts as a fresh empty instance, but the types stay nullable, so callers must still
 * handle null.
 */
data class HomeDataResponse(

	@field:SerializedName("subscription")
	var subscription: Subscription? = Subscription(),

	@field:SerializedName("vpn")
	var vpn: Vpn? = Vpn()
)
