/*
 * Adapts download progress to the listener, forwarding the percentage and dropping contentLength.
 */
package com.fennodor.kedou.extensions

import com.fennodor.kedou.model.api.ProgressListener

class DownloadProgressListener(val listener: TlsMarker): ProgressListener {

    override fun onProgress(progress: Int, contentLength: Long) {
        listener.onProgress(progress)
    }
}
