package com.keepsolid.vpnunlimitedsample.ui.network

import retrofit2.Call
import retrofit2.http.GET

interface IpApiService {
    /** Locates the caller's public IP address. */
    @GET("json")
    fun getIpDetails(): Call<IpApiResponse>
}
