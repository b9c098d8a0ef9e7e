/*
 * Covers the collect and history list, the home shortcuts, preset seeding and QR scanning by
 * driving MainActivity and the activities it starts. MainDriver holds the shared steps: it starts
 * the main screen, taps menu entries and builds the started activity from its intent. It then
 * hands the child's result code and intent back to the main activity, as the system would deliver
 * them. Every test starts from reset with the collect, history and shortcut tables emptied and the
 * presets seeded again, so results do not depend on test order.
 */
package com.fennodor.kedou

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.fennodor.kedou.database.AddWebDataManager
import com.fennodor.kedou.database.CollectDataManager
import com.fennodor.kedou.database.HistoryDataManager
import com.fennodor.kedou.model.entity.bean.CollectData
import com.fennodor.kedou.model.entity.bean.HistoryData
import com.fennodor.kedou.model.entity.local.GlobalData
import com.fennodor.kedou.model.entity.response.InitializeData
import com.fennodor.kedou.view.page.addtab.AddWebActivity
import com.fennodor.kedou.view.page.collect.CollectHistoryActivity
import com.fennodor.kedou.view.page.main.MainActivity
import com.fennodor.kedou.view.page.main.MainFragment
import com.fennodor.kedou.view.page.main.MenuDialog
import com.fennodor.kedou.view.page.main.webview.WebViewFragment
import com.fennodor.kedou.view.page.scan.ScanQRActivity
import com.fennodor.kedou.view.widget.common.CommonDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.lorlario.lamaiads.database.FennodorSettings
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** Drives the main screen and the screens it starts, feeding results back as the app receives them. */
internal object MainDriver {
    /**
     * The cast fails at once if the test application is not a KDApplication.
     */
    val app get() = RuntimeEnvironment.getApplication() as KDApplication

    /** Mod off (no ads), logged out, no search history, Baidu, normal browsing. */
    fun reset() {
        // Read only for its effect; the value itself is unused.
        TestSupport.server
        GlobalData.putJsonData(InitializeData("off", ""))
        GlobalData.loginOut()
        GlobalData.clearSearchHistory()
        // Index 0 is the engine whose URL prefix the scan test below expects.
        FennodorSettings.searchEngine = 0
        FennodorSettings.isPrivateBrowsing = false
    }

