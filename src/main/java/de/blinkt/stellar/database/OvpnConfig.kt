/*
 * A Room row in ovpn_configs that stores one OVPN config's text per hostId, with a hostname and a
 * lastDownloaded Long.
 */
package de.blinkt.stellar.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ovpn_configs")
data class OvpnConfig(
    @PrimaryKey val hostId: String,
    val hostname: String,
    val configContent: String, // Saving the OVPN file locally
    val lastDownloaded: Long
)
