package com.fennodor.kedou.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.ByteArrayOutputStream

/**
 * PNG ignores quality; quality only matters for lossy formats such as JPEG.
 */
fun Bitmap.toByteArray(
    compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
    quality: Int = 100
): ByteArray {
    // The whole encoded image is held in memory before it is returned.
    val stream = ByteArrayOutputStream()
    compress(compressFormat, quality, stream)
    return stream.toByteArray()
}

/**
 * Null when the bytes cannot be decoded as an image.
 */
fun ByteArray.toBitmap(): Bitmap? = BitmapFactory.decodeByteArray(this, 0, size)
