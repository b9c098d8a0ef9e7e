/*
 * Adds headers to each outgoing request. A Bearer token is sent when a user is stored, and every
 * request gets the default time zone id, a fixed client version and the tenant string resource.
 * When isEncrypt is set, the body is first replaced with the output of EncryptUtils.
 */
package com.fennodor.kedou.model.api

import com.blankj.utilcode.util.LanguageUtils
import com.fennodor.kedou.KDApplication
import com.fennodor.kedou.R
import com.fennodor.kedou.model.entity.local.GlobalData

import java.util.TimeZone

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.Response

class AuthenticationInterceptor(var isEncrypt: Boolean = false) : Interceptor {


    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val request = chain.request()
            val builder = request.newBuilder()
            // With isEncrypt set, the request is rebuilt as a POST whatever its original method,
            // with a JSON body taken from encryptOriginApi's result.
            if (isEncrypt) {
                val encrypt = EncryptUtils.encryptOriginApi(request)
                builder.post(RequestBody.create("application/json".toMediaTypeOrNull(), encrypt))
            }
            // When no user detail is stored, the request goes out without an Authorization header.
            GlobalData.getUserDetailData()?.let {
                builder.header(
                    "Authorization",
                    "Bearer ${it.token}"
                )
            }

            // The resolved language is looked up but not sent
            if (LanguageUtils.getAppliedLanguage() == null) LanguageUtils.getSystemLanguage() else LanguageUtils.getAppliedLanguage()
            LanguageUtils.getSystemLanguage()

            val timeZone = TimeZone.getDefault()
            // This sends the zone id, for example "Asia/Shanghai".
            builder.addHeader(
                "Client-TimeZone",
                timeZone.id
            )

            builder.addHeader(
                "Client-Version",
                "0.0.2"
            )

            //多租户字段
            builder.addHeader(
                "tenant",
                KDApplication.instance.getString(R.string.tenant)
            )
            return chain.proceed(builder.build())
        } catch (e: Exception) {
            // The exception is printed and then rethrown, so OkHttp still reports the failure to
            // the caller.
            e.printStackTrace()
            throw e
        }

    }
}
