/*
 * Stores one country's dialing code and names as a Room row in table countryCode, and lets it pass
 * between Android components as a Parcelable. writeToParcel and Creator.createFromParcel must
 * handle the eight fields in the same order. The nested Dao inserts rows and reads them all back
 * sorted by userOrder.
 */
package com.fennodor.kedou.model.entity.response

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Update

@Entity(tableName = "countryCode")
data class CountryPhoneData(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    //用户顺序
    var userOrder: Long = 0,
    /**简体中文名称 */
    var chinese_name: String = "",
    /**繁体中文名称 */
    var chinese_traditional_name: String = "",
    /**二级国家代码 */
    var country_code: String = "",
    /**英文名称 */
    var english_name: String = "",
    /**国家代码 */
    var phone_code: String = "",
    var emoji: String? = null
) : Parcelable {
    companion object {
        /**
         * Android finds a static CREATOR field by reflection, so JvmField exposes it without a
         * getter.
         */
        @kotlin.jvm.JvmField
        val CREATOR: Parcelable.Creator<CountryPhoneData> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel; only emoji may be
        // null.
        out.writeLong(id)
        out.writeLong(userOrder)
        out.writeString(chinese_name)
        out.writeString(chinese_traditional_name)
        out.writeString(country_code)
        out.writeString(english_name)
        out.writeString(phone_code)
        out.writeString(emoji)
    }

    class Creator : Parcelable.Creator<CountryPhoneData> {
        override fun createFromParcel(parcel: Parcel): CountryPhoneData {
            // Reads values back in write order; each !! read throws if that string came back null.
            return CountryPhoneData(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CountryPhoneData?> {
            return arrayOfNulls(size)
        }
    }

    @androidx.room.Dao
    interface Dao {
        @Insert
        fun createCodes(countryPhoneDatas: List<CountryPhoneData>)

        @Insert
        fun createCode(countryPhoneData: CountryPhoneData)

        @Query("SELECT * from countryCode ORDER BY userOrder")
        fun getAllCountryCode(): List<CountryPhoneData>

        /**
         * Room matches rows by primary key id, so each item needs its stored id.
         */
        @Update
        fun upDataCodes(countryPhoneDatas: List<CountryPhoneData>)
    }
}
