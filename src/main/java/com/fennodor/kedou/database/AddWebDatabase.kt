/*
 * Room database at version 1 with only the add_web_data table; its DAO comes from addWebDataDao.
 */
package com.fennodor.kedou.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.fennodor.kedou.model.entity.bean.AddWebData

/**
 * 网址快捷方式数据库
 */
@Database(entities = [AddWebData::class], version = 1, exportSchema = false)
abstract class AddWebDatabase : RoomDatabase() {
    abstract fun addWebDataDao(): AddWebData.Dao
}
