/*
 * Base bottom sheet that builds its content in onCreateDialog rather than onCreateView: it
 * inflates getLayoutId, sets it as the dialog content, stores the host activity as mContext,
 * subscribes to AppEvents on the main thread and then runs initData, initListeners and initView in
 * that order. onStart stretches the sheet to full height and opens it expanded without a collapsed
 * step. The event subscription is disposed in onDestroy, and rootView is cleared on dismiss.
 */
package com.fennodor.kedou.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fennodor.kedou.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import logging.AppLog
import bus.AppEvent
import bus.EventBus

abstract class BaseBottomDialogFragment : BottomSheetDialogFragment() {

    lateinit var mContext: Context
    protected var rootView: View? = null

    /**
     * Throws NullPointerException while rootView is null, that is, before onCreateDialog or after
     * dismiss.
     */
    fun <T: View> findContentView(id: Int): T? = rootView!!.findViewById<T>(id)

    private var eventDisposable: Disposable? = null
    private var extraDisposable: Disposable? = null

    /**
    * 初始化数据、视图操作
    */
    abstract fun initView()

    override fun dismiss() {
        super.dismiss()
        rootView = null
    }

    /**
     * 初始化数据、视图操作
     */
    abstract fun initData() // 初始化数据

    /**
     * 初始化@click监听
     */
    protected open fun initListeners() {// 初始化监听

    }

    abstract fun getLayoutId(): Int

    open fun onEventReceived(event: AppEvent) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before onCreateDialog builds the dialog, to take effect.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null)
        dialog.setContentView(rootView!!)
        // mContext is only assigned here, so subclass code must not read it before onCreateDialog.
        mContext = requireActivity()

        // 订阅全局事件
        eventDisposable = EventBus.observe<AppEvent>()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onEventReceived(it) }, BottomSheetErrorLogger)

        initData()
        initListeners()
        initView()
        return dialog
    }

    override fun onDestroy() {
        super.onDestroy()

        AppLog.debug("MyBottomSheetDialog-onStateChanged:47 onDestroy")
        extraDisposable?.dispose()
        extraDisposable = null
        eventDisposable?.dispose()
        eventDisposable = null
    }

    override fun onStart() {
        super.onStart()
        val bottomSheet = dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        // The sheet container comes from the Material library's id, and giving it MATCH_PARENT
        // height lets it fill the screen.
        bottomSheet!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        val behavior = BottomSheetBehavior.from<FrameLayout?>(bottomSheet)
        // Setting the peek height to the sheet's current height, together with skipCollapsed and
        // STATE_EXPANDED, makes it open fully and close by hiding instead of collapsing.
        behavior.setPeekHeight(bottomSheet.getHeight())
        behavior.isHideable = true
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.addBottomSheetCallback(BottomSheetStateListener())
    }
}
