package com.lorlario.lamaiads.ktls

import com.lorlario.lamaiads.database.preference.RoomPreferenceDataStore
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in a RoomPreferenceDataStore under [key]; every read goes to the store, and
 * [defaultValue] gives the value while the key is absent.
 */
class PreferenceProxy<T>(
    private val key: String,
    private val defaultValue: () -> T,
    private val getter: (String, T) -> T,
    private val setter: (String, T) -> Unit
) : ReadWriteProperty<Any?, T> {
    /**
     * defaultValue is called on every read, even when the key exists, and nothing is cached. A
     * default that depends on current state therefore stays current.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = getter(key, defaultValue())

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = setter(key, value)
}

/**
 * This binds the store's typed get and put to a delegate, as in var x by store.boolean("k") {
 * false }.
 */
fun RoomPreferenceDataStore.boolean(key: String, defaultValue: () -> Boolean) =
    PreferenceProxy(key, defaultValue, ::getBoolean, ::putBoolean)

fun RoomPreferenceDataStore.int(key: String, defaultValue: () -> Int) =
    PreferenceProxy(key, defaultValue, ::getInt, ::putInt)

fun RoomPreferenceDataStore.long(key: String, defaultValue: () -> Long) =
    PreferenceProxy(key, defaultValue, ::getLong, ::putLong)

fun RoomPreferenceDataStore.string(key: String, defaultValue: () -> String) =
    PreferenceProxy(key, defaultValue, ::getString, ::putString)
