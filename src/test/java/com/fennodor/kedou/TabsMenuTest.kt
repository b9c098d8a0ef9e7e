/*
 * Drives the main screen's tab list and menu through their own buttons and checks the page count,
 * which tab fragment shows, and what each menu entry starts or opens. Every test starts with
 * resetMain and launchMain, and calls pump after each click before reading any state. The private
 * extensions wrap the repeated steps: reading the count text, opening the tab list from btnPages
 * and taking the fragment then on top, counting adapter items, and tapping a row's delete button.
 * Two tests also build MainViewModel on its own, outside any activity, and check the same tab
 * rules there.
 */
package com.fennodor.kedou

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.fennodor.kedou.view.page.collect.CollectHistoryActivity
import com.fennodor.kedou.view.page.login.LoginActivity
import com.fennodor.kedou.view.page.main.ClearHistoryDialog
import com.fennodor.kedou.view.page.main.FontSizeDialog
import com.fennodor.kedou.view.page.main.MainFragment
import com.fennodor.kedou.view.page.main.MainViewModel
import com.fennodor.kedou.view.page.main.newfragment.AddNewFragment
import com.lorlario.lamaiads.database.FennodorSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 7 (tabs) and 8 (menu) from MainActivity, with the tab rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class TabsMenuTest {

    /**
     * Runs before every test; the tests below change FennodorSettings.fragmentStyle and
     * isPrivateBrowsing, so each test relies on the state resetMain sets.
     */
    @Before
    fun reset() = resetMain()

    /**
     * The count shown in valuePages, read as a string, e.g. "2" once a second tab is added.
     */
    private val MainFragment.pages get() = v<TextView>(R.id.valuePages).text.toString()

    /**
     * The cast throws ClassCastException if the fragment on top after the click is not the tab
     * list.
     */
    private fun MainFragment.openTabs(): AddNewFragment {
        btnPages.performClick()
        pump()
        return top as AddNewFragment
    }

    /**
     * Counts the adapter's items, so it reflects what the list holds even before rows are redrawn.
     */
    private fun AddNewFragment.tabs() = v<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).adapter!!.itemCount

    /**
     * A delete that the tab rules refuse leaves the count unchanged; the tests check for this.
     */
    private fun AddNewFragment.delete(position: Int) {
        cell(R.id.recyclerView, position).findViewById<View>(R.id.centre_delete).performClick()
        pump()
    }

    /** Job 7: new tab, switch tabs, delete a tab; the page count on btnPages follows. */
    @Test
    fun newSelectDeleteTabsWithPageCount() {
        val act = launchMain()
        val first = act.main
        assertEquals("1", first.pages)
        // Adding a tab replaces the shown MainFragment with a new one; the old one stays added but
        // hidden, and the count goes from "1" to "2".
        first.openTabs().v<View>(R.id.btnAddNew).performClick()
        pump()
        val second = act.main
        assertNotSame(first, second)
        assertTrue(first.isHidden)
        assertEquals("2", second.pages)
        var tabs = second.openTabs()
        assertEquals(2, tabs.tabs())
        // Row 1 is the first tab here, so act.main goes back to that same instance.
        tabs.cell(R.id.recyclerView, 1).performClick()
        pump()
        assertSame(first, act.main)
        tabs = first.openTabs()
        // With first selected, row 0 is the second tab, which is why second is no longer added
        // afterwards.
        tabs.delete(0)
        assertEquals(1, tabs.tabs())
        assertEquals("1", first.pages)
        assertFalse(second.isAdded)
    }

    /** Rule of job 7: the selected tab and the last tab are not deleted, in both list styles and in the view model. */
    @Test
    fun selectedOrLastTabIsNeverDeleted() {
        val act = launchMain()
        act.main.openTabs().v<View>(R.id.btnAddNew).performClick()
        pump()
        var tabs = act.main.openTabs()
        // Row 0 is the new, selected tab, so the delete is refused and 2 tabs remain.
        tabs.delete(0)
        assertEquals(2, tabs.tabs())
        tabs.v<View>(R.id.btnSwitchStyle).performClick()
        pump()
        assertEquals(1, FennodorSettings.fragmentStyle)
        tabs.delete(0)
        assertEquals(2, tabs.tabs())
        // Row 1, the unselected tab, is deleted; the next delete targets the only tab left and is
        // refused.
        tabs.delete(1)
        assertEquals(1, tabs.tabs())
        tabs.delete(0)
        assertEquals(1, tabs.tabs())
        assertEquals("1", act.main.pages)

        // the view model keeps the same rules: with no tab selected the last one stays, a selected one stays
        val model = MainViewModel().apply { initFragments(); selectFragment(-1) }
        // Only the initial normal tab exists, so this delete is refused as the last one.
        model.deleteNormalFragment(0)
        model.addHomeFragment()
        // Two tabs now, and this delete is refused too, so the size checked below is 2, not 1.
        model.deleteNormalFragment(0)
        assertEquals(2, model.getNormalFragments().value!!.size)
    }

    /** Rule of job 7: two deletes in a row, before the list is redrawn, remove the two tabs tapped, in both styles. */
    @Test
    fun twoDeletesBeforeRedrawRemoveTheTappedTabs() {
        val act = launchMain()
        // Each pass adds three tabs to those left by the previous pass: 1+3=4, minus 2 gives 2;
        // then 2+3=5, minus 2 gives 3.
        for (style in 0..1) {
            repeat(3) {
                act.main.openTabs().v<View>(R.id.btnAddNew).performClick()
                pump()
            }
            val tabs = act.main.openTabs()
            if (style == 1) tabs.v<View>(R.id.btnSwitchStyle).performClick().also { pump() }
            // Copied with toList before the taps, so it keeps the row order that was in place when
            // the rows were tapped.
            val list = act.main.viewModel.getCurrentFragments().value!!.toList()
            // Both taps happen before pump, so the second one hits a row index from before the
            // first delete; the check below requires that it remove the tab originally at 2, not
            // the one that moved there.
            listOf(1, 2).map { tabs.cell(R.id.recyclerView, it) }.forEach { it.findViewById<View>(R.id.centre_delete).performClick() }
            pump()
            // E.g. [a, b, c, d] must become [a, d].
            assertEquals(list - list[1] - list[2], act.main.viewModel.getCurrentFragments().value)
            tabs.v<View>(R.id.btnBack).performClick()
            pump()
        }
    }

    /** Rule of job 7: private browsing shows its own tab list and count; back shows its tab. */
    @Test
    fun privateBrowsingPicksTheOtherTabList() {
        val act = launchMain()
        act.main.openTabs().v<View>(R.id.btnAddNew).performClick()
        pump()
        val normal = act.main
        var tabs = normal.openTabs()
        // The still-shown normal fragment now displays the private list's count of 1, although two
        // normal tabs exist.
        tabs.v<View>(R.id.btnPrivate).performClick()
        pump()
        assertTrue(FennodorSettings.isPrivateBrowsing)
        assertEquals(1, tabs.tabs())
        assertEquals("1", normal.pages)
        tabs.v<View>(R.id.btnBack).performClick()
        pump()
        // The fragment shown after back is the first entry of the private list.
        val private = act.main
        assertSame(normal.viewModel.getPrivateFragments().value!![0].fragment, private)
        tabs = private.openTabs()
        tabs.v<View>(R.id.btnNormal).performClick()
        pump()
        assertEquals(2, tabs.tabs())
        assertEquals("2", private.pages)
        // showTab finds a tab's fragment by its tag: the first normal and private tabs, made together, differ
        val models = List(20) { MainViewModel().apply { initFragments() } }
        assertTrue(models.all { it.getNormalFragments().value!![0].tag != it.getPrivateFragments().value!![0].tag })
    }

    /** Job 8: each menu entry does what its callback does; web entries only while a page shows. */
    @Test
    fun menuEntriesDoWhatTheirCallbacksDo() {
        val act = launchMain()
        val mf = act.main
        // nextStartedActivity takes the next queued start off the queue, so each check reads the
        // start made by the tap just before it.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var menu = mf.openMenu()
        // No page is loaded yet, so the web group stays hidden.
        assertEquals(View.GONE, menu.v<View>(R.id.groupWeb).visibility)
        menu.tap(R.id.menuUser)
        assertEquals(LoginActivity::class.java.name, app.nextStartedActivity.component!!.className)
        mf.openMenu().tap(R.id.menuCollect)
        val collect = app.nextStartedActivity
        assertEquals(CollectHistoryActivity::class.java.name, collect.component!!.className)
        // -1 is the fallback, so 0 shows the extra was actually set.
        assertEquals(0, collect.getIntExtra("page_position", -1))
        mf.openMenu().tap(R.id.menuFile)
        assertEquals(Intent.ACTION_GET_CONTENT, app.nextStartedActivity.action)
        mf.openMenu().tap(R.id.menuFontSize)
        // The font size dialog sits in the activity's fragment manager, whereas the clear-history
        // dialog below sits in MainFragment's child manager.
        assertTrue(act.supportFragmentManager.findFragmentByTag("fontSizeDialog") is FontSizeDialog)
        mf.openMenu().tap(R.id.menuClearHistory)
        assertTrue(mf.childFragmentManager.findFragmentByTag("clearHistoryDialog") is ClearHistoryDialog)
        mf.openMenu().tap(R.id.menuAddNew)
        assertTrue(mf.top is AddNewFragment)
        // Loads a page from the home screen so that the web group of the menu can show.
        mf.btnHome.performClick()
        mf.v<View>(R.id.btn_baidu).performClick()
        pump()
        val web = shadowOf(mf.webView)
        // Two history entries give back and forward somewhere to go: back lands on a.cn, and
        // forward returns to b.cn.
        web.pushEntryToHistory("https://a.cn")
        web.pushEntryToHistory("https://b.cn")
        menu = mf.openMenu()
        assertEquals(View.VISIBLE, menu.v<View>(R.id.groupWeb).visibility)
        menu.tap(R.id.menuBack)
        assertEquals("https://a.cn", mf.webView.url)
        mf.openMenu().tap(R.id.menuForward)
        assertEquals("https://b.cn", mf.webView.url)
        mf.openMenu().tap(R.id.menuRefresh)
        // One refresh tap must give exactly one reload.
        assertEquals(1, web.reloadInvocations)
        mf.openMenu().tap(R.id.menuHome)
        assertNull(mf.top)
    }
}
