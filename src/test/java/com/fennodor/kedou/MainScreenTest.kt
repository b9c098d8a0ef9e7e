package com.fennodor.kedou

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.fennodor.kedou.database.AddWebDataManager
import com.fennodor.kedou.database.CollectDataManager
import com.fennodor.kedou.database.HistoryDataManager
import com.fennodor.kedou.extensions.buildSearchUrl
import com.fennodor.kedou.model.entity.bean.HistoryData
import com.fennodor.kedou.view.page.collect.CollectFragment
import com.fennodor.kedou.view.page.collect.CollectHistoryActivity
import com.fennodor.kedou.model.entity.local.GlobalData
import com.fennodor.kedou.view.page.main.ClearHistoryDialog
import com.fennodor.kedou.view.page.main.FontSizeDialog
import com.fennodor.kedou.view.page.main.HomeWebAdapter
import com.fennodor.kedou.view.page.main.MainActivity
import com.fennodor.kedou.view.page.main.MainFragment
import com.fennodor.kedou.view.page.main.MenuDialog
import com.fennodor.kedou.view.page.main.search.SearchEngine
import com.fennodor.kedou.view.page.main.search.SearchEnginDialog
import com.fennodor.kedou.view.page.main.search.SearchFragment
import com.fennodor.kedou.view.page.main.webview.WebViewFragment
import com.lorlario.lamaiads.database.FennodorSettings
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs 3, 4, 5, 6, 9, 10, 12: the main screen from MainActivity, mod off (no initialize data stored). */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * Each test starts from the same stored settings, lists and seeded shortcuts, because they all
     * live in storage that outlasts a single activity.
     */
    @Before
    fun reset() = resetMain()

    /** Job 3: the grid shows the seeded home shortcuts with their icons, then the add cell. */
    @Test
    fun homeGridShowsSeededShortcutsThenAddCell() {
        val mf = launchMain().main
        // cell() needs a laid-out holder for every position, so all ten cells must fit on the test
        // screen; one off screen makes cell() throw.
        val cells = (0 until mf.v<RecyclerView>(R.id.recyclerView).adapter!!.itemCount).map { mf.cell(R.id.recyclerView, it) }
        assertEquals(
            listOf("百度", "新华网", "小说", "电影", "爱奇艺", "芒果TV", "搜狐视频", "腾讯视频", "AcFun", "添加"),
            cells.map { it.text(R.id.titleView) }
        )
        // createdFromResId names the resource the drawable was loaded from, so the icon is checked
        // without comparing bitmaps.
        val icon = { i: Int -> shadowOf(cells[i].findViewById<ImageView>(R.id.iconView).drawable).createdFromResId }
        assertEquals(io.dcloud.uniapp.R.drawable.xh, icon(1))
        assertEquals(R.drawable.ic_main_add, icon(9))
        // a recycled cell that showed a shortcut, bound as the add cell, shows the add cell
        val grid = mf.v<RecyclerView>(R.id.recyclerView)
        // Rebinding the holder of shortcut 1 as position 9 shows that binding the add cell sets
        // both title and icon, instead of keeping the shortcut's.
        val holder = grid.findViewHolderForAdapterPosition(1) as HomeWebAdapter.ViewHolder
        (grid.adapter as HomeWebAdapter).bindViewHolder(holder, 9)
        assertEquals("添加", holder.titleView.text.toString())
        assertEquals(R.drawable.ic_main_add, shadowOf(holder.iconView.drawable).createdFromResId)
    }

    /** Job 4: a shortcut opens in the web view; back/forward follow its history; the page reaches the tab and history. */
    @Test
    fun shortcutOpensPageWithHistoryButtonsAndRecord() {
        val mf = launchMain().main
        mf.cell(R.id.recyclerView, 1).performClick()
        pump()
        val web = mf.webView
        val shadow = shadowOf(web)
        assertEquals("https://www.news.cn", shadow.lastLoadedUrl)
        // the page and a link on it load, reported as the web view reports them on a device
        shadow.pushEntryToHistory("https://www.news.cn")
        shadow.pushEntryToHistory("https://www.news.cn/a")
        shadow.webViewClient.onPageFinished(web, web.url)
        shadow.webChromeClient.onReceivedTitle(web, web.title)
        pump()
        // With two history entries and the second current, back is available (selected) and
        // forward is not.
        assertTrue(mf.btnLeft.isSelected)
        assertFalse(mf.btnRight.isSelected)
        // Only the finished page is recorded, once, even though two entries were pushed.
        assertEquals(listOf("https://www.news.cn/a"), HistoryDataManager.getAll().map { it.url })
        assertEquals("https://www.news.cn/a", mf.viewModel.getCurrentFragments().value!![0].title)
        mf.btnLeft.performClick()
        assertEquals("https://www.news.cn", web.url)
        mf.btnRight.performClick()
        assertEquals("https://www.news.cn/a", web.url)
        mf.btnHome.performClick()
        pump()
        // Home empties frameTopLayout, so the top fragment is null.
        assertNull(mf.top)
        // home also closes a page under the search page, and a page under the search's result page
        mf.cell(R.id.recyclerView, 1).performClick()
        pump()
        mf.openSearch()
        mf.btnHome.performClick()
        pump()
        assertNull(mf.top)
        mf.cell(R.id.recyclerView, 1).performClick()
        pump()
        val search = mf.openSearch()
        search.v<EditText>(R.id.inputSearch).setText("kedou")
        search.v<View>(R.id.btnSearch).performClick()
        pump()
        mf.btnHome.performClick()
        pump()
        assertNull(mf.top)
    }

    /** A tab preview from a page with no title yet keeps the tab's title; a landscape window's preview fits it. */
    @Test
    fun tabPreviewWithoutTitleAndInLandscape() {
        val act = launchMain()
        act.captureTabPreview(WebView(act))
        // Invalidating and pumping lets any posted draw or preview work run before the title is
        // read.
        act.window.decorView.invalidate()
        pump()
        assertEquals(act.getString(R.string.new_tab), act.main.viewModel.getCurrentFragments().value!![0].title)
        // The qualifier applies only to activities launched afterwards, so a second activity is
        // needed to get a landscape window.
        RuntimeEnvironment.setQualifiers("+land")
        val land = launchMain()
        val decor = land.window.decorView
        assertTrue(decor.height < decor.width)
        assertEquals(decor.height, land.main.viewModel.getCurrentFragments().value!![0].screen!!.height)
    }

    /** The search page (over a web page) survives the activity being re-created. */
    @Test
    fun searchOverPageSurvivesRecreation() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        pump(400)
        controller.get().main.v<View>(R.id.btn_baidu).performClick()
        pump()
        controller.get().main.openSearch()
        // After recreation both fragments must come back from saved state, with neither dropped.
        controller.recreate()
        pump()
        val restored = controller.get().supportFragmentManager.fragments.filterIsInstance<MainFragment>()
            .flatMap { it.childFragmentManager.fragments }
        assertTrue(restored.any { it is SearchFragment } && restored.any { it is WebViewFragment })
    }

    /** Menu "pick a file": the chosen file opens in the web view. */
    @Test
    fun pickedFileOpensAsPage() {
        val act = launchMain()
        act.main.openMenu().tap(R.id.menuFile)
        val picker = shadowOf(act).nextStartedActivityForResult
        // Robolectric returns no result on its own; the picker's result is fed back as a content
        // URI.
        shadowOf(act).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://files/page.html")))
        pump()
        assertEquals("content://files/page.html", shadowOf(act.main.webView).lastLoadedUrl)
    }

    /** Job 5: typed search opens the engine's result page; history (newest first) and server hot words show; clear. */
    @Test
    fun searchShowsHistoryAndHotWordsAndOpensResults() {
        val mf = launchMain().main
        var search = mf.openSearch()
        search.v<EditText>(R.id.inputSearch).setText("kotlin 协程")
        search.v<View>(R.id.btnSearch).performClick()
        pump()
        // The words are encoded with the space as %20, not +, and each Chinese character as its
        // UTF-8 bytes.
        assertEquals("https://www.baidu.com/s?wd=kotlin%20%E5%8D%8F%E7%A8%8B", shadowOf(mf.webView).lastLoadedUrl)
        mf.btnHome.performClick()
        search = mf.openSearch()
        // Hot words come from the server, so background work is given time before the list is
        // read.
        TestSupport.settle(1500)
        assertEquals("kotlin 协程", search.cell(R.id.historyRecyclerView, 0).text(R.id.historyTitle))
        val hot = search.cell(R.id.recyclerView, 0)
        assertEquals("天气预报", hot.text(R.id.hotTitle))
        hot.performClick()
        pump()
        assertEquals("https://www.baidu.com/s?wd=%E5%A4%A9%E6%B0%94%E9%A2%84%E6%8A%A5", shadowOf(mf.webView).lastLoadedUrl)
        // The newest search comes first.
        assertEquals(listOf("天气预报", "kotlin 协程"), GlobalData.getSearchHistory())
        mf.btnHome.performClick()
        search = mf.openSearch()
        search.v<View>(R.id.btnClearHistory).performClick()
        // A cleared history reads as null, not as an empty list.
        assertNull(GlobalData.getSearchHistory())
        assertEquals(View.GONE, search.v<View>(R.id.searchHistoryGroup).visibility)
    }

    /** Job 6: the chosen engine sets the icon and the next search URL, also in a new activity (restart). */
    @Test
    fun chosenSearchEngineSurvivesRestart() {
        val act = launchMain()
        val search = act.main.openSearch()
        search.btnSearchEngine.performClick()
        pump()
        val dialog = act.supportFragmentManager.findFragmentByTag("search_engine_dialog") as SearchEnginDialog
        dialog.btnBing.performClick()
        pump()
        // The engine is stored as its ordinal, so reordering SearchEngine changes what stored
        // values mean.
        assertEquals(SearchEngine.BING.ordinal, FennodorSettings.searchEngine)
        assertEquals(R.mipmap.search_engine_bing, shadowOf(search.btnSearchEngine.drawable).createdFromResId)
        // A new activity must read the engine from settings, not from the old fragment.
        val mf = launchMain().main
        val again = mf.openSearch()
        assertEquals(R.mipmap.search_engine_bing, shadowOf(again.btnSearchEngine.drawable).createdFromResId)
        again.v<EditText>(R.id.inputSearch).setText("abc")
        again.v<View>(R.id.btnSearch).performClick()
        pump()
        assertEquals("https://www.bing.com/search?q=abc", shadowOf(mf.webView).lastLoadedUrl)
    }

    /** Job 9: the font size dialog's + button changes the page's text zoom and the size is kept for a new activity. */
    @Test
    fun fontSizeFollowsDialogAndIsKept() {
        val act = launchMain()
        val mf = act.main
        mf.v<View>(R.id.btn_baidu).performClick()
        pump()
        // resetMain sets font size 4, which gives text zoom 100; one + step makes size 5 and zoom
        // 110.
        assertEquals(100, mf.webView.settings.textZoom)
        mf.openMenu().tap(R.id.menuFontSize)
        val dialog = act.supportFragmentManager.findFragmentByTag("fontSizeDialog") as FontSizeDialog
        dialog.enlargeButton.performClick()
        assertEquals(5, FennodorSettings.fontSize)
        // The new zoom reaches the page that is already open, not only later pages.
        assertEquals(110, mf.webView.settings.textZoom)
        val again = launchMain().main
        again.v<View>(R.id.btn_baidu).performClick()
        pump()
        assertEquals(110, again.webView.settings.textZoom)
    }

    /** Job 10: with nothing chosen confirm only closes; with choices exactly those kinds are removed, with the toast. */
    @Test
    fun clearDataRemovesExactlyTheChosenKinds() {
        val act = launchMain()
        val mf = act.main
        HistoryDataManager.add(HistoryData(title = "t", url = "https://a.cn"))
        GlobalData.saveSearchHistory("词")
        CookieManager.getInstance().setCookie("https://a.cn", "k=v")
        // No cache option is chosen below, so this file must survive the clear.
        val cached = File(act.cacheDir, "page.bin").apply { writeText("x") }
        val open = {
            mf.openMenu().tap(R.id.menuClearHistory)
            mf.childFragmentManager.findFragmentByTag("clearHistoryDialog") as ClearHistoryDialog
        }
        var dialog = open()
        // With nothing chosen, confirm only closes the dialog; all three kinds of data stay.
        dialog.tap(R.id.confirmButton)
        assertFalse(dialog.isAdded)
        assertEquals(1, HistoryDataManager.getAll().size)
        assertEquals(listOf("词"), GlobalData.getSearchHistory())
        assertTrue(CookieManager.getInstance().hasCookies())
        dialog = open()
        // The choices are toggled first; confirm last applies them and closes the dialog.
        listOf(R.id.clearHistoryButton, R.id.cookiesButton, R.id.inputRecordButton, R.id.confirmButton).forEach { dialog.tap(it) }
        assertFalse(dialog.isAdded)
        assertTrue(HistoryDataManager.getAll().isEmpty())
        assertNull(GlobalData.getSearchHistory())
        assertFalse(CookieManager.getInstance().hasCookies())
        assertTrue(cached.exists())
        assertEquals(act.getString(R.string.clear_history_success), toastText())
    }

    /** Job 12: the web page's collect button stores the page; the collect list opened from the menu shows it. */
    @Test
    fun collectButtonStoresThePage() {
        val act = launchMain()
        val mf = act.main
        mf.v<View>(R.id.btn_baidu).performClick()
        pump()
        (mf.top as WebViewFragment).v<View>(R.id.btnCollect).performClick()
        assertEquals(act.getString(R.string.collect_success), toastText())
        mf.openMenu().tap(R.id.menuCollect)
        // Robolectric does not launch started activities, so the collect list is built from the
        // intent the menu started.
        val list = Robolectric.buildActivity(CollectHistoryActivity::class.java, shadowOf(act).nextStartedActivity).setup().get()
        pump()
        val fragment = list.supportFragmentManager.fragments.first { it is CollectFragment }
        assertEquals("https://www.baidu.com", fragment.cell(R.id.collect_recycler_view, 0).text(R.id.collect_item_url))
    }

    /** Rule of job 4: nothing is written to the history while private browsing. */
    @Test
    fun privateBrowsingWritesNoHistory() {
        FennodorSettings.isPrivateBrowsing = true
        val mf = launchMain().main
        mf.v<View>(R.id.btn_baidu).performClick()
        pump()
        // The callback is fired by hand; with private browsing on it must still write nothing.
        shadowOf(mf.webView).webViewClient.onPageFinished(mf.webView, "https://www.baidu.com")
        assertTrue(HistoryDataManager.getAll().isEmpty())
    }

    /** Rule of job 5: the search history keeps the 10 newest, newest first; clearing empties it. */
    @Test
    fun searchHistoryKeepsTenNewestFirst() {
        (1..12).forEach { GlobalData.saveSearchHistory("w$it") }
        // After saving w1 to w12, the 10 newest remain, newest first: w12 down to w3.
        assertEquals((12 downTo 3).map { "w$it" }, GlobalData.getSearchHistory())
        GlobalData.clearSearchHistory()
        assertNull(GlobalData.getSearchHistory())
    }

    /** Rule of jobs 5, 6: each engine's URL with the words encoded; an unknown engine value means Baidu. */
    @Test
    fun searchUrlPerEngine() {
        val prefixes = listOf(
            "https://www.baidu.com/s?wd=", "https://www.so.com/s?q=",
            "www.wuzhuiso.com/s?ie=utf-8&fr=www.wuzuiso.com&src=home_www.wuzuiso.com&q=",
            "https://www.bing.com/search?q=", "https://quark.sm.cn/s?q=", "https://www.google.com/search?q="
        )
        SearchEngine.values().forEach {
            FennodorSettings.searchEngine = it.ordinal
            // "a b&c" becomes a%20b%26c; the & is encoded so it cannot split the query.
            assertEquals(prefixes[it.ordinal] + "a%20b%26c", buildSearchUrl("a b&c"))
        }
        // 99 matches no ordinal, so the Baidu prefix is used.
        FennodorSettings.searchEngine = 99
        assertEquals(prefixes[0] + "x", buildSearchUrl("x"))
    }

    /** Rule: the click throttle allows 3 calls within 10 s. */
    @Test
    fun clickThrottleAllowsThreeWithinTenSeconds() {
        val fragment = MainFragment()
        // A fresh, unattached fragment gets three true results and then false for four calls in a
        // row.
        assertEquals(listOf(true, true, true, false), List(4) { fragment.isClickAllowed() })
    }
}

