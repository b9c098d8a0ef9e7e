/*
 * Runs the app from its splash screen against a local ApiServer and records each screen it
 * reaches. The server's address is placed in the system property before the first activity is
 * built. The loop then gives each screen three seconds of looper time, dumps it through show, and
 * builds whichever activity the current one started. It stops when nothing was started or after
 * ten screens.
 */
package com.fennodor.kedou

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fennodor.kedou.view.page.splash.SplashActivity
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.ApiServer

/**
 * The start: the API stand-in on 127.0.0.1, then SplashActivity under Robolectric with the main looper
 * running; every activity the app starts by itself is followed. Each screen is printed with its visible
 * texts and written as a PNG (every window, dialogs included) under target/screens/.
 * Run: see README.md ("Start").
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val server = ApiServer()
        // Set before SplashActivity is built, so the address is already in place when the first
        // activity runs.
        System.setProperty("kedou.api.url", server.start())
        val app = RuntimeEnvironment.getApplication()
        var activity: Activity? = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var step = 0
        // The ten-step cap ends a chain of activities that keep starting one another.
        while (activity != null && step < 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            show(step++, activity)
            // nextStartedActivity removes the intent it returns, so each started activity is
            // followed only once.
            val next = shadowOf(app).nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(cls, next).setup().get()
        }
        server.stop()
    }

    private fun show(step: Int, activity: Activity) {
        val dir = File("target/screens").apply { mkdirs() }
        println("== screen $step: ${activity.javaClass.name}")
        windows().forEachIndexed { i, root ->
            if (root.width <= 0 || root.height <= 0 || !root.isShown) return@forEachIndexed
            val texts = mutableListOf<String>()
            collectTexts(root, texts)
            println("   window $i: ${texts.joinToString(" | ")}")
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File(dir, "$step-${activity.javaClass.simpleName}-$i.png")
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   -> $file")
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        // Reads the private list of root views held by WindowManagerGlobal; copying it into a new
        // ArrayList keeps later window changes out of the returned list.
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        return ArrayList(field.get(instance) as List<View>)
    }

    private fun collectTexts(view: View, out: MutableList<String>) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString().replace('\n', ' '))
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }
}
