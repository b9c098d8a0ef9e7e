/*
 * Converts a Parcelable to raw bytes and back using pooled Parcels. Each Parcel is recycled after
 * use.
 */
package com.fennodor.kedou.extensions

import android.os.Parcel
import android.os.Parcelable

fun Parcelable.toBytes(): ByteArray {
    val parcel = Parcel.obtain()

    writeToParcel(parcel, 0)

    val bytes =  parcel.marshall()

    parcel.recycle()

    return bytes
}

fun ByteArray.fromBytes(constructor: (Parcel) -> Any?): Any? {
    val parcel = Parcel.obtain()

    parcel.unmarshall(this, 0, size)

    // This rewinds to the start, so the constructor reads from the first unmarshalled byte.
    parcel.setDataPosition(0)

    val result = constructor.invoke(parcel)

    parcel.recycle()

    return result
}
