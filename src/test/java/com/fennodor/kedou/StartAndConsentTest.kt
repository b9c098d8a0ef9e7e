package com.fennodor.kedou

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.TTAdNative
import com.fennodor.kedou.database.AddWebDataManager
import com.fennodor.kedou.extensions.isAuthorizationRequired
import com.fennodor.kedou.extensions.isModOn
import com.fennodor.kedou.model.entity.local.GlobalData
import com.fennodor.kedou.utils.SecurePrefs
import com.fennodor.kedou.view.page.main.MainActivity
import com.fennodor.kedou.view.page.main.MainFragment
import com.fennodor.kedou.view.page.splash.SplashActivity
import com.fennodor.kedou.view.page.splash.SplashViewModel
import com.fennodor.kedou.view.page.webview.WebViewActivity
import com.fennodor.kedou.view.widget.common.AuthorizationDialog
import com.lorlario.lamaiads.FennodorAds
import java.security.Permission
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Runs the main looper (its clock too) in small steps until [probe] gives a value other than null/false. */
internal fun <T : Any> await(timeoutMs: Long = 5000, probe: () -> T?): T {
    // The timeout runs on the wall clock, not the looper clock that idleFor advances.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // A Boolean false counts as not yet met; any other non-null value is returned.
        probe()?.takeIf { it != false }?.let { return it }
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // Idling only moves the looper's clock; the sleep gives threads off the looper real time
        // to finish.
        Thread.sleep(10)
    }
}

internal fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Class name of the next activity the app started, if any. */
internal fun nextStarted(): String? =
    shadowOf(KDApplication.instance).nextStartedActivity?.component?.className

/** Fresh app state that the jobs rest on: no consent, no initialize data, no no-ad date; the server says mod on. */
internal fun resetState() {
    // What utilcodex's UtilsFileProvider does at start on a device; Robolectric 4.18 installs no manifest
    // providers, and the first API call would otherwise set utilcode up on an OkHttp thread (and fail).
    Utils.init(KDApplication.instance)
    TestSupport.server
    TestSupport.mod(true)
    // These keys are removed so every test starts before consent, before initialize and with no
    // no-ad date.
    listOf(GlobalData.keyAuthorization, "initializeData", "noad_date").forEach { SecurePrefs.remove(it) }
    // Drains the queue of started activities, so later nextStarted() calls see only starts from
    // this test.
    while (nextStarted() != null) Unit
}

/** The server's initialize through the splash's view model into GlobalData. */
internal fun initialize(on: Boolean) {
    // The server's answer is set before the fetch; the wait ends only when the stored mod matches
    // it.
    TestSupport.mod(on)
    SplashViewModel().fetchInitialize()
    await { GlobalData.getInitializeData()?.mod == if (on) "on" else "off" }
}

internal fun openMain(): Pair<MainActivity, MainFragment> {
    KDApplication.instance.initAds()
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    // single() fails unless exactly one tab exists.
    return activity to activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
}

/** The half-screen video FennodorAds holds preloaded (the splash preloads one once the SDK runs); [take] clears it. */
internal fun halfScreenPreload(take: Boolean = false): Any? {
    val ads = KDApplication.ads ?: return null
    // The private field is read by name; renaming it in FennodorAds breaks these tests.
    val field = FennodorAds::class.java.getDeclaredField("halfScreenVideoAd").apply { isAccessible = true }
    return field.get(ads).also { if (take) field.set(ads, null) }
}

/** Runs [block], which must end the process; the exit is refused so the test JVM lives on. */
@Suppress("DEPRECATION")
internal fun assertExits(block: () -> Unit) {
    // Every other permission check passes, so only System.exit is refused.
    System.setSecurityManager(object : SecurityManager() {
        override fun checkPermission(perm: Permission) {}
        override fun checkPermission(perm: Permission, context: Any?) {}
        // The exit shows up as a SecurityException thrown out of block.
        override fun checkExit(status: Int) = throw SecurityException("exit $status")
    })
    try {
        assertThrows(SecurityException::class.java) { block() }
    } finally {
        // The manager is removed even when the assertion fails, so later tests can exit normally.
        System.setSecurityManager(null)
    }
}

@RunWith(RobolectricTestRunner::class)
class StartAndConsentTest {

    @Before
    fun setUp() = resetState()

    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun consentDialog(splash: SplashActivity) =
        splash.supportFragmentManager.findFragmentByTag("AuthorizationDialog") as AuthorizationDialog?

    /** Job 1, and the consent gate: asked once, not again on the next start. */
    @Test
    fun firstStartAsksConsentLinksAgreementAndNeverAgain() {
        val app = KDApplication.instance
        assertTrue(AddWebDataManager.getAll().any { it.title == "百度" })
        val splash = splash()
        assertSame(splash, app.getActivities()!!.first)
        val dialog = consentDialog(splash)!!
        val message = dialog.getMessageView()
        assertEquals(splash.getString(R.string.authorization_text), message.text.toString())

        val text = message.text as Spanned
        // Sorted by position in the text, the links open the agreement first and then the privacy
        // page.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        val opened = links.map { link ->
            link.onClick(message)
            shadowOf(app).nextStartedActivity
        }
        assertEquals(listOf("/protocol.html", "/privacy.html"), opened.map { it.getStringExtra("WEB_VIEW_URL") })
        val page = Robolectric.buildActivity(WebViewActivity::class.java, opened[0]).setup().get()
        val web = shadowOf(page.findViewById<WebView>(R.id.web_view))
        assertEquals("https://app.service.example/protocol.html", web.lastLoadedUrl)
        assertEquals(page.getString(R.string.web_view_tenant_type), web.lastAdditionalHttpHeaders["tenant"])

