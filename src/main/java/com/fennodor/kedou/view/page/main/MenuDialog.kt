/*
 * Built with the current screen status and whether a page is showing. initView hides the web group
 * unless both hold, then sends every entry, the top area and the close button to one onClick.
 * onClick calls the callback method that matches the view id and then dismisses, so the top area
 * and close button only dismiss. With no callback set, every entry just closes the menu.
 */
package com.fennodor.kedou.view.page.main

import android.view.View
import com.fennodor.kedou.R
import com.fennodor.kedou.base.BaseBottomDialogFragment

/**
 * 首页底栏的菜单（底部弹出）。每一项交给 MenuCallback，再关闭菜单；后退、前进、刷新只在正在显示网页时出现。
 */
class MenuDialog(
    private val activity: MainActivity?,
    private val status: MainStatus,
    private val isShowingWebPage: Boolean
) : BaseBottomDialogFragment(), View.OnClickListener {

    interface MenuCallback {
        fun onBack()
        fun onForward()
        fun onPickFile()
        fun onAddNew()
        fun onUserClick()
        fun onFontSize()
        fun onClearHistory()
        fun onCollectClick()
        fun refresh()
        fun onGoHome()
    }

    private var menuCallback: MenuCallback? = null

    /**
     * Every id listed here must exist in dialog_menu, because initView asserts each view is
     * non-null when it sets the listener.
     */
    private val entryIds = intArrayOf(
        R.id.menuBack, R.id.menuForward, R.id.menuRefresh, R.id.menuHome, R.id.menuAddNew,
        R.id.menuFile, R.id.menuUser, R.id.menuFontSize, R.id.menuClearHistory, R.id.menuCollect
    )

    override fun getLayoutId(): Int = R.layout.dialog_menu

    override fun initData() {
    }

    override fun initView() {
        // 网页相关的项只在网页显示时提供
        findContentView<View>(R.id.groupWeb)!!.visibility =
            if (status == MainStatus.webview && isShowingWebPage) View.VISIBLE else View.GONE
        entryIds.forEach { findContentView<View>(it)!!.setOnClickListener(this) }
        findContentView<View>(R.id.topView)!!.setOnClickListener(this)
        findContentView<View>(R.id.menuClose)!!.setOnClickListener(this)
    }

    fun setMenuCallback(callback: MenuCallback) {
        menuCallback = callback
    }

    /**
     * The menu closes after every click, including ids that have no callback.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.menuBack -> menuCallback?.onBack()
            R.id.menuForward -> menuCallback?.onForward()
            R.id.menuRefresh -> menuCallback?.refresh()
            R.id.menuHome -> menuCallback?.onGoHome()
            R.id.menuAddNew -> menuCallback?.onAddNew()
            R.id.menuFile -> menuCallback?.onPickFile()
            R.id.menuUser -> menuCallback?.onUserClick()
            R.id.menuFontSize -> menuCallback?.onFontSize()
            R.id.menuClearHistory -> menuCallback?.onClearHistory()
            R.id.menuCollect -> menuCallback?.onCollectClick()
        }
        // 回调里已关闭时再调 dismiss 不会有影响
        dismiss()
    }
}
