/*
 * Shows the browser's home screen: a five-column grid of saved shortcut tiles, a bottom toolbar,
 * and child fragments for web pages, search and new tabs, all added to frameTopLayout on top of
 * the home content. Taps go through onClick to open or remove those child fragments, start other
 * activities through result launchers, or show menus and ads. Results from those activities come
 * back through the launchers and reopen pages or reload the tiles. Tab counts come from a
 * MainViewModel shared with the host activity. The status field and currentWebView record what is
 * open so the menu and the back and forward buttons can act on it.
 */
package com.fennodor.kedou.view.page.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennodor.kedou.R
import com.fennodor.kedou.base.mvvm.BaseVMFragment
import com.fennodor.kedou.database.AddWebDataManager
import com.fennodor.kedou.extensions.isLoggedIn
import com.fennodor.kedou.extensions.isModOn
import com.fennodor.kedou.extensions.showFeedAd
import com.fennodor.kedou.extensions.showHalfScreenVideoAd
import com.fennodor.kedou.extensions.showMarginFeedAd
import com.fennodor.kedou.extensions.showRewardedVideoAd
import com.fennodor.kedou.model.entity.local.GlobalData
import com.fennodor.kedou.view.page.addtab.AddWebActivity
import com.fennodor.kedou.view.page.collect.CollectHistoryActivity
import com.fennodor.kedou.view.page.login.LoginActivity
import com.fennodor.kedou.view.page.main.newfragment.AddNewFragment
import com.fennodor.kedou.view.page.main.search.SearchFragment
import com.fennodor.kedou.view.page.main.webview.WebViewFragment
import com.fennodor.kedou.view.page.scan.ScanQRActivity
import com.fennodor.kedou.view.page.user.UserMsgActivity
import com.fennodor.kedou.view.widget.common.AuthorizationDialog
import com.lorlario.lamaiads.database.FennodorSettings
import bus.AppEvent
import logging.AppLog
import java.util.concurrent.atomic.AtomicReference

/**
 * The host activity must be a MainActivity, because mainActivity casts it and many paths
 * dereference it with !!.
 */
class MainFragment : BaseVMFragment<MainViewModel>(), View.OnClickListener {

    private val parentGroup by lazy { findView(R.id.contentParent) as ConstraintLayout }
    /**
     * Each view is looked up once on first access and cached by lazy, so it must not be read
     * before the layout exists.
     */
    val btnRewardAdWy by lazy { findView(R.id.btnRewardAdWy) as TextView }
    val btnRewardAd by lazy { findView(R.id.btnRewardAd) as TextView }
    private val tvTitle by lazy { findView(R.id.tvTitle) as TextView }
    val btnSearch by lazy { findView(R.id.btnSearch) as TextView }
    private val recyclerView by lazy { findView(R.id.recyclerView) as RecyclerView }
    val groupExpressLayout by lazy { findView(R.id.groupExpressLayout) as FrameLayout }
    private val frameTopLayout by lazy { findView(R.id.frameTopLayout) as FrameLayout }
    private val groupBottom by lazy { findView(R.id.groupBottom) as LinearLayout }
    val btnScan by lazy { findView(R.id.btnScan) as ImageView }
    val btnHome by lazy { findView(R.id.btnHome) as ImageView }
    val btnLeft by lazy { findView(R.id.btnLeft) as ImageView }
    val btnRight by lazy { findView(R.id.btnRight) as ImageView }
    val btnPages by lazy { findView(R.id.btnPages) as LinearLayout }
    internal val valuePages by lazy { findView(R.id.valuePages) as TextView }
    val btnMenu by lazy { findView(R.id.btnMenu) as ImageView }
    /**
     * Returns null while the fragment is detached. A host of any other type throws a
     * ClassCastException here.
     */
    internal val mainActivity: MainActivity?
        get() = if (activity != null) activity as MainActivity else null

    val homeWebAdapter: HomeWebAdapter by lazy(HomeWebAdapterInitializer)

