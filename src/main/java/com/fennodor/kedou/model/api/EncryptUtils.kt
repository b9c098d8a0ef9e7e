package com.fennodor.kedou.model.api

import okhttp3.Request
import okio.Buffer

object EncryptUtils {

    /**
     * Only reached when AuthenticationInterceptor.isEncrypt is set, which ApiFactory never does.
     * No cipher or key is known to this code, so the original body is returned as it is.
     */
    fun encryptOriginApi(request: Request): String {
        // A request without a body yields an empty string; the body is read fully into memory.
        val buffer = Buffer()
        request.body?.writeTo(buffer)
        return buffer.readUtf8()
    }
}
