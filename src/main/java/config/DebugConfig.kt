package config

import android.util.Log

/**
 * Log level of the app: AppLog prints a message only when its priority is at least [level].
 */
object DebugConfig {
    var level: Int = Log.INFO
        private set

    fun init(level: Int) {
        this.level = level
    }

    /**
     * Android priorities rise from VERBOSE to ERROR, so level INFO drops DEBUG but keeps INFO and
     * ERROR.
     */
    fun isLoggable(priority: Int): Boolean = priority >= level
}
