package app

import android.content.Context
import com.fennodor.kedou.KDApplication

/**
 * The application context, for code that has no context of its own.
 */
object AppHolder {
    /**
     * Lives as long as the process, so storing it keeps no activity alive.
     */
    fun context(): Context = KDApplication.instance.applicationContext
}
