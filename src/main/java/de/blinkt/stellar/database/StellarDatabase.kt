/*
 * Holds the single Room database, stellar_secure.db, which serves OvpnConfigDao at schema version
 * 1 with no migrations configured.
 */
package de.blinkt.stellar.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [OvpnConfig::class], version = 1, exportSchema = false)
abstract class StellarDatabase : RoomDatabase() {

    abstract fun ovpnConfigDao(): OvpnConfigDao

    companion object {
        /**
         * The Volatile marker makes a published instance visible to other threads that read it
         * without taking the lock.
         */
        @Volatile
        private var INSTANCE: StellarDatabase? = null

        /**
         * This uses double-checked locking, so only the first caller builds the database. Using
         * the application context keeps a passed Activity from being held.
         */
        fun getInstance(context: Context): StellarDatabase {
            return INSTANCE ?: synchronized(this) {
                // This return exits getInstance itself when another thread built the instance
                // while this one waited.
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    StellarDatabase::class.java,
                    "stellar_secure.db"
                )
                    .build()

                INSTANCE = instance
                instance
            }
        }
    }
}
