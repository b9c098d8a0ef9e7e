/*
 * Room database at version 1 with only the HistoryData table; its DAO comes from historyDataDao.
 */
package com.fennodor.kedou.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.fennodor.kedou.model.entity.bean.HistoryData

/**
 * 浏览历史数据库
 */
@Database(entities = [HistoryData::class], version = 1, exportSchema = false)
abstract class HistoryDatabase : RoomDatabase() {
    abstract fun historyDataDao(): HistoryData.Dao
}
