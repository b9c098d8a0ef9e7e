/*
 * Owns a lazily built Room database of CountryPhoneData together with a list of change callbacks.
 * getAll reads synchronously, while create and update are suspend functions that forward to the
 * DAO. Only update notifies the callbacks, and it does so from a finally block, so they run even
 * if the write throws.
 */
package com.fennodor.kedou.database

import androidx.room.Room
import com.fennodor.kedou.KDApplication
import com.fennodor.kedou.model.entity.response.CountryPhoneData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object CountryCodeManager{
    /**
     * Opened on first access after the database directory is created. Destructive fallback drops
     * old tables when no migration exists.
     */
    private val instance by lazy {
        val dbFile = KDApplication.instance.getDatabasePath("country_code.db")
        dbFile.parentFile?.mkdirs()

        Room.databaseBuilder(KDApplication.instance, CountryCodeDatabase::class.java, "country_code.db")
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .enableMultiInstanceInvalidation()
            .setQueryExecutor { command ->
                GlobalScope.launch { command.run() }
            }.build()
    }

    //数据更新的回调
    private val callbacks = arrayListOf<() -> Unit>()

    fun getAll():List<CountryPhoneData>{
        return instance.countryPhoneDataDao().getAllCountryCode()
    }

    suspend fun create(list: List<CountryPhoneData>){
        instance.countryPhoneDataDao().createCodes(list)
    }

    suspend fun update(list: List<CountryPhoneData>) {
        try {
            instance.countryPhoneDataDao().upDataCodes(list)
        } finally {
            callbacks.toList().forEach { it() }
        }
    }

    fun registerCallback(callback: () -> Unit) {
        callbacks.add(callback)
    }

    /**
     * Removes one matching registration, so the same lambda instance that was registered must be
     * passed.
     */
    fun unregisterCallback(callback: () -> Unit) {
        callbacks.remove(callback)
    }
}
