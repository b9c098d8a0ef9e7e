/*
 * Exercises the ad and reward flows of the main screen under Robolectric. Each test first turns
 * the mod on or off with initialize, then opens the main screen with openMain. The assertions read
 * what the ad calls leave behind: an "AD" text view with its height or gravity, callback lists,
 * fragments found by tag and values in GlobalData. Results that arrive later on the looper are
 * read through await. setUp calls resetState before every test, because GlobalData and
 * KDApplication.ads are static state that every test reads.
 */
package com.fennodor.kedou

import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.fennodor.kedou.extensions.showBannerAd
import com.fennodor.kedou.extensions.showFeedAd
import com.fennodor.kedou.extensions.showHalfScreenVideoAd
import com.fennodor.kedou.extensions.showRewardedVideoAd
import com.fennodor.kedou.model.entity.local.GlobalData
import com.fennodor.kedou.view.page.main.RewardDialog
import com.fennodor.kedou.view.page.splash.SplashActivity
import com.fennodor.kedou.view.page.splash.SplashAdActivity
import com.fennodor.kedou.view.widget.NoAdDialog
import com.fennodor.kedou.view.widget.common.CommonDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AdsAndRewardsTest {

    @Before
    fun setUp() = resetState()

    /**
     * Truncates the dimension to whole pixels so it compares equal with the integer layout height
     * that adHeight returns.
     */
    private fun px(activity: Activity, dimen: Int) = activity.resources.getDimension(dimen).toInt()

    /** Height of the stand-in's "AD" view shown in [group], if one is there. */
    private fun adHeight(group: ViewGroup): Int? =
        (group.getChildAt(0) as? TextView)?.takeIf { it.text == "AD" }?.layoutParams?.height

    /** Job 17, and mod on vs off on the main screen: ads and callbacks with mod on, hidden containers without. */
    @Test
    fun adsShowOnlyWhileModOn() {
        initialize(true)
        val (act, main) = openMain()
        val group = main.groupExpressLayout
        // The first ad on the main screen is expected at the dp_82 height; await hands back that
        // height once adHeight finds the "AD" view.
        assertEquals(px(act, R.dimen.dp_82), await { adHeight(group) })
        assertEquals(View.VISIBLE, main.btnRewardAd.visibility)
        showFeedAd(act, group)
        // Showing a feed ad into the same group replaces the first ad with one of dp_290 height,
        // so the wait is for that height and not for any ad.
        await { adHeight(group) == px(act, R.dimen.dp_290) }
        val content = act.findViewById<FrameLayout>(android.R.id.content)
        showBannerAd(act)
        // The banner is looked for as the last child of the content frame, recognised by its "AD"
        // text.
        val banner = await { (content.getChildAt(content.childCount - 1) as? TextView)?.takeIf { it.text == "AD" } }
        assertEquals(Gravity.BOTTOM, (banner.layoutParams as FrameLayout.LayoutParams).gravity)
        val results = mutableListOf<String>()
        showRewardedVideoAd(act) { results += "reward $it" }
        showHalfScreenVideoAd(act) { results += "closed" }
        // Neither callback has run during the show calls. The later set comparison ignores the
        // order in which the two arrive.
        assertTrue(results.isEmpty())
        await { results.size == 2 }
        assertEquals(setOf("reward true", "closed"), results.toSet())

        initialize(false)
        val (off, offMain) = openMain()
        // A full second of looper time gives the screen every chance to load an ad, so the GONE
        // and INVISIBLE checks below show that none came.
        idleFor(1_000)
        assertEquals(View.GONE, offMain.groupExpressLayout.visibility)
        assertEquals(View.INVISIBLE, offMain.btnRewardAd.visibility)
        assertNull(offMain.childFragmentManager.findFragmentByTag("rewardDialog"))
        // The container is forced visible first, so that showFeedAd hiding it again can be
        // observed.
        offMain.groupExpressLayout.visibility = View.VISIBLE
        showFeedAd(off, offMain.groupExpressLayout)
        assertEquals(View.GONE, offMain.groupExpressLayout.visibility)
        val offContent = off.findViewById<FrameLayout>(android.R.id.content)
        val children = offContent.childCount
        showBannerAd(off)
        results.clear()
        showRewardedVideoAd(off) { results += "reward $it" }
        showHalfScreenVideoAd(off) { results += "closed" }
        // With the mod off, both callbacks have already run in call order right after the calls,
        // so the list is compared as an ordered list.
        assertEquals(listOf("reward true", "closed"), results)
        TestSupport.settle(300)
        // An unchanged child count after 300 ms shows that showBannerAd added no view.
        assertEquals(children, offContent.childCount)
    }

    /** Job 18: reward video -> NoAdDialog -> second reward -> no-ad date stored and the toast of 0x7f11001d. */
    @Test
    fun noAdRewardStoresDateAndToasts() {
        initialize(true)
        val (act, main) = openMain()
        // Taken before the click, so the no-ad timestamp stored later must be at least this value.
        val start = System.currentTimeMillis()
        main.btnRewardAd.performClick()
        val dialog = await { main.childFragmentManager.findFragmentByTag("noAdDialog") as NoAdDialog? }
        // While the dialog is open, nothing has been stored yet; only confirming it and the second
        // reward write the date.
        assertEquals(0L, GlobalData.getNoAdReward())
        dialog.getConfirmButton().performClick()
        val toast = await { ShadowToast.getLatestToast() }
        // The toast has a custom view, so its text is read from txt_toast_message rather than from
        // the toast itself.
        assertEquals(act.getString(0x7f11001d), toast.view!!.findViewById<TextView>(R.id.txt_toast_message).text.toString())
        assertTrue(GlobalData.getNoAdReward() >= start)
    }

    /** Job 19: reward video -> refreshAfterActivation -> failure dialog without the reward, success dialog (restart) with it. */
    @Test
    fun activationSuccessAndFailureDialogs() {
        initialize(true)
        val (act, main) = openMain()
        // Picks the last CommonDialog whose window is still showing, so dialogs dismissed earlier
        // are never matched.
        fun shown() = act.supportFragmentManager.fragments.filterIsInstance<CommonDialog>()
            .lastOrNull { it.dialog?.isShowing == true }

        // The stand-in always verifies the reward; withdrawing it right after the video (its close is
        // reported 200 ms later) stands for a video not watched to the end.
        main.btnRewardAdWy.performClick()
        // Runs the work posted by the click, so the video has started before hasReward is
        // withdrawn.
        shadowOf(Looper.getMainLooper()).idle()
        KDApplication.ads!!.hasReward = false
        val failed = await { shown() }
        assertEquals("激活失败！", failed.getTitleView().text.toString())
        failed.requireView().findViewById<View>(R.id.ok).performClick()

        // Hidden first, so that the success path making btnRewardAd visible again can be seen.
        main.btnRewardAd.visibility = View.INVISIBLE
        main.btnRewardAdWy.performClick()
        val done = await { shown()?.takeIf { it.getTitleView().text.toString() == "激活成功！" } }
        assertEquals(View.VISIBLE, main.btnRewardAd.visibility)
        // The click is wrapped in assertExits because confirming the success dialog is expected to
        // exit.
        assertExits { done.requireView().findViewById<View>(R.id.ok).performClick() }
    }

    /** Job 20: the offer after start; accept -> loading + reward video -> interstitial; decline -> half-screen video -> refresh. */
    @Test
    fun rewardOfferAcceptAndDecline() {
        initialize(true)
        val (act, main) = openMain()
        val offer = await { main.childFragmentManager.findFragmentByTag("rewardDialog") as RewardDialog? }
        // Preloaded and awaited before accepting. halfScreenPreload later returning null shows
        // that the accept path used this ad.
        KDApplication.ads!!.preloadHalfScreenVideoAd(act)
        await { halfScreenPreload() }
        offer.requireView().findViewById<View>(R.id.btnRewardAccept).performClick()
        // The loading layout shows at once on accept, before any ad callback comes back.
        assertEquals(View.VISIBLE, act.loadingLayout!!.visibility)
        await { act.loadingLayout!!.visibility == View.GONE && halfScreenPreload() == null }

        val (_, second) = openMain()
        val again = await { second.childFragmentManager.findFragmentByTag("rewardDialog") as RewardDialog? }
        // Cleared so that the refresh after declining shows up as valuePages turning to "1".
        second.valuePages.text = ""
        again.requireView().findViewById<View>(R.id.btnRewardDecline).performClick()
        // Declining does not refresh synchronously; the text changes only later.
        assertEquals("", second.valuePages.text.toString())
        await { second.valuePages.text.toString() == "1" }
    }

    /** Job 21: back to the foreground -> SplashAdActivity -> AppEvent(2) -> feed ad; not over the splash, not with mod off. */
    @Test
    fun backToForegroundShowsSplashAdThenFeedAd() {
        initialize(true)
        val app = KDApplication.instance
        val owner = ProcessLifecycleOwner.get()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        app.onStateChanged(owner, Lifecycle.Event.ON_START)
        // With SplashActivity on screen, a foreground event starts no activity.
        assertNull(nextStarted())

        val (act, main) = openMain()
        await { adHeight(main.groupExpressLayout) }
        // Drains every start queued so far, so the next started intent is the one caused by the
        // ON_START below.
        while (nextStarted() != null) Unit
        app.onStateChanged(owner, Lifecycle.Event.ON_START)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SplashAdActivity::class.java.name, intent.component!!.className)
        val splashAd = Robolectric.buildActivity(SplashAdActivity::class.java, intent).setup().get()
        await { adHeight(main.groupExpressLayout) == px(act, R.dimen.dp_290) }
        // The splash ad activity has already finished itself once the feed ad is on the main
        // screen.
        assertTrue(splashAd.isFinishing)

        initialize(false)
        app.onStateChanged(owner, Lifecycle.Event.ON_START)
        // With the mod off, coming back to the foreground starts nothing.
        assertNull(nextStarted())
    }
}
