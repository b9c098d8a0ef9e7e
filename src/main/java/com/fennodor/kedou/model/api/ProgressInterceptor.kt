/*
 * Passes each request down the chain, then swaps the response body for a wrapper. The wrapper
 * counts bytes as the caller reads them and reports a percentage to the listener. A response with
 * no body is returned unchanged. Progress is only reported when the body declares a positive
 * content length.
 */
package com.fennodor.kedou.model.api

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

/**
 * 包装响应体，读取时按百分比向 listener 报告下载进度。
 */
class ProgressInterceptor(private val listener: ProgressListener) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val body = response.body ?: return response
        return response.newBuilder().body(ProgressResponseBody(body, listener)).build()
    }

    private class ProgressResponseBody(
        private val body: ResponseBody,
        private val listener: ProgressListener
    ) : ResponseBody() {
        /**
         * Lazy, so the upstream source is wrapped only once and every call to source() reads the
         * same counting stream.
         */
        private val source: BufferedSource by lazy {
            object : ForwardingSource(body.source()) {
                var bytesRead = 0L
                override fun read(sink: Buffer, byteCount: Long): Long {
                    val count = super.read(sink, byteCount)
                    if (count != -1L) bytesRead += count
                    val total = contentLength()
                    // The percentage is bytesRead*100/total in Long arithmetic; for example, 512
                    // of 2048 bytes gives 25. The final read returns -1 and reports the unchanged
                    // count once more.
                    if (total > 0) listener.onProgress((bytesRead * 100 / total).toInt(), total)
                    return count
                }
            }.buffer()
        }

        override fun contentType(): MediaType? = body.contentType()

        override fun contentLength(): Long = body.contentLength()

        override fun source(): BufferedSource = source
    }
}
