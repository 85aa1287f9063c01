/*
 * Suspend Room queries that read and write the OvpnConfig rows.
 */
package de.blinkt.stellar.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface OvpnConfigDao {
    /**
     * Inserting an existing hostId replaces the whole row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(config: OvpnConfig)

    @Query("SELECT * FROM ovpn_configs")
    suspend fun getAllConfigs(): List<OvpnConfig>

    /**
     * This returns null when no row matches the id.
     */
    @Query("SELECT * FROM ovpn_configs WHERE hostId = :id LIMIT 1")
    suspend fun getConfigById(id: String): OvpnConfig?

    @Query("DELETE FROM ovpn_configs")
    suspend fun deleteAll()

    /**
     * Room matches the row to delete by its hostId primary key.
     */
    @Delete
    suspend fun delete(config: OvpnConfig)
}
