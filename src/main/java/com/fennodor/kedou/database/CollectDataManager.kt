/*
 * Holds one lazily opened Room database of CollectData rows for the process and passes each call
 * to its DAO on the calling thread. Writes then notify the registered callbacks, usually from a
 * finally block so they fire even if the DAO throws. create notifies only when both of its calls
 * succeed, and deleteList never notifies.
 */
package com.fennodor.kedou.database

import androidx.room.Room
import com.fennodor.kedou.KDApplication
import com.fennodor.kedou.model.entity.bean.CollectData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object CollectDataManager {

    /**
     * Opened on first use after the databases directory is made. Tables are discarded and
     * recreated when no migration matches, and Room's async queries each run in a GlobalScope
     * coroutine.
     */
    private val instance by lazy {
        val dbFile = KDApplication.instance.getDatabasePath("collect_data.db")
        dbFile.parentFile?.mkdirs()

        Room.databaseBuilder(KDApplication.instance, CollectDatabase::class.java, "collect_data.db")
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .enableMultiInstanceInvalidation()
            .setQueryExecutor { command ->
                GlobalScope.launch { command.run() }
            }.build()
    }

    //数据更新的回调
    private val callbacks = arrayListOf<() -> Unit>()

    fun getAll(): List<CollectData> {
        return instance.collectDataDao().getAll()
    }

    fun delete(url: String): Int {
        return try {
            // The row is looked up by url first. With no match the result is 0, and the finally
            // block still notifies the callbacks.
            val data = instance.collectDataDao().find(url) ?: return 0
            instance.collectDataDao().delete(data)
        } finally {
            // A snapshot of the list is iterated, so callbacks may unregister themselves during
            // the loop.
            callbacks.toList().forEach { it() }
        }
    }

    fun update(data: CollectData):Int{
        return try {
            instance.collectDataDao().update(data)
        } finally {
            callbacks.toList().forEach { it() }
        }
    }

    fun update(dataList: List<CollectData>):Int{
        return try {
            instance.collectDataDao().update(dataList)
        } finally {
            callbacks.toList().forEach { it() }
        }
    }


    fun get(id: Long): CollectData {
        return instance.collectDataDao().get(id)
    }


    fun delete(data: CollectData): Int {
        return try {
            instance.collectDataDao().delete(data)
        } finally {
            callbacks.toList().forEach { it() }
        }
    }

    fun delete(dataList: List<CollectData>): Int {
        return try {
            instance.collectDataDao().delete(dataList)
        } finally {
            callbacks.toList().forEach { it() }
        }
    }

    fun add(data: CollectData): Long {
        return try {
            instance.collectDataDao().insert(data)
        } finally {
            callbacks.toList().forEach { it() }
        }
    }


    fun clear() {
        try {
            instance.collectDataDao().clear()
        } finally {
            callbacks.toList().forEach { it() }
        }
    }


    /**
     * Clear runs before insert, so the table holds exactly infoList once both calls succeed.
     */
    fun create(infoList: List<CollectData>) {
        instance.collectDataDao().clear()
        instance.collectDataDao().insert(infoList)
        callbacks.toList().forEach { it() }
    }

    fun deleteList(list: List<CollectData>) {
        instance.collectDataDao().delete(list)
    }

    /**
     * A pure lookup: it notifies no callback.
     */
    fun find(url: String): Boolean {
        return instance.collectDataDao().find(url) != null
    }

    /**
     * Duplicates are kept, and each copy is invoked on every change.
     */
    fun registerCallback(callback: () -> Unit) {
        callbacks.add(callback)
    }

    fun unregisterCallback(callback: () -> Unit) {
        callbacks.remove(callback)
    }
}
