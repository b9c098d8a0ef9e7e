package com.lorlario.lamaiads.database.preference

/**
 * Typed reads and writes of settings over the key_value_pair table; a missing key, or a value
 * that does not parse as the asked type, gives the default.
 */
class RoomPreferenceDataStore(private val kvPairDao: KeyValuePair.Dao) {
    /**
     * Only the exact text "true" or "false" parses; "TRUE" or "1" gives defValue.
     */
    fun getBoolean(key: String, defValue: Boolean): Boolean =
        kvPairDao.get(key)?.value?.toBooleanStrictOrNull() ?: defValue

    /**
     * A value outside Int range, such as "3000000000", gives defValue instead of wrapping.
     */
    fun getInt(key: String, defValue: Int): Int = kvPairDao.get(key)?.value?.toIntOrNull() ?: defValue

    fun getLong(key: String, defValue: Long): Long = kvPairDao.get(key)?.value?.toLongOrNull() ?: defValue

    fun getString(key: String, defValue: String): String = kvPairDao.get(key)?.value ?: defValue

    /**
     * Every type is stored as its toString text and parsed back on read.
     */
    fun putBoolean(key: String, value: Boolean) = putString(key, value.toString())

    fun putInt(key: String, value: Int) = putString(key, value.toString())

    fun putLong(key: String, value: Long) = putString(key, value.toString())

    fun putString(key: String, value: String) {
        kvPairDao.put(KeyValuePair(key, value))
    }
}
