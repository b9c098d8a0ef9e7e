/*
 * Keeps one lazily opened Room database of AddWebData rows for the whole process and forwards each
 * call to its DAO on the caller's thread, since main-thread queries are allowed. Writes then run
 * the registered callbacks, mostly from a finally block so listeners hear of a write even when the
 * DAO throws. create notifies only after both of its DAO calls succeed.
 */
package com.fennodor.kedou.database

import androidx.room.Room
import com.fennodor.kedou.KDApplication
import com.fennodor.kedou.model.entity.bean.AddWebData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AddWebDataManager {

    /**
     * Built on first access. The databases directory is created if missing. Tables are dropped and
     * rebuilt when no migration fits the stored version, and each of Room's async queries is
     * launched as a coroutine on GlobalScope.
     */
    private val instance by lazy {
        val dbFile = KDApplication.instance.getDatabasePath("add_web_data_database_path.db")
        dbFile.parentFile?.mkdirs()

        Room.databaseBuilder(KDApplication.instance, AddWebDatabase::class.java, "add_web_data_database_path.db")
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .enableMultiInstanceInvalidation()
            .setQueryExecutor { command ->
                GlobalScope.launch { command.run() }
            }.build()
    }

    //数据更新的回调
    private val callbacks = arrayListOf<() -> Unit>()

    fun getByType(type:String): List<AddWebData> {
        return instance.addWebDataDao().getByType(type)
    }

    fun getAllAddData():List<AddWebData>{
        return instance.addWebDataDao().getAllAddData()
    }

    fun getAll(): List<AddWebData> {
        return instance.addWebDataDao().getAll()
    }

    fun delete(url: String): Int {
        return try {
            // An unknown url returns 0 without a DAO delete, yet the finally block still notifies
            // the callbacks.
            val data = instance.addWebDataDao().find(url) ?: return 0
            instance.addWebDataDao().delete(data)
        } finally {
            // Iterating a copy lets a callback register or unregister itself mid-loop without a
            // ConcurrentModificationException.
            callbacks.toList().forEach { it() }
        }
    }

    fun update(data: AddWebData):Int{
        return try {
            instance.addWebDataDao().update(data)
        } finally {
            callbacks.toList().forEach { it() }
        }
    }

    fun update(dataList: List<AddWebData>):Int{
        return try {
            instance.addWebDataDao().update(dataList)
        } finally {
            callbacks.toList().forEach { it() }
        }
    }


    fun get(id: Long): AddWebData {
        return instance.addWebDataDao().get(id)
    }


    fun delete(data: AddWebData): Int {
        return try {
            instance.addWebDataDao().delete(data)
        } finally {
            callbacks.toList().forEach { it() }
        }
    }

    fun delete(dataList: List<AddWebData>): Int {
        return try {
            instance.addWebDataDao().delete(dataList)
        } finally {
            callbacks.toList().forEach { it() }
        }
    }

    fun add(data: AddWebData): Long {
        return try {
            instance.addWebDataDao().insert(data)
        } finally {
            callbacks.toList().forEach { it() }
        }
    }


    fun clear() {
        try {
            instance.addWebDataDao().clear()
        } finally {
            callbacks.toList().forEach { it() }
        }
    }


    /**
     * Replaces all rows by clearing and then inserting. Callbacks fire once at the end and are
     * skipped if either DAO call throws.
     */
    fun create(datas: List<AddWebData>) {
        instance.addWebDataDao().clear()
        instance.addWebDataDao().insert(datas)
        callbacks.toList().forEach { it() }
    }

    /**
     * Deletes without notifying callbacks, unlike delete(dataList).
     */
    fun deleteList(list: List<AddWebData>) {
        instance.addWebDataDao().delete(list)
    }

    /**
     * A pure lookup: it notifies no callback.
     */
    fun find(url: String): Boolean {
        return instance.addWebDataDao().find(url) != null
    }

    /**
     * Callbacks run in registration order. The same lambda can be added twice, and it is then
     * invoked twice per change.
     */
    fun registerCallback(callback: () -> Unit) {
        callbacks.add(callback)
    }

    fun unregisterCallback(callback: () -> Unit) {
        callbacks.remove(callback)
    }
}
