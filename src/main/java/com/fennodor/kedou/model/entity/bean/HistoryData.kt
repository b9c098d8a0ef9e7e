/*
 * Stores pages as rows of the Room table history_data and lets the same objects travel as
 * Parcelables. writeToParcel writes id, title, url, icon and the two flags, and createFromParcel
 * reads them back in that order. The nested Dao reads, inserts, updates, deletes and clears rows.
 */
package com.fennodor.kedou.model.entity.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Delete
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Update

/**
 * With autoGenerate, an id of 0 lets Room assign a new key on insert, and insert(historyData)
 * returns that row id.
 */
@Entity(tableName = "history_data")
data class HistoryData(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var title: String? = null,
    var url: String? = "",
    var icon: ByteArray? = null,
    var editor: Boolean = false,
    var selected: Boolean = false
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(url)
        // writeByteArray records a null icon, and createByteArray then gives null back.
        parcel.writeByteArray(icon)
        // Booleans are written as 1 or 0 and restored with != 0, so selected=true reads back as
        // true.
        parcel.writeInt(if (editor) 1 else 0)
        parcel.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HistoryData> {
        override fun createFromParcel(parcel: Parcel): HistoryData {
            return HistoryData(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.createByteArray(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<HistoryData?> {
            return arrayOfNulls(size)
        }
    }

    @androidx.room.Dao
    interface Dao {
        @Query("SELECT * from history_data")
        fun getAll(): List<HistoryData>

        /**
         * Null when no row has this URL; with several matching rows only one is returned.
         */
        @Query("SELECT * FROM history_data WHERE url = :url")
        fun find(url: String): HistoryData?

        @Query("SELECT * FROM history_data WHERE id = :historyDataId")
        fun get(historyDataId: Long): HistoryData

        @Insert
        fun insert(historyData: HistoryData): Long

        @Insert
        fun insert(historyDataList: List<HistoryData>)

        /**
         * Update and delete match rows by primary key and return how many rows changed, so an id
         * not in the table gives 0.
         */
        @Update
        fun update(historyData: HistoryData): Int

        @Update
        fun update(historyDataList: List<HistoryData>): Int

        @Delete
        fun delete(historyData: HistoryData): Int

        @Delete
        fun delete(historyDataList: List<HistoryData>): Int

        @Query("DELETE FROM history_data")
        fun clear()
    }
}
