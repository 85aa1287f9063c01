/*
 * Holds user account fields; without annotations, JSON keys must match the snake_case property
 * names.
 */
package de.blinkt.stellar.network.models

data class User(
    val id: Int,
    val name: String,
    val email: String,
    val email_verified_at: String?,
    val created_at: String,
    val updated_at: String,
    val role: Int,
    val vpn_sdk: Int
)