        // Closing the consent dialog ends the process without storing consent.
        assertExits { dialog.getCloseButton().performClick() }
        assertTrue(isAuthorizationRequired())

        dialog.requireView().findViewById<View>(R.id.ok).performClick()
        assertFalse(isAuthorizationRequired())
        assertEquals(MainActivity::class.java.name, await { nextStarted() })
        assertTrue(splash.isFinishing)

        val next = splash()
        // With consent stored, a new splash shows no dialog.
        assertNull(consentDialog(next))
        assertEquals(MainActivity::class.java.name, await { nextStarted() })
    }

    /** Job 2: consent given, server says mod on -> initialize stored, ad SDK started, its video, then the main screen. */
    @Test
    fun splashWithModOnPlaysAdThenMain() {
        GlobalData.putIsAuthorization()
        KDApplication.instance.initAds()
        // A preload left by earlier work is taken first, so the check below proves this splash
        // preloaded one.
        halfScreenPreload(take = true)
        val splash = splash()
        assertEquals(MainActivity::class.java.name, await { nextStarted() })
        assertTrue(isModOn())
        assertNotNull(halfScreenPreload(take = true))
        assertTrue(splash.isFinishing)
    }

    /** Without an ad: mod off goes straight on; server down waits for the 60 s countdown. */
    @Test
    fun splashWithoutAdModOffAndServerDown() {
        GlobalData.putIsAuthorization()
        KDApplication.instance.initAds()
        halfScreenPreload(take = true)
        TestSupport.mod(false)
        splash()
        assertEquals(MainActivity::class.java.name, await { nextStarted() })
        assertEquals("off", GlobalData.getInitializeData()!!.mod)
        TestSupport.settle(200)
        // With mod off, no video is preloaded.
        assertNull(halfScreenPreload())

        val url = System.getProperty("kedou.api.url")
        // Nothing listens on port 1 of the loopback address, so every request fails as if the
        // server were down.
        System.setProperty("kedou.api.url", "http://127.0.0.1:1/")
        try {
            splash() // its setup already runs the clock about a second
            TestSupport.settle(500)
            // About 1 s from setup, 0.5 s of settling and 57 s here stay just under the 60 s
            // countdown; 3 s more pass it.
            idleFor(57_000)
            assertNull(nextStarted())
            idleFor(3_000)
            assertEquals(MainActivity::class.java.name, nextStarted())
        } finally {
            System.setProperty("kedou.api.url", url)
        }
    }

    /**
     * The splash's own ad listener: the open ad shows in the splash and its close goes on; load failures
     * retry after 1 s, show the skip button after the 2nd and go on after the 3rd.
     */
    @Test
    fun splashAdListenerShowsOpenAdAndHandlesFailures() {
        KDApplication.instance.initAds()
        // Without consent the splash only waits (countdown stopped, nothing loaded): its listener is driven here.
        fun waiting(): Pair<SplashActivity, TTAdNative.CSJSplashAdListener> {
            val splash = splash()
            val listener = (1..9).mapNotNull {
                // The listener is found by its JVM class name under loadFullScreenVideoAd; moving
                // or renaming it makes first() throw.
                runCatching { Class.forName("${SplashActivity::class.java.name}\$loadFullScreenVideoAd\$$it") }.getOrNull()
            }.first { TTAdNative.CSJSplashAdListener::class.java.isAssignableFrom(it) }
                .getDeclaredConstructor(SplashActivity::class.java).apply { isAccessible = true }
                .newInstance(splash) as TTAdNative.CSJSplashAdListener
            return splash to listener
        }
        val error = CSJAdError(4011, "no fill")

        val (shown, showListener) = waiting()
        KDApplication.ads!!.loadOpenAd(shown, showListener)
        shadowOf(Looper.getMainLooper()).idle()
        val container = shown.findViewById<ViewGroup>(R.id.splash)
        // The ad's view is the last child added to the splash container.
        assertEquals("AD", (container.getChildAt(container.childCount - 1) as TextView).text)
        assertNull(nextStarted())
        // The ad's close is reached only once the clock runs; the main screen follows it.
        idleFor(3_000)
        assertEquals(MainActivity::class.java.name, nextStarted())

        val (failing, failListener) = waiting()
        val skip = failing.findViewById<TextView>(R.id.skip)
        failListener.onSplashLoadFail(error)
        // The first failure keeps skip hidden; the second shows it; the third goes on to the main
        // screen.
        assertEquals(View.GONE, skip.visibility)
        failListener.onSplashLoadFail(error)
        assertEquals(View.VISIBLE, skip.visibility)
        assertNull(nextStarted())
        failListener.onSplashLoadFail(error)
        assertEquals(MainActivity::class.java.name, nextStarted())

        val (skipped, skipListener) = waiting()
        repeat(2) { skipListener.onSplashLoadFail(error) }
        skipped.findViewById<TextView>(R.id.skip).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted())

        val (retried, retryListener) = waiting()
        retryListener.onSplashLoadFail(error)
        // 990 ms stays just under the 1 s retry delay, so nothing has started yet.
        idleFor(990)
        TestSupport.settle(300)
        assertNull(nextStarted())
        assertEquals(MainActivity::class.java.name, await { nextStarted() })
        assertTrue(retried.isFinishing)
    }
}
