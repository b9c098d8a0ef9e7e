/*
 * Room entity for a saved page: a generated id, an optional title, url and icon bytes, and editor
 * and selected flags stored as columns. It comes with a DAO that reads, inserts, updates and
 * deletes these rows.
 */
package com.fennodor.kedou.model.entity.bean

import androidx.room.Delete
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Update

/**
 * 收藏的网页，字段与 HistoryData 相同。
 */
@Entity(tableName = "collect_data")
data class CollectData(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var title: String? = null,
    var url: String? = "",
    var icon: ByteArray? = null,
    var editor: Boolean = false,
    var selected: Boolean = false
) {
    @androidx.room.Dao
    interface Dao {
        @Query("SELECT * from collect_data")
        fun getAll(): List<CollectData>

        /**
         * LIMIT 1 picks one row if several have this url; the result is null when none does.
         */
        @Query("SELECT * FROM collect_data WHERE url = :url LIMIT 1")
        fun find(url: String): CollectData?

        @Query("SELECT * FROM collect_data WHERE id = :collectDataId")
        fun get(collectDataId: Long): CollectData

        /**
         * Returns the row id that Room generated when id was left at 0.
         */
        @Insert
        fun insert(collectData: CollectData): Long

        @Insert
        fun insert(collectDataList: List<CollectData>)

        @Update
        fun update(collectData: CollectData): Int

        @Update
        fun update(collectDataList: List<CollectData>): Int

        /**
         * Rows are matched by primary key alone, and the count of deleted rows is returned.
         */
        @Delete
        fun delete(collectData: CollectData): Int

        @Delete
        fun delete(collectDataList: List<CollectData>): Int

        @Query("DELETE FROM collect_data")
        fun clear()
    }
}
