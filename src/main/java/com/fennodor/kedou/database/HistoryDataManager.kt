/*
 * Builds the history database on first use and passes every read, insert and delete straight to
 * its DAO. allowMainThreadQueries lets these calls run on whatever thread calls them, including
 * the main thread.
 */
package com.fennodor.kedou.database

import androidx.room.Room
import com.fennodor.kedou.KDApplication
import com.fennodor.kedou.model.entity.bean.HistoryData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Owns the Room database of visited pages, opened like CollectDataManager's.
 */
object HistoryDataManager {

    private val instance by lazy {
        val dbFile = KDApplication.instance.getDatabasePath("history_data.db")
        // Creates the databases directory in case it does not exist yet, before Room opens the
        // file.
        dbFile.parentFile?.mkdirs()

        // fallbackToDestructiveMigration means a schema version change drops the stored history
        // instead of failing to open.
        Room.databaseBuilder(KDApplication.instance, HistoryDatabase::class.java, "history_data.db")
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .enableMultiInstanceInvalidation()
            .setQueryExecutor { command ->
                GlobalScope.launch { command.run() }
            }.build()
    }

    fun getAll(): List<HistoryData> {
        return instance.historyDataDao().getAll()
    }

    fun add(history: HistoryData): Long {
        return instance.historyDataDao().insert(history)
    }

    fun deleteList(list: List<HistoryData>) {
        instance.historyDataDao().delete(list)
    }

    fun clear() {
        instance.historyDataDao().clear()
    }
}
