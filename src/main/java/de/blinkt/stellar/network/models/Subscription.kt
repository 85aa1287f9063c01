/*
 * Gson maps subscription JSON keys onto these camelCase properties.
 */
package de.blinkt.stellar.network.models

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable with null defaults, so any key absent from the response stays null.
 */
data class Subscription(
    @SerializedName("id") var id: String? = null,
    @SerializedName("expires_at") var expiresAt: String? = null,
    @SerializedName("status") var status: Int? = null,
    @SerializedName("vpn_sdk") var vpnSdk: Int? = null,
    @SerializedName("type") var type: Int? = null,
    @SerializedName("days_left") var daysLeft: Int? = null,
    @SerializedName("sync_count") var syncCount: Int? = null
)
