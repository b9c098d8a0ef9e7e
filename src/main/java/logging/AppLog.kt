/*
 * Writes messages to Logcat under the tag KeDou, each level only when DebugConfig allows it. Null
 * messages print as "null", and String.log sends a string at info level.
 */
package logging

import android.util.Log
import config.DebugConfig

/**
 * The app's logger; DebugConfig's level decides what is printed.
 */
object AppLog {
    private const val TAG = "KeDou"

    fun log(msg: String?) {
        if (DebugConfig.isLoggable(Log.INFO)) Log.i(TAG, msg.toString())
    }

    fun debug(msg: String?) {
        if (DebugConfig.isLoggable(Log.DEBUG)) Log.d(TAG, msg.toString())
    }

    fun error(msg: String?) {
        if (DebugConfig.isLoggable(Log.ERROR)) Log.e(TAG, msg.toString())
    }
}

fun String.log() = AppLog.log(this)
