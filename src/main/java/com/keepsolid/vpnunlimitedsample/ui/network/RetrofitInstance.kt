package com.keepsolid.vpnunlimitedsample.ui.network

import com.stellar.vpn.ui.network.RetrofitClient

/**
 * Client of the IP lookup service. The base URL is a setting: the system property
 * "stellar.iplookup.url", read once, defaulting to the local stand-in server.
 */
object RetrofitInstance {
    val api: IpApiService by lazy {
        RetrofitClient.forSetting("stellar.iplookup.url").create(IpApiService::class.java)
    }
}
