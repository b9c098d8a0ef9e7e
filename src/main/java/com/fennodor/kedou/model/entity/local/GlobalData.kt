/*
 * Singleton that keeps app state in SecurePrefs: flags, timestamps and objects stored as JSON
 * under fixed keys. putJsonData picks a storage key from the object's type and serializes with the
 * shared gson, while the getters read the same keys back and return null or defaults when nothing
 * is stored. Search history is kept as a JSON list that saveSearchHistory rewrites in full on each
 * call.
 */
package com.fennodor.kedou.model.entity.local

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.fennodor.kedou.model.entity.response.InitializeData
import com.fennodor.kedou.model.entity.response.UserDetailData
import com.fennodor.kedou.model.entity.response.VersionData
import com.fennodor.kedou.utils.SecurePrefs
import logging.AppLog

object GlobalData {
    /**
     * Serializer used by putJsonData; the getters parse with a fresh default Gson instead.
     */
    val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
    const val keyAuthorization: String = "authorization"
    const val keyAndroidID: String = "new_keyAndroidID"
    private const val initializeDataKey = "initializeData"
    const val keyVersionData = "versionData"
    private const val keyLoginData = "login_data"
    private const val NO_AD_DATE = "noad_date"
    const val keyUserDetailData = "keyUserDetailData"
    private var token: String? = null
    fun getIsAuthorization(): Boolean {
        return SecurePrefs.getBoolean(keyAuthorization, false)
    }
    val androidId: String?
        get() = SecurePrefs.getString(keyAndroidID, "")
    fun putIsAuthorization() {
        SecurePrefs.putBoolean(keyAuthorization, true)
    }
    const val keySearchHistory = "keyPushEnable"

    /**
     * Removes only the login and user-detail entries, so the authorization flag and all other keys
     * stay.
     */
    fun loginOut() {
        SecurePrefs.remove(keyLoginData)
        SecurePrefs.remove(keyUserDetailData)
    }

    fun getInitializeData(): InitializeData? {
        val string = SecurePrefs.getString(initializeDataKey, null)
        return string?.let { Gson().fromJson(it, InitializeData::class.java) }
    }

    fun saveNoAdReward() {
        SecurePrefs.putLong(NO_AD_DATE, System.currentTimeMillis())
    }

    fun getNoAdReward(): Long {
        return SecurePrefs.getLong(NO_AD_DATE, 0)
    }

    /**
     * @param data 可以为空，空不保存
     * @param key 可以为空，为空则匹配class，匹配不到不保存
     *      若是特例类，则直接保存为特殊key
     */
    fun <T> putJsonData(data: T?, key: String? = "") {
        val saveKey: String
        // Known types override the key argument: putJsonData(userDetail, "x") stores under
        // keyUserDetailData, while any other type needs a non-empty key.
        when {
            data == null -> {
                AppLog.log("数据为空，取消保存")
                return
            }
            data is UserDetailData -> {
                saveKey = keyUserDetailData
            }
            data is VersionData -> {
                saveKey = keyVersionData
            }
            data is InitializeData -> {
                saveKey = initializeDataKey
            }
            key.isNullOrEmpty() -> {
                AppLog.log("key 错误，取消保存")
                return
            }
            else -> {
                saveKey = key
            }
        }
        val json = gson.toJson(data)
        SecurePrefs.putString(saveKey, json)
    }

    fun getUserDetailData(): UserDetailData? {
        val json = SecurePrefs.getString(keyUserDetailData, "")
        if (json.isNullOrEmpty()) return null
        return Gson().fromJson(json, UserDetailData::class.java)
    }

    fun clearSearchHistory() {
        // Writes an empty string instead of removing the key; Gson parses that back as null, so
        // getSearchHistory then returns null.
        SecurePrefs.putString(keySearchHistory, "")
    }

    fun getSearchHistory(): ArrayList<String>? {
        val history = SecurePrefs.getString(keySearchHistory, null)
        return Gson().fromJson(
            history, object : TypeToken<ArrayList<String>>() {}.type
        )
    }

    fun saveSearchHistory(msg: String) {
        // The newest entry goes first and the list is capped at ten: with ten saved, the add makes
        // eleven and the oldest is dropped. Duplicates are kept.
        val arrayList = getSearchHistory()?:ArrayList()
        arrayList.add(0, msg)
        if (arrayList.size > 10) {
            arrayList.removeAt(arrayList.size - 1)
        }
        Gson().toJson(arrayList).let {
            SecurePrefs.putString(keySearchHistory,it)
        }
    }
}
