/*
 * Room entity for saved web shortcuts, together with its DAO. The DAO can query the whole table,
 * only the home-grid rows, one keyword group, or a single row by url or id, and it writes rows
 * singly or in lists. id is generated on insert when it is left at 0.
 */
package com.fennodor.kedou.model.entity.bean

import androidx.room.Delete
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Update

/**
 * 网址快捷方式：keyword 为分组名，isVert 为 true 的显示在首页宫格。
 */
@Entity(tableName = "add_web_data")
data class AddWebData(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var title: String = "",
    var url: String = "",
    var iconResId: Int = 0,
    var isVert: Boolean = false,
    var keyword: String = ""
) {
    @androidx.room.Dao
    interface Dao {
        @Query("SELECT * FROM add_web_data")
        fun getAll(): List<AddWebData>

        /**
         * 首页宫格显示的网址
         */
        @Query("SELECT * FROM add_web_data WHERE isVert = 1")
        fun getAllAddData(): List<AddWebData>

        @Query("SELECT * FROM add_web_data WHERE keyword = :keyword")
        fun getByType(keyword: String): List<AddWebData>

        /**
         * LIMIT 1 returns one row when several share a url, and null when none does.
         */
        @Query("SELECT * FROM add_web_data WHERE url = :url LIMIT 1")
        fun find(url: String): AddWebData?

        @Query("SELECT * FROM add_web_data WHERE id = :addWebDataId")
        fun get(addWebDataId: Long): AddWebData

        /**
         * Returns the row id that Room generated.
         */
        @Insert
        fun insert(addWebData: AddWebData): Long

        @Insert
        fun insert(addWebDataList: List<AddWebData>)

        /**
         * Update matches rows by primary key and returns how many changed, so an entity still
         * holding the default id 0 updates nothing.
         */
        @Update
        fun update(addWebData: AddWebData): Int

        @Update
        fun update(addWebDataList: List<AddWebData>): Int

        /**
         * Delete also matches by primary key only and returns the number of rows removed.
         */
        @Delete
        fun delete(addWebData: AddWebData): Int

        @Delete
        fun delete(addWebDataList: List<AddWebData>): Int

        @Query("DELETE FROM add_web_data")
        fun clear()
    }
}
