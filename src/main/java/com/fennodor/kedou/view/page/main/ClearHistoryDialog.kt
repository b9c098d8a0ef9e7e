/*
 * Shows a bottom-anchored, full-width dialog where the user picks which kinds of browsing data to
 * erase and then confirms. Five option views act as checkboxes through their selected state, which
 * onClick flips, and nothing is erased until the confirm button is pressed. On confirm, the
 * registered callback runs first, then clearSelectedHistory reads each option's selected state and
 * erases the matching data, and the dialog closes. A feed ad is placed in the ad group only when
 * the dialog was built with a non-null activity.
 */
package com.fennodor.kedou.view.page.main

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.CookieManager
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.fennodor.kedou.R
import com.fennodor.kedou.base.BaseDialogFragment
import com.fennodor.kedou.database.HistoryDataManager
import com.fennodor.kedou.extensions.showFeedAd
import com.fennodor.kedou.model.entity.local.GlobalData

/**
 * The activity is used only to show the feed ad, and passing null skips the ad.
 */
class ClearHistoryDialog(private val activity: MainActivity?) : BaseDialogFragment(), View.OnClickListener {

    /**
     * Set through setCallBack. If it is never set, confirm only clears the data and closes.
     */
    private var clearCallback: (() -> Unit)? = null

    /**
     * Each view is looked up on its first access and cached by lazy, so every later read returns
     * the same view.
     */
    private val groupAd by lazy {
        findViewById(R.id.groupAd) as LinearLayout
    }
    private val groupStar by lazy {
        findViewById(R.id.groupStar) as LinearLayout
    }
    private val clearHistoryButton by lazy {
        findViewById(R.id.clearHistoryButton) as TextView
    }
    val cacheFileButton by lazy {
        findViewById(R.id.cacheFileButton) as TextView
    }
    val cookiesButton by lazy {
        findViewById(R.id.cookiesButton) as TextView
    }
    val inputRecordButton by lazy {
        findViewById(R.id.inputRecordButton) as TextView
    }
    val geolocationButton by lazy {
        findViewById(R.id.geolocationButton) as TextView
    }
    val cancelButton by lazy {
        findViewById(R.id.cancelButton) as TextView
    }
    val confirmButton by lazy {
        findViewById(R.id.confirmButton) as TextView
    }

    override fun initView() {
        activity?.let { showFeedAd(it, groupAd) }
    }

    /**
     * Every option, cancel and confirm button shares this object as its click listener, so onClick
     * tells them apart by view id.
     */
    override fun initData() {
        clearHistoryButton.setOnClickListener(this)
        cacheFileButton.setOnClickListener(this)
        cookiesButton.setOnClickListener(this)
        inputRecordButton.setOnClickListener(this)
        geolocationButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)
        confirmButton.setOnClickListener(this)
    }

    /**
     * The window is asserted non-null. The dialog spans the screen width and the full height, sits
     * at the bottom, has a transparent background and dims the content behind it by 30%.
     */
    override fun setupWindow(window: Window?) {
        window!!.apply {
            setBackgroundDrawable(ColorDrawable(requireContext().getColor(android.R.color.transparent)))
            attributes.width = ScreenUtils.getScreenWidth()
            setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.3f)
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes.gravity = Gravity.BOTTOM
        }
        // The user can cancel with back without confirming, in which case nothing is cleared.
        isCancelable = true
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_clear_history
    }

    /**
     * Option taps only toggle selection. For example, tapping cookies twice leaves it unselected,
     * so confirm leaves the cookies untouched.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.clearHistoryButton -> {
                clearHistoryButton.isSelected = !clearHistoryButton.isSelected
            }
            R.id.cacheFileButton -> {
                cacheFileButton.isSelected = !cacheFileButton.isSelected
            }
            R.id.cookiesButton -> {
                cookiesButton.isSelected = !cookiesButton.isSelected
            }
            R.id.inputRecordButton -> {
                inputRecordButton.isSelected = !inputRecordButton.isSelected
            }
            R.id.geolocationButton -> {
                geolocationButton.isSelected = !geolocationButton.isSelected
            }
            R.id.cancelButton -> {
                dismiss()
            }
            R.id.confirmButton -> {
                // The callback fires before any data is cleared, so it runs while the old data
                // still exists.
                clearCallback?.invoke()
                clearSelectedHistory()
                dismiss()
            }
            else -> {}
        }
    }

    /**
     * Each selected option is cleared on its own. With none selected nothing is erased, but
     * onClick still closes the dialog.
     */
    private fun clearSelectedHistory() {
        if (clearHistoryButton.isSelected) {
            HistoryDataManager.clear()
        }
        if (cacheFileButton.isSelected) {
            // Deletes the whole cache directory tree, including the directory itself. This is
            // skipped when context is null.
            context?.cacheDir?.deleteRecursively()
        }
        if (cookiesButton.isSelected) {
            CookieManager.getInstance().apply {
                // No completion callback is passed. flush asks the cookie store to write its
                // current state to storage.
                removeAllCookies(null)
                flush()
            }
        }
        if (inputRecordButton.isSelected) {
            GlobalData.clearSearchHistory()
        }
        geolocationButton.isSelected
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * Replaces any earlier callback. It is only called if it was set before confirm is pressed.
     */
    fun setCallBack(callBack: () -> Unit) {
        clearCallback = callBack
    }
}