/** Clean state: settings, history, collect, search history, the seeded shortcuts; the API stand-in running. */
internal fun resetMain() {
    // The value is unused; it is read so the server is set up before any request.
    TestSupport.server
    FennodorSettings.searchEngine = 0
    FennodorSettings.fontSize = 4
    FennodorSettings.isPrivateBrowsing = false
    FennodorSettings.fragmentStyle = 0
    // The lists are cleared before the defaults are inserted, so the grid holds exactly the seeded
    // shortcuts.
    HistoryDataManager.clear()
    CollectDataManager.clear()
    GlobalData.clearSearchHistory()
    AddWebDataManager.clear()
    KDApplication.instance.insertDefaultWebData()
}

internal fun pump(millis: Long = 300) {
    // Advances the main looper's clock; settle then gives work off the main thread time to finish.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    TestSupport.settle(40)
}

/**
 * The 400 ms pump lets work posted during setup run before the test touches the screen.
 */
internal fun launchMain(): MainActivity =
    Robolectric.buildActivity(MainActivity::class.java).setup().get().also { pump(400) }

/** The tab the user sees: the last visible MainFragment. */
internal val MainActivity.main: MainFragment
    get() = supportFragmentManager.fragments.filterIsInstance<MainFragment>().last { it.isVisible }

