/*
 * Base dialog fragment that builds its content through onCreateView: it takes the superclass view
 * or inflates getLayoutId, stores the host activity as mContext, subscribes to AppEvents on the
 * main thread and then runs initData and initAfterData. Once the view exists, onViewCreated
 * applies setupWindow and then initView, so the call order is initData, initAfterData,
 * setupWindow, initView. By default the window is transparent, pinned to the bottom and full
 * width, with the FullScreenDialog theme. The event subscription is disposed in onDestroy.
 */
package com.fennodor.kedou.base

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.fennodor.kedou.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import bus.AppEvent
import bus.EventBus

abstract class BaseDialogFragment : DialogFragment() {
    lateinit var mContext: Context
    protected var rootView: View? = null

    /**
     * Throws NullPointerException while rootView is null, before onCreateView or after dismiss;
     * findView and findViewById below delegate to it.
     */
    fun <T: View> findContentView(id: Int): T? = rootView!!.findViewById<T>(id)
    fun findView(id: Int): View? = findContentView(id)
    fun findViewById(id: Int): View? = findContentView(id)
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

    protected open fun initAfterData() {
    }

    /**
     * 可重写此方法定制 Window 的外观。
     */
    protected open fun setupWindow(window: Window?) {
        window?.run {
            // A transparent window background leaves only the layout's own drawing visible.
            setBackgroundDrawable(ColorDrawable(mContext.getColor(R.color.transparent)))
            attributes.gravity = Gravity.BOTTOM
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    /**
     * 返回对话框使用的主题 ID。
     */
    override fun getTheme(): Int = R.style.FullScreenDialog

    abstract fun getLayoutId(): Int

    open fun onEventReceived(event: AppEvent) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Falls back to inflating getLayoutId when the superclass supplies no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false)
        }
        // mContext is available from here on, which covers initData, initAfterData and initView.
        mContext = requireActivity()
        // 订阅全局事件
        eventDisposable = EventBus.observe<AppEvent>()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onEventReceived(it) }, DialogErrorLogger)

        initData()
        initAfterData()
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        extraDisposable?.dispose()
        extraDisposable = null
        eventDisposable?.dispose()
        eventDisposable = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The window is set up only after the view exists; setupWindow accepts a null window and
        // then does nothing.
        setupWindow(dialog?.window)
        initView()
    }
}
