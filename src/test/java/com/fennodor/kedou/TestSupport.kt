package com.fennodor.kedou

import android.os.Looper
import java.io.File
import java.nio.file.Files
import com.blankj.utilcode.util.Utils
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/**
 * Shared by the tests: one API stand-in per test JVM (the app's Retrofit client keeps its base URL), whose
 * `mod` setting a test can switch, and a main-looper pump that also lets the ad stand-in's real-time
 * background delays through.
 */
object TestSupport {
    /**
     * A single settings file serves the whole JVM; mod rewrites it, and the server reads it.
     */
    private val settings: File = Files.createTempFile("api-settings", ".properties").toFile()

    /**
     * Mod is written as on before the server starts, so its first initialize answer already has a
     * value.
     */
    private val started: ApiServer by lazy {
        mod(true)
        ApiServer(settings.toPath()).also { System.setProperty("kedou.api.url", it.start()) }
    }

    /**
     * The API stand-in. Also sets utilcode up on the main thread for the current app, as its manifest
     * provider does on a device (Robolectric starts no providers; AuthenticationInterceptor needs it).
     */
    val server: ApiServer
        get() {
            // Robolectric makes a new application for each test, so this runs on every access, not
            // once.
            Utils.init(RuntimeEnvironment.getApplication())
            return started
        }

    /** What the server's `initialize` answers for mod from now on. */
    fun mod(on: Boolean) {
        settings.writeText("mod=${if (on) "on" else "off"}\ncontact=kefu@fennodor.com\n")
    }

    /** Runs the main looper for [millis] of real time, so work posted from other threads arrives too. */
    fun settle(millis: Long = 500) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        // A last idle picks up work posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
