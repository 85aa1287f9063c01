package com.keepsolid.vpnunlimitedsample.ui.network

/**
 * Where the IP lookup places this device's public address. A plain class, not a data class: each
 * answer is a value of its own, so the home screen's state flow passes on an answer equal to the
 * one before (e.g. after a disconnect) and the map moves back to it.
 */
class IpApiResponse(
    val lat: Double,
    val lon: Double,
    val country: String?
)
