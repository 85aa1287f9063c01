package com.keepsolid.vpnunlimitedsample.ui.network

/**
 * Where the IP lookup places this device's public address.
 */
data class IpApiResponse(
    val lat: Double,
    val lon: Double,
    val country: String?
)
