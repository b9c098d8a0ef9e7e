/*
 * Room database at schema version 1, with no schema export, holding the key_value_pair entity and
 * exposing its DAO.
 */
package com.lorlario.lamaiads.database.preference

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Settings database behind FennodorSettings.
 */
@Database(entities = [KeyValuePair::class], version = 1, exportSchema = false)
abstract class KeyValueDatabase : RoomDatabase() {
    abstract fun keyValuePairDao(): KeyValuePair.Dao
}
