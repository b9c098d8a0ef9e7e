/*
 * A caller implements these four callbacks to follow one download through to a file or a failure.
 */
package com.fennodor.kedou.extensions

import java.io.File

/**
 * 安装包下载回调。
 */
interface TlsMarker {
    fun onStart()

    fun onProgress(progress: Int)

    fun onSuccess(file: File)

    fun onFail(msg: String?)
}