/**
 * The fragment in frameTopLayout; null when the home grid shows.
 */
internal val MainFragment.top: Fragment? get() = childFragmentManager.findFragmentById(R.id.frameTopLayout)

internal val MainFragment.webView: WebView get() = (top as WebViewFragment).v(R.id.webView)

/**
 * For dialog fragments, views are looked up in the dialog's window.
 */
internal fun <T : View> Fragment.v(id: Int): T =
    if (this is DialogFragment) requireDialog().findViewById(id) else requireView().findViewById(id)

internal fun MainFragment.openSearch(): SearchFragment {
    // The cast below throws if the search page did not open on top.
    btnSearch.performClick()
    pump()
    return top as SearchFragment
}

internal fun MainFragment.openMenu(): MenuDialog {
    btnMenu.performClick()
    pump()
    return childFragmentManager.findFragmentByTag("menuDialog") as MenuDialog
}

internal fun DialogFragment.tap(id: Int) {
    v<View>(id).performClick()
    pump()
}

/**
 * Throws a NullPointerException when the position has no laid-out holder.
 */
internal fun Fragment.cell(list: Int, position: Int): View =
    v<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView

internal fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/**
 * Reads the custom toast layout; null when there is no toast or it has no custom view.
 */
internal fun toastText(): String? =
    ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.txt_toast_message)?.text?.toString()
