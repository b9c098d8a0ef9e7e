/*
 * contentLength is the total byte count that the percentage was computed from.
 */
package com.fennodor.kedou.model.api

/**
 * 下载进度回调，progress 为百分比。
 */
interface ProgressListener {
    fun onProgress(progress: Int, contentLength: Long)
}
