/*
 * Maps a device name and servers from JSON; servers starts as an empty list when absent.
 */
package de.blinkt.stellar.network.models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class Vpn(
    @SerializedName("device_name") var deviceName: String? = null,
    @SerializedName("servers") var servers: ArrayList<Servers> = arrayListOf()
)
