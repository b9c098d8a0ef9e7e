/*
 * Room database at version 1 with only the collect_data table; its DAO comes from collectDataDao.
 */
package com.fennodor.kedou.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.fennodor.kedou.model.entity.bean.CollectData

/**
 * 收藏数据库
 */
@Database(entities = [CollectData::class], version = 1, exportSchema = false)
abstract class CollectDatabase : RoomDatabase() {
    abstract fun collectDataDao(): CollectData.Dao
}
