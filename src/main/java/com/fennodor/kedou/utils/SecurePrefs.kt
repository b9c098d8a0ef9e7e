/*
 * Keeps app key-value data in an encrypted SharedPreferences file named user_data. init must run
 * before any get, put or remove. Each of those calls checkInitialized, which throws a
 * RuntimeException until init has set both prefs and appContext. The master key alias is obtained
 * from MasterKeys.getOrCreate with the AES256-GCM spec when the object first loads, before init
 * runs. Writes go through apply, so they are committed asynchronously and nothing is returned to
 * report failure.
 */
package com.fennodor.kedou.utils

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import logging.AppLog

object SecurePrefs {
    private lateinit var prefs: SharedPreferences
    private lateinit var appContext: Context
    private val masterKeySpec: KeyGenParameterSpec = MasterKeys.AES256_GCM_SPEC
    private val masterKey: String = MasterKeys.getOrCreate(masterKeySpec)

    fun init(context: Context) {
        appContext = context.applicationContext
        // Keys use AES256-SIV, which is deterministic, so the same key always encrypts to the same
        // stored name and lookups work. Values use AES256-GCM.
        prefs = EncryptedSharedPreferences.create(
            "user_data",
            masterKey,
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    private fun checkInitialized() {
        if (!::prefs.isInitialized || !::appContext.isInitialized) {
            throw RuntimeException("尚未初始化")
        }
    }

    fun getString(key: String, defaultValue: String?): String? {
        checkInitialized()
        // Falls back to defaultValue a second time if the lookup still yields null.
        return prefs.getString(key, defaultValue) ?: defaultValue
    }

    fun getLong(key: String, defaultValue: Long): Long {
        checkInitialized()
        return prefs.getLong(key, defaultValue)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        checkInitialized()
        return prefs.getBoolean(key, defaultValue)
    }

    fun putString(key: String, value: String) {
        checkInitialized()
        prefs.edit().putString(key, value).apply()
    }

    fun putLong(key: String, value: Long) {
        checkInitialized()
        prefs.edit().putLong(key, value).apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        checkInitialized()
        prefs.edit().putBoolean(key, value).apply()
    }

    fun remove(key: String) {
        checkInitialized()
        // Only the key name is logged, never the stored value.
        AppLog.log("remove: $key")
        prefs.edit().remove(key).apply()
    }
}