    // 注册回调
    internal val userLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onLoginResult(it)
    }

    internal val collectLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onCollectResult(it)
    }

    internal val addWebLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onAddWebResult(it)
    }

    private val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onScanResult(it)
    }

    /**
     * Records which kind of overlay was opened last (web page, search or add-new) and is passed to
     * MenuDialog. Removing overlays does not change it.
     */
    private var status: MainStatus = MainStatus.main

    // 相机权限请求
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onCameraPermissionResult(isGranted)
        }

    override fun getLayoutId(): Int = R.layout.fragment_main

    /**
     * The ViewModel is taken from the activity's store, so the activity and this fragment share
     * one MainViewModel. When mainActivity is null, viewModel is not assigned here.
     */
    override fun initViewModel() {
        mainActivity?.let { activity ->
            // 关键：用当前 Activity 的 ViewModelStoreOwner
            viewModel = ViewModelProvider(activity).get(MainViewModel::class.java)
        }
    }

    /**
     * The feed ad is requested first and is subject to the isClickAllowed limit. The tab counters
     * are then bound, and 300 ms later the half-screen ad is requested.
     */
    override fun initData() {
        super.initData()
        initInfoAd()
        observeTabCounts()
        btnHome.postDelayed({ initAdsDelayed() }, 300)
    }

    /**
     * Only events of type 2 are handled. The feed ad is refreshed 50 ms later on the UI thread.
     */
    override fun onEventReceived(event: AppEvent) {
        if (event.type == 2) {
            // 延迟 0.05 秒
            groupExpressLayout.postDelayed(Runnable { onAdEvent() }, 50)
        }
    }

    private fun initAdsDelayed() {
        mainActivity?.let { activity ->
            // 延迟调用广告的方法
            showHalfScreenVideoAd(activity, InitDataAction(this))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * btn_baidu is looked up with a safe call, so a layout without it is tolerated. All other
     * buttons must exist.
     */
    override fun initView() {
        btnSearch.setOnClickListener(this)
        btnHome.setOnClickListener(this)
        btnLeft.setOnClickListener(this)
        btnScan.setOnClickListener(this)
        btnPages.setOnClickListener(this)
        btnMenu.setOnClickListener(this)
        btnRewardAd.setOnClickListener(this)
        btnRewardAdWy.setOnClickListener(this)
        btnRight.setOnClickListener(this)
        findView(R.id.btn_baidu)?.setOnClickListener(this)

        // 初始显示/隐藏
        btnRewardAd.visibility = if (isModOn()) View.VISIBLE else View.INVISIBLE
        btnRewardAdWy.visibility = if (isModOn()) View.VISIBLE else View.INVISIBLE

        // RecyclerView 初始化（网格：5列）
        recyclerView.layoutManager = GridLayoutManager(mainActivity, 5, GridLayoutManager.VERTICAL, false)
        recyclerView.adapter = homeWebAdapter

        // 点击事件
        homeWebAdapter.setItemClickListener { item, isAddButton ->
            if (isAddButton) {
                addWebLauncher.launch(Intent(mainActivity, AddWebActivity::class.java))
            } else {
                saveHistoryAndOpenWeb(item!!.title, item.url)
            }
        }

        // 加载数据
        loadAddWebData()
    }

    /**
     * This uses the same counter as any other caller of isClickAllowed, so after three calls
     * within the window further ad requests are skipped.
     */
    fun initInfoAd() {
        if (!isClickAllowed()) return
        AppLog.log("initExpressAd:initInformationAd:")
        showMarginFeedAd(mainActivity!!, groupExpressLayout)
    }

    // 观察数量变化，同步到 UI
    fun observeTabCounts() {
        // Both tab lists are observed at the same time. Only the list that matches the current
        // private-browsing setting writes its size into the page counter; for example, in private
        // mode changes to the normal list are ignored.
        viewModel.getNormalFragments().observe(this, FunctionObserver { list ->
            if (!FennodorSettings.isPrivateBrowsing) valuePages.text = (list as ArrayList<*>).size.toString()
        })
        viewModel.getPrivateFragments().observe(this, FunctionObserver { list ->
            if (FennodorSettings.isPrivateBrowsing) valuePages.text = (list as ArrayList<*>).size.toString()
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnSearch -> showSearchFragment()
            R.id.btnHome -> clearAllFragments()
            R.id.btnLeft -> goBackWeb()
            R.id.btnScan -> requestCameraPermission()
            R.id.btnRight -> goForwardWeb()
            R.id.btnPages -> showAddNewFragment()
            R.id.btnMenu -> showMenuDialog()
            R.id.btn_baidu -> openWebPage("百度", "www.baidu.com")
            // Open overlays are cleared before the rewarded ad is shown. The result is handled by
            // NoAdRewardCallback.
            R.id.btnRewardAd -> {
                clearAllFragments()
                mainActivity?.let {
                    showRewardedVideoAd(it, NoAdRewardCallback(it, this))
                }

            }
            R.id.btnRewardAdWy -> {
                clearAllFragments()
                // Button visibility is refreshed whether or not the ad finished, and then a
                // success or failure dialog follows.
                showRewardedVideoAd(mainActivity!!) { isAdShown ->
                    refreshAfterActivation()
                    if (isAdShown) {
                        mainActivity?.showConfirmDialog(
                            "激活成功！", "恭喜你成功激活模式，请《重新启动APP》后去发现新的惊喜哦~！", "确定", "手动重启",
                            ExitConfirmCallback(), showCancel = true, forceShow = true
                        )
                    } else {
                        mainActivity?.showConfirmDialog(
                            "激活失败！", "请观看完成视频后才能激活该模式哦~！", "确定",
                            callBack = EmptyDialogCallback(), showCancel = false, forceShow = true
                        )
                    }
                }
            }
        }
    }

    // region 结果处理
    private fun onLoginResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            isLoggedIn()
        }
    }

    /**
     * If the url extra is missing, openWebPage receives an empty query and a null URL, so it takes
     * the search branch with "".
     */
    private fun onCollectResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            openWebPage("", result.data?.getStringExtra("url"))
        }
    }

    private fun onAddWebResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            loadAddWebData()
        }
    }

    /**
     * A missing scan extra becomes "", which is still saved to history and searched.
     */
    private fun onScanResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val url = result.data?.getStringExtra("scanQRCode") ?: ""
            openScannedUrl(url)
        }
    }

    /** 菜单选取的文件（请求码 123）在网页中打开 */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) data?.dataString?.let { openWebPage(it, it) }
    }

    /**
     * When permission is refused, a dialog offers a route to the settings through
     * PermissionSettingsCallback.
     */
    private fun onCameraPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            openScanActivity()
        } else {
            mainActivity?.showConfirmDialog(
                null, "需要使用相机进行文件扫描，请授予相关权限", "去授权", "取消",
                PermissionSettingsCallback(this)
            )
        }
    }

    /**
     * This requires an attached activity because of the !! on mainActivity.
     */
    private fun onAdEvent() {
        showFeedAd(mainActivity!!, groupExpressLayout)
    }

    // endregion

    // region UI 操作
    fun clearAllFragments() {
        removeSearchFragment()
        removeWebFragment()
        removeAddNewFragment()
    }

    /**
     * The add-new overlay is closed before the ViewModel switches to the chosen tab and the
     * activity shows it.
     */
    fun selectPage(index: Int) {
        removeAddNewFragment()
        viewModel.selectFragment(index)
        mainActivity?.showTab(index)
    }

    /**
     * Resetting the tabs is posted 100 ms later, after the removal has been committed.
     */
    fun removeAddNewFragmentAndNotify() {
        removeAddNewFragment()
        valuePages.postDelayed({ mainActivity?.resetTabs() }, 100)
    }

    /** 激活后按 isModOn 重新显示/隐藏激励按钮（同 initView） */
    fun refreshAfterActivation() {
        btnRewardAd.visibility = if (isModOn()) View.VISIBLE else View.INVISIBLE
        btnRewardAdWy.visibility = if (isModOn()) View.VISIBLE else View.INVISIBLE
    }

    /** 重新显示当前标签数量并重新加载首页快捷方式 */
    fun refreshFragments() {
        // When the current list has no value yet, the counter keeps its old text and only the
        // tiles reload.
        viewModel.getCurrentFragments().value?.let { valuePages.text = it.size.toString() }
        loadAddWebData()
    }

    // endregion

    // region 界面打开
    fun openWebPage(searchMsg: String, webUrl: String? = null) {
        // 添加 WebViewFragment（覆盖在首页之上）
        val ft = childFragmentManager.beginTransaction()
        val webFragment = WebViewFragment()
        ft.add(R.id.frameTopLayout, webFragment)
        ft.commitAllowingStateLoss()

        btnHome.postDelayed({
            if (!webUrl.isNullOrEmpty()) {
                webFragment.loadUrl(webUrl)
            } else {
                webFragment.search(searchMsg)
            }
        }, 200)
        status = MainStatus.webview
    }

    /**
     * Like openWebPage, this adds a new fragment on top and does not replace what is already
     * there.
     */
    fun showSearchFragment() {
        val transaction = childFragmentManager.beginTransaction()
        val searchFragment = SearchFragment()
        transaction.add(R.id.frameTopLayout, searchFragment)
        transaction.commitAllowingStateLoss()
        status = MainStatus.search
    }

    fun showAddNewFragment() {
        val ft = childFragmentManager.beginTransaction()
        val addNewFragment = AddNewFragment()
        ft.add(R.id.frameTopLayout, addNewFragment)
        ft.commitAllowingStateLoss()
        status = MainStatus.addNew
    }

    /**
     * This acts on the WebView last reported through onWebViewUpdated. After removeWebFragment
     * clears it, nothing happens.
     */
    fun goBackWeb() {
        if (currentWebView?.canGoBack() == true) {
            currentWebView?.goBack()
        }
    }

    fun goForwardWeb() {
        if (currentWebView?.canGoForward() == true) {
            currentWebView?.goForward()
        }
    }

    fun removeWebFragment() {
        // Every WebViewFragment is removed, also those under a search or add-new fragment (whose
        // removal may still be pending) and those of earlier pages.
        val transaction = childFragmentManager.beginTransaction()
        childFragmentManager.fragments.filterIsInstance<WebViewFragment>().forEach { transaction.remove(it) }
        transaction.commitAllowingStateLoss()
        // 重置前进后退按钮状态
        currentWebView = null
        btnRight.isSelected = false
        btnLeft.isSelected = false
    }

    /**
     * Only the fragment that findFragmentById returns for the container is checked, so an
     * AddNewFragment under another fragment stays.
     */
    fun removeAddNewFragment() {
        val currentFragment = childFragmentManager.findFragmentById(R.id.frameTopLayout)
        if (currentFragment is AddNewFragment) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(currentFragment)
            transaction.commitAllowingStateLoss()
        }
    }

    fun removeSearchFragment() {
        val currentFragment = childFragmentManager.findFragmentById(R.id.frameTopLayout)
        if (currentFragment is SearchFragment) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(currentFragment)
            transaction.commitAllowingStateLoss()
        }
    }

    // endregion

    // region 扫码 & 权限
    fun requestCameraPermission() {
        // With the rationale case and the default case both launching the same request, the
        // outcome reaches onCameraPermissionResult either way.
        when {
            ContextCompat.checkSelfPermission(
                mainActivity!!, Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED -> {
                openScanActivity()
            }

            ActivityCompat.shouldShowRequestPermissionRationale(
                mainActivity!!, Manifest.permission.CAMERA
            ) -> {
                permissionLauncher.launch(Manifest.permission.CAMERA)
            }

            else -> {
                permissionLauncher.launch(Manifest.permission.CAMERA)
            }
        }
    }

    fun openScanActivity() {
        scanLauncher.launch(Intent(mainActivity, ScanQRActivity::class.java))
    }

    /**
     * No URL is passed, so openWebPage treats the scanned text as a search query.
     */
    fun openScannedUrl(msg: String) {
        GlobalData.saveSearchHistory(msg)
        removeSearchFragment()
        openWebPage(msg)
    }
    // endregion

    // region 工具方法
    fun isClickAllowed(): Boolean {
        val currentTime = System.currentTimeMillis()
        val minuteThreshold = 10_000L // 10秒
        val maxClicksPerMinute = 3
        if (currentTime - lastClickTime > minuteThreshold) {
            clickCount = 0
        }
        lastClickTime = currentTime
        clickCount++
        if (clickCount > maxClicksPerMinute) {
            return false
        }
        return true
    }

    /** 是否正在显示网页 */
    fun isShowingWebPage() = (childFragmentManager.findFragmentById(R.id.frameTopLayout) as? WebViewFragment)?.isFullscreen() ?: false

    fun loadAddWebData() {
        val data = AddWebDataManager.getAllAddData()
        homeWebAdapter.updateItems(data)
    }

    /**
     * Searching the message and loading the URL are handled by openWebPage. Because url is
     * non-empty here, it is loaded directly.
     */
    fun saveHistoryAndOpenWeb(msg: String, url: String) {
        GlobalData.saveSearchHistory(msg)
        removeSearchFragment()
        openWebPage(msg, url)
    }

    /**
     * This is set only through onWebViewUpdated and cleared by removeWebFragment.
     */
    private var currentWebView: WebView? = null
    private var clickCount = 0
    /**
     * Starting at 0 makes the first isClickAllowed call always reset the counter.
     */
    private var lastClickTime: Long = 0

    /**
     * The selected state of the arrow buttons reflects whether this WebView can go back or
     * forward, and it becomes the target of goBackWeb and goForwardWeb.
     */
    fun onWebViewUpdated(view: WebView) {
        btnRight.isSelected = view.canGoForward()
        btnLeft.isSelected = view.canGoBack()
        this.currentWebView = view
    }

    // endregion

    // region 对话框
    internal fun showAuthorizationDialog() {
        if (!GlobalData.getIsAuthorization()) {
            val dialogRef = AtomicReference<AuthorizationDialog?>()
            val dialog = AuthorizationDialog()
            dialogRef.set(dialog)
            dialog.showNow(childFragmentManager, "AuthorizationDialog")
            dialogRef.get()!!.setOnClick(AuthorizationDialogCallback(dialogRef))
        }
    }

    /**
     * The menu receives the last-opened status and whether a fullscreen web page is on top. The
     * callback is set right after showNow, while the dialog is already shown.
     */
    fun showMenuDialog() {
        val menuDialog = MenuDialog(mainActivity, status, isShowingWebPage())
        menuDialog.showNow(childFragmentManager, "menuDialog")

        menuDialog.setMenuCallback(object : MenuDialog.MenuCallback {
            // Back, font size, collect and refresh dismiss the menu themselves. The other actions
            // leave that to the dialog.
            override fun onBack() {
                (childFragmentManager.findFragmentById(R.id.frameTopLayout) as? WebViewFragment)?.goBack()
                menuDialog.dismiss()
            }

            override fun onForward() {
                (childFragmentManager.findFragmentById(R.id.frameTopLayout) as? WebViewFragment)?.goForward()
            }

            override fun onPickFile() {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "*/*"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                // The file picker uses request code 123 and accepts any MIME type, limited to
                // openable content; onActivityResult opens the chosen file.
                startActivityForResult(intent, 123)
            }

            override fun onAddNew() {
                showAddNewFragment()
            }

            // Either screen reports through userLauncher, and RESULT_OK calls isLoggedIn.
            override fun onUserClick() {
                if (isLoggedIn()) {
                    userLauncher.launch(Intent(requireActivity(), UserMsgActivity::class.java))
                } else {
                    userLauncher.launch(Intent(requireActivity(), LoginActivity::class.java))
                }
            }

            // The menu is dismissed before the font dialog opens, and dismiss is called again
            // afterwards.
            override fun onFontSize() {
                menuDialog.dismiss()
                showFontSizeDialog()
                menuDialog.dismiss()
            }

            override fun onClearHistory() {
                showClearHistoryDialog()
            }

            override fun onCollectClick() {
                // 跳转到收藏界面
                val intent = Intent(mainActivity, CollectHistoryActivity::class.java)
                // page_position 0 is sent to the collect screen. A chosen entry returns through
                // onCollectResult as a url extra.
                intent.putExtra("page_position", 0)
                collectLauncher.launch(intent)
                menuDialog.dismiss()
            }

            override fun refresh() {
                // 刷新当前页面
                (childFragmentManager.findFragmentById(R.id.frameTopLayout) as? WebViewFragment)?.reload()
                menuDialog.dismiss()
            }

            // Unlike clearAllFragments, this leaves an AddNewFragment in place.
            override fun onGoHome() {
                removeSearchFragment()
                removeWebFragment()
            }

        })
    }

    /**
     * This dialog uses the activity's fragment manager, not childFragmentManager. With no activity
     * it is never shown, but its callback is still set.
     */
    internal fun showFontSizeDialog() {
        val dialog = FontSizeDialog(mainActivity)
        mainActivity?.supportFragmentManager?.let { dialog.showNow(it, "fontSizeDialog") }

        dialog.setCallBack(object : FontSizeDialog.FontSizeListener {
            override fun onFontSizeChanged(fontSize: Int) {

                // 保存新的字体大小
                FennodorSettings.fontSize = fontSize

                // 通知当前 WebView 更新字体大小
                // 获取当前显示的 Fragment
                val currentFragment = childFragmentManager.findFragmentById(R.id.frameTopLayout)
                // Only a WebViewFragment on top of the container is updated right away.
                if (currentFragment is WebViewFragment) {
                    currentFragment.updateFontSize()
                }
            }
        })
    }

    internal fun showClearHistoryDialog() {
        val clearHistoryDialog = ClearHistoryDialog(mainActivity)
        clearHistoryDialog.showNow(childFragmentManager, "clearHistoryDialog")
        clearHistoryDialog.setCallBack {
            showToast(getString(R.string.clear_history_success))
        }
    }

    /**
     * Accepting shows a loading overlay and then a rewarded ad handled by RewardVideoResultAction.
     * Declining shows a half-screen ad, and RefreshFragmentsAction receives this fragment.
     */
    internal fun showRewardVideoAdDialog() {
        val rewardDialog = RewardDialog()
        rewardDialog.showNow(childFragmentManager, "rewardDialog")
        rewardDialog.setRewardCallback { isAdShown ->
            if (isAdShown) {
                mainActivity?.let { activity ->
                    // 显示加载遮罩
                    activity.showDefaultLoading()
                    showRewardedVideoAd(activity, RewardVideoResultAction(activity))
                }
            } else {
                // 半屏：插屏东东
                mainActivity?.let {
                    showHalfScreenVideoAd(it, RefreshFragmentsAction(this))
                }
            }
        }
    }

    // endregion

}
