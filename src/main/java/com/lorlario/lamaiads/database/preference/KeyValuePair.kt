package com.lorlario.lamaiads.database.preference

import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query

/**
 * One setting: the value is kept as text and read back by RoomPreferenceDataStore in its type.
 */
@Entity(tableName = "key_value_pair")
data class KeyValuePair(
    @PrimaryKey
    var key: String = "",
    var value: String = ""
) {
    @androidx.room.Dao
    interface Dao {
        /**
         * The column is backquoted because KEY is an SQL keyword. No matching row gives null.
         */
        @Query("SELECT * FROM key_value_pair WHERE `key` = :key")
        fun get(key: String): KeyValuePair?

        /**
         * Replaces the row already stored under the same key.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun put(pair: KeyValuePair): Long
    }
}
