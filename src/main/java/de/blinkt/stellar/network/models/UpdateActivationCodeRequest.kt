/*
 * Carries a subscription id and activation license, serialized under these exact property names.
 */
package de.blinkt.stellar.network.models

data class UpdateActivationCodeRequest(
    val subscription_id: String?,
    val activation_license: String?
)
