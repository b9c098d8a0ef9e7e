/*
 * Downloads an update APK and streams it into the app's external Downloads directory. downLoadApk
 * enqueues the Retrofit call on a progress-reporting API service. Its callback passes the response
 * to writeResponse, which copies the body into a file from createDownloadFile and reports onStart,
 * onProgress, onSuccess or onFail to the listener. closeQuietly lets the cleanup close both
 * streams without throwing.
 */
package com.fennodor.kedou.extensions

import android.content.Context
import android.net.Uri
import android.os.Environment
import com.fennodor.kedou.model.api.ApiFactory
import com.fennodor.kedou.model.entity.response.VersionData
import logging.AppLog
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * 关闭流
 */
fun Closeable?.closeQuietly(){
    // A null receiver is skipped, and an IOException from close is printed instead of thrown, so
    // the finally block still goes on to close the second stream.
    try {
        this?.close()
    } catch (ioe: IOException) {
        ioe.printStackTrace()
    }
}

fun createDownloadFile(context: Context, fileName: String?): File {
    val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
    try {
        // A failed createNewFile is only printed and the file is returned anyway. FileOutputStream
        // later creates or truncates it, so an older download with the same name is overwritten.
        if (!file.exists()){
            file.createNewFile()
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return file
}

  fun writeResponse(context: Context, fileName: String?, response: Response<ResponseBody?>, listener: TlsMarker){
      // The body is read and the file written off the main thread.
      launchDefault {
          launchDefault {
              AppLog.log("dowloadApk:Permission:onStart")
              listener.onStart()
          }
          var outputStream: FileOutputStream ?=null
          var inputStream: InputStream ?=null
          try {
              if (response.body() != null) {
                  val total = response.body()!!.contentLength()
                  val data = ByteArray(1024)
                  var sum: Long = 0
                  inputStream = response.body()!!.byteStream()
                  val file = createDownloadFile(context, fileName)
                  outputStream = FileOutputStream(file)
                  var count: Int
                  // A read may fill less than the 1024-byte buffer, so only count bytes are
                  // written and added to sum.
                  while (inputStream.read(data).also { count = it } != -1) {
                      outputStream.write(data, 0, count)
                      sum += count.toLong()
                      // For example, with total 2048, a first read of 1024 bytes gives sum 1024
                      // and percent 50.
                      val percent: Int = (sum.toDouble() / total.toDouble() * 100.0).toInt()
                      // An unknown length (-1) gives no progress.
                      if (total > 0) launchDefault {
                          listener.onProgress(percent)
                      }
                  }
                  AppLog.log("dowloadApk:Permission:onSuccess")
                  outputStream.flush()
                  Uri.fromFile(file)
                  launchDefault {
                      listener.onSuccess(file)
                  }
              }else{
                  launchDefault {
                      listener.onFail(null)
                  }
              }
          } catch (e: FileNotFoundException) {
              e.printStackTrace()
              launchDefault {
                  listener.onFail(null)
              }
          } catch (e: IOException) {
              e.printStackTrace()
              launchDefault {
                  listener.onFail(null)
              }
          } finally {
              outputStream.closeQuietly()
              inputStream.closeQuietly()
          }
      }.start()
}


fun downLoadApk(context: Context, versionData: VersionData, listener: TlsMarker){
    // The same listener gets progress through the API service's progress hook and results through
    // ApkDownloadCallback. enqueue runs the request asynchronously.
    val api = ApiFactory.getApiService(DownloadProgressListener(listener))
    val call = api.downloadApk(versionData.website)
    call.enqueue(ApkDownloadCallback(context, versionData, listener))
}
