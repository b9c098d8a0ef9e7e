/*
 * Base activity that runs a fixed startup order in onCreate: the onPreCreate hook, an AppEvent
 * subscription on the main thread, the layout, navigation-bar padding on the root, a transparent
 * status bar, a new PageViewModel, then initView, initListeners, initPage and back-press handling.
 * It also offers a full-screen loading overlay that is added the first time it is needed, confirm
 * dialogs tracked in one field so a second one is not stacked over a visible one, and a custom
 * centered toast that replaces the previous toast. A back press first hides a visible loading
 * overlay and only then calls exitActivity. Resources are pinned to font scale 1.0, and the base
 * context is wrapped for the chosen language.
 */
package com.fennodor.kedou.base

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.fennodor.kedou.R
import com.fennodor.kedou.extensions.applyNavigationPadding
import com.fennodor.kedou.utils.MultiLanguageUtil
import com.fennodor.kedou.utils.statusbar.cancelLightStatusBar
import com.fennodor.kedou.utils.statusbar.setStatusBarColor
import com.fennodor.kedou.utils.statusbar.translucentStatusBar
import com.fennodor.kedou.view.widget.common.CommonDialog
import viewmodel.PageViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import bus.AppEvent
import bus.EventBus

/**
 * 基础Activity
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Created in onCreate unless a subclass already set it in onPreCreate, and disposed and nulled
     * in onDestroy; subscriptions added here live until the activity is destroyed.
     */
    var compositeDisposable: CompositeDisposable? = null
    var eventDisposable: Disposable? = null
    /**
     * Assigned in onCreate just before initView, so it is usable in initView, initListeners and
     * initPage but not in onPreCreate.
     */
    lateinit var pageViewModel: PageViewModel

    private var alertDialog: AlertDialog? = null
    private var toastView: View? = null
    private var toast: Toast? = null
    /**
     * Stays null until ensureLoadingView first runs; the back-press handler reads its visibility
     * to decide whether to hide the overlay or exit.
     */
    var loadingLayout: LinearLayout? = null
        private set
    private var loadingText: TextView? = null
    /**
     * Holds the last dialog from either showConfirmDialog overload; the duplicate check reads
     * whether it is showing, and both click callbacks dismiss the dialog it refers to.
     */
    private var confirmDialog: CommonDialog? = null

    /**
     * 初始化视图
     */
    abstract fun initView()

    /**
     * 初始化页面
     */
    protected open fun initPage() {
        // A subclass that overrides initPage without calling super skips onPageInit.
        onPageInit()
    }

    /**
     * 页面初始化 - 子类可重写
     */
    protected open fun onPageInit() {

    }

    /**
     * 重写此方法以在 setContentView 前初始化数据
     */
    protected open fun onPreCreate(savedInstanceState: Bundle?) {}

    /**
     * 设置布局资源ID
     */
    protected abstract fun getLayoutId(): Int

    /**
     * 初始化监听器
     */
    protected open fun initListeners() {
    }

    /**
     * 设置状态栏
     */
    fun setupStatusBar() {
        setStatusBarColor(this, Color.TRANSPARENT)
        translucentStatusBar(this, true)
        cancelLightStatusBar(this)
    }

    /**
     * 显示默认Loading
     */
    fun showDefaultLoading() {
        showLoading(getString(R.string.loading))
    }

    /**
     * 显示Loading
     */
    fun showLoading(msg: String) {
        // Adds the overlay on the first call so that the text and visibility below have views to
        // act on.
        ensureLoadingView()

        if (loadingLayout != null) {
            loadingText?.text = msg
            loadingLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * 隐藏Loading
     */
    fun hideLoading() {
        if (loadingLayout != null) {
            loadingLayout!!.visibility = View.GONE
        }
    }

    /**
     * 首次使用时添加Loading视图
     */
    fun ensureLoadingView() {
        // loadingText marks whether the overlay was already added, so the view is attached once
        // per activity and later calls reuse it.
        if (loadingText == null) {
            val loadingView = View.inflate(this, R.layout.view_loading, null)
            val layoutParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                )

            layoutParams.gravity = Gravity.CENTER

            // addContentView stacks the overlay above the existing content, and the MATCH_PARENT
            // params let it cover the whole content area.
            addContentView(loadingView, layoutParams)
            // The lookups search the whole window, so they find the views of the overlay that was
            // just added.
            loadingLayout = findViewById(R.id.loadingLayout)
            loadingText = findViewById(R.id.txt_loading_text)
        }
    }

    interface ConfirmCallback {
        fun onConfirm();
        fun onCancel();
    }

    /**
     * With forceShow set, the duplicate check is skipped, and the new dialog becomes the tracked
     * one even if another is still showing.
     */
    fun showConfirmDialog(
        title: String? = null,
        message: String? = null,
        confirmText: String? = null,
        cancelText: String? = null,
        callBack: ConfirmCallback,
        cancelable: Boolean? = null,
        showCancel: Boolean = true,
        showConfirm: Boolean = true,
        showDialogLoading: Boolean? = false,
        forceShow: Boolean = false
    ) {
        // 检查对话框是否已经显示，避免重复创建（forceShow 时照常显示）
        if (!forceShow && confirmDialog?.getDialog()?.isShowing == true) {
            return
        }
        
        val dialog = CommonDialog()
        dialog.show(this)

        dialog.configureWithTitle(
            title, 
            message, 
            confirmText, 
            cancelText, 
            showConfirm, 
            showCancel, 
            showDialogLoading
        )

        dialog.setOnClick(object : CommonDialog.ClickCallback {
            override fun onCancel() {
                callBack.onCancel()
                // The caller's callback runs first, then the tracked dialog is dismissed, so the
                // callback does not need to close it.
                confirmDialog?.dismiss()
            }

            override fun onConfirm() {
                callBack.onConfirm()
                confirmDialog?.dismiss()
            }
        })
        
        // A null cancelable means the dialog can be cancelled, with back or an outside tap.
        dialog.isCancelable = cancelable ?: true
        confirmDialog = dialog
    }
    
    /**
     * 显示消息对话框
     */
    fun showConfirmDialog(
        body: String,
        title: String? = null,
        confirmText: String? = null,
        callBack: ConfirmCallback,
        cancelable: Boolean? = null,
        showCancel: Boolean = true,
        showConfirm: Boolean = true
    ) {
        // 检查对话框是否已经显示，避免重复创建
        if (confirmDialog?.getDialog()?.isShowing == true) {
            // This overload has no forceShow, so a dialog that is showing always blocks it.
            return
        }
        
        val dialog = CommonDialog()
        dialog.show(this)
        
        // No cancel text is passed, so the cancel button label is whatever configureBodyOnly sets.
        dialog.configureBodyOnly(body, title, confirmText, showCancel, showConfirm)
        
        dialog.setOnClick(object : CommonDialog.ClickCallback {
            override fun onCancel() {
                callBack.onCancel()
                confirmDialog?.dismiss()
            }

            override fun onConfirm() {
                callBack.onConfirm()
                confirmDialog?.dismiss()
            }
        })
        
        dialog.isCancelable = cancelable ?: true
        confirmDialog = dialog
    }

    open fun showToast(message: String?, duration: Int = Toast.LENGTH_SHORT) {
        // Cancels the previous toast so rapid calls replace it at once instead of queueing one
        // after another.
        toast?.cancel()
        
        val toast = Toast(this)
        // The custom view is inflated once and reused by every later toast; only its message text
        // changes.
        if (toastView == null) {
            this.toastView =
                View.inflate(this, R.layout.view_toast, findViewById(R.id.toast_content))
        }
        
        val textView = toastView!!.findViewById<TextView>(R.id.txt_toast_message)
        textView.text = message
        toast.setView(toastView)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.setDuration(duration)
        toast.show()
        
        // Kept so that the next call can cancel it.
        this.toast = toast
    }

    /**
     * 生命周期方法
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so overrides can prepare data for the layout and initView
        // but cannot touch views yet.
        onPreCreate(savedInstanceState)

        // 订阅全局事件，在 onDestroy 中释放；处理一个事件时出错只记下，不结束订阅
        eventDisposable = EventBus.observe<AppEvent>()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ runCatching { onEventReceived(it) }.onFailure(ActivityErrorLogger::accept) }, ActivityErrorLogger)

        setContentView(getLayoutId())

        // 为根布局设置底部导航栏边距
        val rootView = findViewById<View>(R.id.root_layout)
        // Every subclass layout must contain a view with id root_layout, because the padding call
        // is made on it directly.
        rootView.applyNavigationPadding()

        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }

        // 设置状态栏
        setupStatusBar()
        // 初始化视图模型
        this.pageViewModel = PageViewModel(this)

        // 初始化视图
        initView()
        // 设置监听器
        initListeners()
        // 初始化页面
        initPage()
        // 返回拦截（替代 onBackPressed）
        initBackPressCallback()
    }

    /**
     * 返回退出，子类可重写以拦截返回键事件
     */
    open fun exitActivity() {
        finish()
    }

    private fun initBackPressCallback() {
        // The callback is enabled from the start and stays registered for the activity's whole
        // life, so every back press goes through it.
        onBackPressedDispatcher.addCallback(object :
            androidx.activity.OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 处理 loading 隐藏（如果有）
                if (loadingLayout != null && loadingLayout!!.visibility == View.VISIBLE) {
                    // A back press while the overlay is visible only hides it; the next press
                    // reaches exitActivity.
                    hideLoading()
                    return
                }
                // 先让子类决定是否拦截
                this@BaseActivity.exitActivity()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // 释放事件订阅
        eventDisposable?.dispose()
        eventDisposable = null
        // 释放其他订阅
        compositeDisposable?.dispose()
        compositeDisposable = null
        // 释放对话框，避免窗口泄漏
        dismissAlertDialog(true)
    }

    /**
     * Called on the main thread for each AppEvent from onCreate until onDestroy disposes the
     * subscription.
     */
    open fun onEventReceived(event: AppEvent) {
        // 由子类按需重写
    }

    /**
     * With clearReference false the dialog is dismissed but the reference kept, so it can be shown
     * again later.
     */
    fun dismissAlertDialog(clearReference: Boolean) {
        alertDialog?.dismiss()
        // Passing false lets the same dialog be shown again later, while true drops it, which is
        // what onDestroy uses.
        if (clearReference) {
            alertDialog = null
        }
    }
    
    // 应用多语言设置
    override fun attachBaseContext(newBase: Context?) {
        try {
            // If wrapping throws, or newBase is null and the !! throws, the activity falls back to
            // the unwrapped context and the default language.
            super.attachBaseContext(MultiLanguageUtil.wrapContext(newBase!!))
        } catch (t: Exception) {
            super.attachBaseContext(newBase)
        }
    }

    // 忽略系统字体缩放，固定为 1.0
    override fun getResources(): Resources? {
        val resources = super.getResources()
        if (resources != null) {
            val config: Configuration = resources.configuration
            // Example: at a system font scale of 1.3, text sized 16sp would draw like about
            // 20.8dp; after resetting to 1.0 it draws like 16dp. The update writes to the shared
            // configuration, so later calls find 1.0 and skip this step.
            if (config.fontScale != 1.0f) {
                config.fontScale = 1.0f
                resources.updateConfiguration(config, resources.displayMetrics)
            }
        }
        return resources
    }
}