    /**
     * With the default of zero, idleFor runs only the tasks already due, without moving the clock.
     */
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun start(): MainFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(500)
        // The 500 ms of looper time lets MainActivity add its MainFragment; first() throws if none
        // is there.
        return main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().first()
    }

    /** Taps a menu entry; returns the activity it started, if any. */
    fun menu(f: MainFragment, id: Int): Intent? {
        f.btnMenu.performClick()
        // Idling after the tap lets the menu dialog be added before it is looked up by tag.
        idle()
        (f.childFragmentManager.findFragmentByTag("menuDialog") as MenuDialog).findContentView<View>(id)!!.performClick()
        idle()
        // Returns and removes the last started intent, or null when the entry started nothing.
        return shadowOf(app).nextStartedActivity
    }

    fun <A : Activity> open(intent: Intent, cls: Class<A>): A =
        Robolectric.buildActivity(cls, intent).setup().get().also { idle(500) }

    fun feedBack(f: MainFragment, request: Intent, child: Activity) {
        // The child's result goes back together with the original request intent, which is how the
        // main activity can tell which request it answers.
        shadowOf(f.requireActivity()).receiveResult(request, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        idle(500)
    }

    fun loadedUrl(f: MainFragment): String? {
        // The cast fails if frameTopLayout holds no WebViewFragment, for example while the home
        // page is shown.
        val web = f.childFragmentManager.findFragmentById(R.id.frameTopLayout) as WebViewFragment
        // lastLoadedUrl is the last URL passed to loadUrl; no page is fetched.
        return shadowOf(web.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl
    }

    fun toast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.txt_toast_message)?.text?.toString()

    fun confirm(a: FragmentActivity) {
        (a.supportFragmentManager.findFragmentByTag("commonFragment") as CommonDialog).findView(R.id.ok)!!.performClick()
        idle()
    }

    /** Pumps the main looper in real time (server calls) until [done], at most 10 s. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Runs the looper in 50 ms real-time steps for up to 10 000 ms. done is checked once more
        // after the loop, so a miss fails with the message.
        while (!done() && System.currentTimeMillis() < end) TestSupport.settle(50)
        assertTrue("condition not reached", done())
    }

    fun RecyclerView.row(position: Int): View {
        // Scrolls first, because findViewHolderForAdapterPosition returns null for a row that is
        // not laid out.
        scrollToPosition(position)
        idle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }
}

@RunWith(RobolectricTestRunner::class)
class ListsAndShortcutsTest {
    private val app get() = MainDriver.app

    @Before
    fun setUp() {
        MainDriver.reset()
        CollectDataManager.clear()
        HistoryDataManager.clear()
        AddWebDataManager.clear()
        // Runs after the shortcut table is cleared, because presets go only into an empty table,
        // as presetsSeededOnlyIntoEmptyTable checks.
        app.insertDefaultWebData()
    }

    /** Job 11: menu -> collect list -> tapped entry -> RESULT_OK "url" -> the main screen opens it. */
    @Test
    fun collectEntryOpensOnMainScreen() = with(MainDriver) {
        CollectDataManager.add(CollectData(title = "甲", url = "https://a.example/1"))
        CollectDataManager.add(CollectData(title = "乙", url = "https://b.example/2"))
        val f = start()
        val request = menu(f, R.id.menuCollect)!!
        val list = open(request, CollectHistoryActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.collect_recycler_view)
        assertEquals(2, rv.adapter!!.itemCount)
        rv.row(1).performClick()
        assertTrue(list.isFinishing)
        assertEquals("https://b.example/2", shadowOf(list).resultIntent.getStringExtra("url"))
        feedBack(f, request, list)
        // Delivering the result makes the main screen load that URL in its web view.
        assertEquals("https://b.example/2", loadedUrl(f))
    }

    /** Edit mode, select all, tap-to-select and delete act on the page shown only; empty view when emptied. */
    @Test
    fun editSelectAndDeleteActOnShownPage() = with(MainDriver) {
        CollectDataManager.add(CollectData(title = "甲", url = "https://a.example/1"))
        CollectDataManager.add(CollectData(title = "乙", url = "https://b.example/2"))
        HistoryDataManager.add(HistoryData(title = "丙", url = "https://c.example/3"))
        val a = open(Intent(app, CollectHistoryActivity::class.java), CollectHistoryActivity::class.java)
        fun click(id: Int) = a.findViewById<View>(id).performClick().also { idle(500) }
        // Switches to the history page, enters edit mode, selects all and deletes; only the
        // history table is emptied.
        click(R.id.collect_btn_history)
        click(R.id.collect_btn_setting)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.collect_bottom_group).visibility)
        click(R.id.collect_btn_pick)
        click(R.id.collect_btn_delete)
        assertTrue(HistoryDataManager.getAll().isEmpty())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.empty_view).visibility)
        assertEquals(2, CollectDataManager.getAll().size)
        click(R.id.collect_btn_collect)
        // Still in edit mode on the collect page, tapping row 0 selects "甲" instead of opening it,
        // so the list stays open and delete removes only that entry.
        a.findViewById<RecyclerView>(R.id.collect_recycler_view).row(0).performClick()
        assertFalse(a.isFinishing)
        click(R.id.collect_btn_delete)
        assertEquals(listOf("乙"), CollectDataManager.getAll().map { it.title })
        assertEquals(1, a.findViewById<RecyclerView>(R.id.collect_recycler_view).adapter!!.itemCount)
    }

    /** Job 13: home "add" cell -> AddWebActivity -> pick a shortcut -> RESULT_OK -> the home grid shows it. */
    @Test
    fun addedShortcutShowsOnHomeGrid() = with(MainDriver) {
        val f = start()
        val grid = f.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val before = grid.adapter!!.itemCount
        // The add cell is the last row of the grid, at index before - 1.
        grid.row(before - 1).performClick()
        val request = shadowOf(app).nextStartedActivity
        val add = open(request, AddWebActivity::class.java)
        val rv = add.findViewById<RecyclerView>(R.id.add_web_recycler_view)
        (0 until rv.childCount).map(rv::getChildAt)
            .first { it.findViewById<TextView>(R.id.add_web_item_title)?.text == "百度视频" }.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // The grid is unchanged until the result reaches the main screen.
        assertEquals(before, grid.adapter!!.itemCount)
        feedBack(f, request, add)
        assertEquals(before + 1, grid.adapter!!.itemCount)
        // The new cell's grid position is the shortcut's index in getAllAddData, so the grid is
        // expected to follow that list's order.
        val pos = AddWebDataManager.getAllAddData().indexOfFirst { it.title == "百度视频" }
        assertEquals("百度视频", grid.row(pos).findViewById<TextView>(R.id.titleView).text)
    }

    /** Presets go only into an empty table; a shortcut already on home is refused with a toast. */
    @Test
    fun presetsSeededOnlyIntoEmptyTable() = with(MainDriver) {
        val seeded = AddWebDataManager.getAll()
        // Deleting one preset leaves the table non-empty, so the seeding call that follows adds
        // nothing back.
        AddWebDataManager.delete(seeded[0])
        app.insertDefaultWebData()
        assertEquals(seeded.size - 1, AddWebDataManager.getAll().size)
        AddWebDataManager.clear()
        app.insertDefaultWebData()
        // Seeding an empty table gives the same titles in the same order as the first seeding.
        assertEquals(seeded.map { it.title }, AddWebDataManager.getAll().map { it.title })

        val add = open(Intent(app, AddWebActivity::class.java), AddWebActivity::class.java)
        val rv = add.findViewById<RecyclerView>(R.id.add_web_recycler_view)
        (0 until rv.childCount).map(rv::getChildAt)
            .first { it.findViewById<TextView>(R.id.add_web_item_title)?.text == "百度" }.performClick()
        // The shortcut is already on home, so the pick is refused with a toast and the activity
        // stays open.
        assertEquals(add.getString(R.string.add_web_already), toast())
        assertFalse(add.isFinishing)
    }

    /** Job 14: camera granted -> ScanQRActivity -> decoded text as "scanQRCode" -> opened like a search. */
    @Test
    fun scannedTextOpensAsSearch() = with(MainDriver) {
        // Granting the camera first lets the scan button start ScanQRActivity directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val f = start()
        f.btnScan.performClick()
        idle()
        val request = shadowOf(app).nextStartedActivity
        val scan = open(request, ScanQRActivity::class.java)
        val view = scan.findViewById<DecoratedBarcodeView>(R.id.scan_barcode_view).barcodeView
        // no camera frames here: hand the decoder's result to the view the way its decoder thread does
        val result = BarcodeResult(Result("kedou 扫码", null, null, BarcodeFormat.QR_CODE), null)
        // Reads the view's private result handler by reflection; the zxing_decode_succeeded
        // message carries the BarcodeResult, as the decoder thread would send it.
        ReflectionHelpers.getField<Handler>(view, "resultHandler")
            .obtainMessage(com.google.zxing.client.android.R.id.zxing_decode_succeeded, result).sendToTarget()
        idle()
        assertTrue(scan.isFinishing)
        feedBack(f, request, scan)
        // The text is encoded with Uri.encode, so the space becomes %20 after the search prefix.
        assertEquals("https://www.baidu.com/s?wd=" + Uri.encode("kedou 扫码"), loadedUrl(f))
        // The scanned text becomes the newest entry of the search history, at index 0.
        assertEquals("kedou 扫码", GlobalData.getSearchHistory()!![0])
    }

    /** Camera denied -> tip dialog -> its confirm opens this app's settings page. */
    @Test
    fun deniedCameraLeadsToAppSettings() = with(MainDriver) {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val f = start()
        val main = f.requireActivity()
        f.btnScan.performClick()
        idle()
        val asked = shadowOf(main).lastRequestedPermission
        // Robolectric does not answer permission requests, so the recorded request is answered
        // here with PERMISSION_DENIED through onRequestPermissionsResult.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        // Confirms the tip dialog shown under the "commonFragment" tag.
        confirm(main)
        val settings = shadowOf(app).nextStartedActivity
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.action)
        // The settings intent targets this package through a "package:" data URI.
        assertEquals("package:" + app.packageName, settings.dataString)
    }
}
