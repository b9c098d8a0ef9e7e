/*
 * Room database at version 1 with one table of CountryPhoneData rows; its DAO comes from
 * countryPhoneDataDao.
 */
package com.fennodor.kedou.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.fennodor.kedou.model.entity.response.CountryPhoneData

/**
 * 国家/地区电话区号数据库
 */
@Database(entities = [CountryPhoneData::class], version = 1, exportSchema = false)
abstract class CountryCodeDatabase : RoomDatabase() {
    abstract fun countryPhoneDataDao(): CountryPhoneData.Dao
}
