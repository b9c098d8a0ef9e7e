/*
 * Carries one result record of timing figures (avg, min, max), a loss percentage, packet counts, a
 * TTL and three strings between Android components as a Parcelable. writeToParcel writes the
 * twelve fields in constructor order, and CREATOR.createFromParcel reads them back purely by
 * position, so the two sequences must change together.
 */
package com.fennodor.kedou.model.entity.bean

import android.os.Parcel
import android.os.Parcelable

data class FlyFlyPing(
    var avg: Double,
    var bit_size: Int,
    var error_str: String,
    var host: String,
    var ip: String,
    var lost_percent: Double,
    var max: Double,
    var min: Double,
    var receive: Int,
    var send: Int,
    var total: Int,
    var ttl: Int
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(avg)
        parcel.writeInt(bit_size)
        parcel.writeString(error_str)
        parcel.writeString(host)
        parcel.writeString(ip)
        parcel.writeDouble(lost_percent)
        parcel.writeDouble(max)
        parcel.writeDouble(min)
        parcel.writeInt(receive)
        parcel.writeInt(send)
        parcel.writeInt(total)
        parcel.writeInt(ttl)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FlyFlyPing> {
        override fun createFromParcel(parcel: Parcel): FlyFlyPing {
            // Reads in exactly the order writeToParcel wrote. The !! on the three strings holds
            // for parcels that method produced, since those fields are non-nullable.
            return FlyFlyPing(
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<FlyFlyPing?> {
            return arrayOfNulls(size)
        }
    }

}
