/*
 * Retrofit callback for the APK download that passes a response with a body to writeResponse,
 * which saves it as "<version>.apk", and reports a missing body or a transport failure to the
 * listener through onFail.
 */
package com.fennodor.kedou.extensions

import android.content.Context
import com.fennodor.kedou.model.entity.response.VersionData
import okhttp3.ResponseBody
import logging.AppLog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApkDownloadCallback(val context: Context, val versionData: VersionData, val listener: TlsMarker): Callback<ResponseBody?> {

    override fun onResponse(call: Call<ResponseBody?>?, response: Response<ResponseBody?>?){
        AppLog.log("dowloadApk:Permission:start to write to disk")
        // A null response or a missing body stops here, so writeResponse is never started.
        if (response?.body() == null){
            launchDefault {
                listener.onFail(null)
            }
            return
        }
        //检查并写入文件
        writeResponse(context, "${versionData.version}.apk", response, listener)
    }

    override fun onFailure(call: Call<ResponseBody?>?, t: Throwable) {
        AppLog.log("dowloadApk:onFailure")
        launchDefault {
            // Only this path passes a message to onFail.
            listener.onFail(t.message)
        }
    }

}
