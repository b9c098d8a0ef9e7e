/*
 * Exposes app settings as typed read-write properties persisted in a Room key-value database. Each
 * property is bound to a fixed string key through a typed delegate from the data store, and its
 * lambda supplies the default value.
 */
package com.lorlario.lamaiads.database

import androidx.room.Room
import app.AppHolder
import com.lorlario.lamaiads.database.preference.KeyValueDatabase
import com.lorlario.lamaiads.database.preference.RoomPreferenceDataStore
import com.lorlario.lamaiads.ktls.boolean
import com.lorlario.lamaiads.ktls.int
import com.lorlario.lamaiads.ktls.long
import com.lorlario.lamaiads.ktls.string
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Configuration file
 */
object FennodorSettings {
    private val database: KeyValueDatabase by lazy {
        // Creates the database file's parent directory before Room opens the file; the result of
        // mkdirs is ignored.
        AppHolder.context().getDatabasePath("fennodor_settings_path.db").parentFile?.mkdirs()
        // Allows queries on the main thread, wipes data on schema mismatch, and runs each query
        // task in a new GlobalScope coroutine.
        Room.databaseBuilder(
            context = AppHolder.context(),
            klass = KeyValueDatabase::class.java,
            name = "fennodor_settings_path.db"
        ).allowMainThreadQueries().fallbackToDestructiveMigration()
            .enableMultiInstanceInvalidation()
            .setQueryExecutor { GlobalScope.launch { it.run() } }.build()
    }
    /**
     * Initializing this field forces the lazy database to be built when the object is first used.
     */
    val dataStore = RoomPreferenceDataStore(database.keyValuePairDao())
    var isPrivateBrowsing by dataStore.boolean("isPrivateBrowsing") { false }
    var isNoPicture by dataStore.boolean("isNoPicture") { false }
    // stored under the "isProtected" key
    var protectedDay by dataStore.long("isProtected") { 0 }
    var hasShowReward by dataStore.long("hasShowReward") { 0 }
    var wifiBaoBiaoEnable by dataStore.boolean("wifiBaoBiaoEnable") { false }
    var oaid by dataStore.string("oaid") { "" }
    var imei by dataStore.string("IMEI") { "" }
    var androidId by dataStore.string("ANDROID_ID") { "" }
    var isAnalysis by dataStore.boolean("isAnalysis") { false }
    var userAgent by dataStore.string("userAgent") { "" }
    var searchEngine by dataStore.int("searchEngine") { 0 }
    var fontSize by dataStore.int("fontSize") { 4 }
    var fragmentStyle by dataStore.int("fragmentStyle") { 0 }
    /**
     * The key strings are the stored identifiers, so renaming one leaves earlier saved values
     * unread.
     */
    var isDrak by dataStore.boolean("isDrak") { false }
}
