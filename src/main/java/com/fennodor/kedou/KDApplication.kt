/*
 * Sets up process-wide state at startup, keeps a record of live activities, seeds a default list
 * of web shortcuts, and opens SplashAdActivity when the app comes back to the foreground.
 * attachBaseContext runs first: it gives WebView a per-process data directory and publishes the
 * instance. onCreate then initialises preferences and debug settings and registers activity
 * callbacks. Those callbacks keep the activities list and currentActivity up to date. It then
 * subscribes to process lifecycle events and inserts the default web data. onStateChanged reads
 * the state the callbacks maintain, so the callbacks must be registered before the observer is
 * added. exitApp and restartApp end the process.
 */
package com.fennodor.kedou

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.fennodor.kedou.database.AddWebDataManager
import com.fennodor.kedou.extensions.isModOn
import com.fennodor.kedou.model.entity.bean.AddWebData
import com.fennodor.kedou.utils.SecurePrefs
import com.fennodor.kedou.view.page.splash.SplashActivity
import com.fennodor.kedou.view.page.splash.SplashAdActivity
import com.lorlario.lamaiads.FennodorAds
import config.DebugConfig
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.LinkedList
import logging.AppLog
import kotlin.system.exitProcess

/**
 * It implements LifecycleEventObserver so that onCreate can register it with
 * ProcessLifecycleOwner. Its ON_START then means the whole app came to the foreground, not that a
 * single activity started.
 */
class KDApplication : Application() , LifecycleEventObserver {

    /**
     * Only onActivityStarted writes this, so it holds whichever activity started most recently.
     * That activity may since have been stopped or destroyed, because nothing here resets the
     * field.
     */
    internal var currentActivity: Activity? = null
    /**
     * Only logs the call; the configuration context is built entirely by the superclass.
     */
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        AppLog.log("application:createConfigurationContext")
        return super.createConfigurationContext(overrideConfiguration)
    }
    companion object {

        /**
         * Assigned in attachBaseContext, which runs before onCreate. Reading it before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: KDApplication

        /**
         * Stays null until initAds runs. It lives in the companion, so one value is shared
         * process-wide.
         */
        internal var ads: FennodorAds? = null
        // 获取 ads 的方法
        fun getAds(): FennodorAds? {
            // Returns null if initAds has not been called yet, so callers must handle the null
            // case.
            return ads
        }

        private val disposables = CompositeDisposable()
    }

    /**
     * Stays null until registerActivityCallbacks runs. Afterwards it holds every created but not
     * yet destroyed activity, newest first.
     */
    private var activities: LinkedList<Activity>? = null
    fun getActivities(): LinkedList<Activity>? {
        return activities
    }

    /**
     * Each call replaces the list with a new empty one and registers another callback object.
     * Activities created before the call are therefore not recorded.
     */
    fun registerActivityCallbacks() {
        activities = LinkedList()
        this.registerActivityLifecycleCallbacks(object :
            ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // addFirst keeps the newest created activity at index 0. For example, after Splash
                // then Main are created, the list reads [Main, Splash].
                getActivities()?.addFirst(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                // Tracks the started activity rather than the resumed one. This field is what
                // onStateChanged compares against SplashActivity.
                currentActivity = activity
            }

            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            // LinkedList.remove matches by equals and just returns false if the activity is
            // absent. Any exception is swallowed, so a destroy event never crashes the app.
            override fun onActivityDestroyed(activity: Activity) {
                try {
                    getActivities()?.remove(activity)
                } catch (_: Exception) {
                }
            }
        })
    }

    override fun onLowMemory() {
        super.onLowMemory()
        AppLog.log("application:onLowMemory")
    }
    override fun onTrimMemory(level: Int) {
        AppLog.log("application:ontrimMemory:${level}")
        super.onTrimMemory(level)
    }

    /**
     * super runs first so the base context exists before anything else here needs it.
     */
    override fun attachBaseContext(base: Context) {
        // WebView数据分目录
        super.attachBaseContext(base)
        // WebView.setDataDirectorySuffix and Application.getProcessName exist only from API 28
        // (P). On older devices every process shares the default WebView directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try{
                // The suffix is the process name, so each process of the app gets its own WebView
                // data directory. WebView allows only one process per directory. The call must
                // come before any WebView is used in this process, or it throws
                // IllegalStateException, which the catch then only prints.
                WebView.setDataDirectorySuffix(getProcessName())
            } catch (ex: Exception){
             ex.printStackTrace()
            }

        }

        // Set at the end of attachBaseContext, so onCreate and everything later can rely on it.
        instance = this@KDApplication
    }

    /**
     * Creates the ads object at most once; later calls leave the existing one in place. onCreate
     * does not call this, so ads stays null until some other code does.
     */
    fun initAds() {
        if (ads == null) {
            ads = FennodorAds.getInstance(this)
        }
    }

    /**
     * Does nothing when ads is null. Otherwise it forwards the given activity to the ads object's
     * destroy.
     */
    fun destroyAds(activity: Activity) {
        if (ads != null) {
            ads?.destroy(activity)
        }
    }

    /***
     * 默认预设
     */
    fun insertDefaultWebData() {
        // Seeding happens only when the store is empty. On first launch getAll returns nothing and
        // the list below is written. On the next launch getAll is non-empty and the method returns
        // at once. If the user deletes every entry, the defaults come back on the next start.
        if(AddWebDataManager.getAll().isNotEmpty()) return
        // 预设网址
        val data: List<AddWebData> = listOf(
            AddWebData(
                title = "百度",
                url = "https://www.baidu.com/",
                iconResId = io.dcloud.uniapp.R.drawable.bd,
                isVert = true,
                keyword = "热门搜索"
            ),
            AddWebData(
                title = "新华网",
                url = "www.news.cn",
                iconResId = io.dcloud.uniapp.R.drawable.xh,
                isVert = true,
                keyword = "热门搜索"
            ),

            AddWebData(
                title = "小说",
                url = "https://www.baidu.com/",
                iconResId = io.dcloud.uniapp.R.drawable.siyue,
                isVert = true,
                keyword = "热门搜索"
            ),

            AddWebData(
                title = "电影",
                url = "https://www.baidu.com/",
                iconResId = io.dcloud.uniapp.R.drawable.video,
                isVert = true,
                keyword = "热门搜索"
            ),

            AddWebData(
                title = "爱奇艺",
                url = "https://www.iqiyi.com/",
                iconResId = io.dcloud.uniapp.R.drawable.aiqy,
                isVert = true,
                keyword = "追剧首选"

            ),

            AddWebData(
                title = "芒果TV",
                url = "https://www.mgtv.com/",
                iconResId = io.dcloud.uniapp.R.drawable.mangocom,
                isVert = true,
                keyword = "追剧首选"
            ),
            AddWebData(
                title = "搜狐视频",
                url = "https://tv.sohu.com/",
                iconResId = io.dcloud.uniapp.R.drawable.sohuv,
                isVert = true,
                keyword = "追剧首选"
            ),
            AddWebData(
                title = "百度视频",
                url = "https://v.xiaodutv.com/",
                iconResId = io.dcloud.uniapp.R.drawable.bd,
                keyword = "追剧首选"
            ),
            AddWebData(
                title = "腾讯视频",
                url = "https://v.qq.com/",
                iconResId = io.dcloud.uniapp.R.drawable.tengxun,
                isVert = true,
                keyword = "追剧首选"
            ),
            AddWebData(
                title = "优酷视频",
                url = "https://www.youku.com/",
                iconResId = io.dcloud.uniapp.R.drawable.youku,
                keyword = "追剧首选"
            ),
            AddWebData(
                title = "西瓜视频",
                url = "https://www.ixigua.com/",
                iconResId = io.dcloud.uniapp.R.drawable.xiguag,
                keyword = "追剧首选"
            ),
            AddWebData(
                title = "乐事视频",
                url = "https://movie.le.com/",
                iconResId = io.dcloud.uniapp.R.drawable.lsgw,
                keyword = "追剧首选"
            ),
            AddWebData(
                title = "CCTV",
                url = "https://tv.cctv.com/live/cctv5/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_topic,
                keyword = "追剧首选"
            ),
            AddWebData(
                title = "AcFun",
                url = "https://www.acfun.cn/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_twq,
                isVert = true,
                keyword = "二次元"
            ),
            AddWebData(
                title = "Bilibili",
                url = "https://www.bilibili.com/",
                iconResId = io.dcloud.uniapp.R.drawable.bili,
                keyword = "二次元"
            ),
            AddWebData(
                title = "快看漫画",
                url = "https://www.kuaikanmanhua.com/",
                iconResId = io.dcloud.uniapp.R.drawable.bqb,
                keyword = "二次元"
            ),
            AddWebData(
                title = "知音漫客",
                url = "https://www.zymk.cn/",
                iconResId = io.dcloud.uniapp.R.drawable.zy,
                keyword = "二次元"
            ),
            AddWebData(
                title = "36氪",
                url = "https://36kr.com/",
                iconResId = io.dcloud.uniapp.R.drawable.ic_notification_blank_48dp,
                keyword = "数码科技"
            ),
            AddWebData(
                title = "虎嗅",
                url = "https://www.huxiu.com/",
                iconResId = io.dcloud.uniapp.R.drawable.hu,
                keyword = "数码科技"
            ),
            AddWebData(
                title = "果壳",
                url = "https://www.guokr.com/",
                iconResId = io.dcloud.uniapp.R.drawable.guoke,
                keyword = "数码科技"
            ),
            AddWebData(
                title = "IT之家",
                url = "https://www.ithome.com/",
                iconResId = io.dcloud.uniapp.R.drawable.ithome,
                keyword = "数码科技"
            ),
            AddWebData(
                title = "少数派",
                url = "https://sspai.com/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_ssp,
                keyword = "数码科技"
            ),
            AddWebData(
                title = "爱范儿",
                url = "https://www.ifanr.com/",
                iconResId = io.dcloud.uniapp.R.drawable.af,
                keyword = "数码科技"
            ),
            AddWebData(
                title = "数字尾巴",
                url = "https://www.dgtle.com/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_szwb,
                keyword = "数码科技"
            ),
            AddWebData(
                title = "品玩",
                url = "https://www.pingwest.com/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_pinwan,
                keyword = "数码科技"
            ),
            AddWebData(
                title = "ZEALER",
                url = "https://www.zealer.com/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_zealer,
                keyword = "数码科技"
            ),
            AddWebData(
                title = "TechWeb",
                url = "https://www.techweb.com.cn/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_techweb,
                keyword = "数码科技"
            ),
            AddWebData(
                title = "腾讯体育",
                url = "https://sports.qq.com/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_txty,
                keyword = "体育"
            ),
            AddWebData(
                title = "网易体育",
                url = "https://sports.163.com/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_wyty,
                keyword = "体育"
            ),
            AddWebData(
                title = "新浪体育",
                url = "https://sports.sina.cn/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_xlty,
                keyword = "体育"
            ),
            AddWebData(
                title = "搜狐体育",
                url = "https://sports.sohu.com/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_shty,
                keyword = "体育"
            ),
            AddWebData(
                title = "懂球帝",
                url = "https://www.dongqiudi.com/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_dqd,
                keyword = "体育"
            ),
            AddWebData(
                title = "直播吧",
                url = "https://zhibo8.com/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_zbb,
                keyword = "体育"
            ),
            AddWebData(
                title = "NBA中国",
                url = "https://china.nba.cn/index",
                iconResId = io.dcloud.uniapp.R.drawable.icon_nbazg,
                keyword = "体育"
            ),
            AddWebData(
                title = "央视体育",
                url = "https://tv.cctv.com/live/cctv5plus/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_ysty,
                keyword = "体育"
            ),

            AddWebData(
                title = "煎蛋网",
                url = "https://jandan.net/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_jdw,
                keyword = "搞笑"
            ),
            AddWebData(
                title = "最右",
                url = "https://www.izuiyou.com/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_zzly,
                keyword = "搞笑"
            ),
            AddWebData(
                title = "丁香医生",
                url = "https://dxy.com/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_dxys,
                keyword = "生活"
            ),
            AddWebData(
                title = "好大夫",
                url = "https://www.haodf.com/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_hdf,
                keyword = "生活"
            ),
            AddWebData(
                title = "马蜂窝",
                url = "https://www.mafengwo.cn/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_mfw,
                keyword = "生活"
            ),
            AddWebData(
                title = "58同城",
                url = "https://www.58.com/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_sbtc,
                keyword = "生活"
            ),
            AddWebData(
                title = "携程",
                url = "https://www.ctrip.com/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_xc,
                keyword = "生活"
            ),
            AddWebData(
                title = "淘宝",
                url = "https://www.taobao.com/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_tb,
                keyword = "生活"
            ),
            AddWebData(
                title = "京东",
                url = "https://www.jd.com/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_jd,
                keyword = "生活"
            ),
            AddWebData(
                title = "苏宁易购",
                url = "https://www.suning.com/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_snyg,
                keyword = "生活"
            ),
            AddWebData(
                title = "小红书",
                url = "https://www.xiaohongshu.com/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_xhs,
                keyword = "生活"
            ),
            AddWebData(
                title = "喜马拉雅",
                url = "https://www.ximalaya.com/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_xmly,
                keyword = "生活"
            ),
            AddWebData(
                title = "荔枝FM",
                url = "https://www.lizhi.fm/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_lzfm,
                keyword = "生活"
            ),
            AddWebData(
                title = "蜻蜓FM",
                url = "https://www.qingting.fm/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_qtfm,
                keyword = "生活"
            ),
            AddWebData(
                title = "猫耳FM",
                url = "https://m.missevan.com/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_mefm,
                keyword = "生活"
            ),

            AddWebData(
                title = "新浪财经",
                url = "https://finance.sina.com.cn/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_xlcj,
                keyword = "财经"
            ),
            AddWebData(
                title = "搜狐财经",
                url = "https://business.sohu.com/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_shcj,
                keyword = "财经"
            ),
            AddWebData(
                title = "腾讯财经",
                url = "https://news.qq.com/ch/finance/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_txcj,
                keyword = "财经"
            ),
            AddWebData(
                title = "凤凰财经",
                url = "https://finance.ifeng.com/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_fhcj,
                keyword = "财经"
            ),
            AddWebData(
                title = "金融界",
                url = "https://www.jrj.com.cn/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_jrj,
                keyword = "财经"
            ),
            AddWebData(
                title = "雪球网",
                url = "https://xueqiu.com/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_xqw,
                keyword = "财经"
            ),
            AddWebData(
                title = "财新网",
                url = "https://www.caixin.com/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_cxw,
                keyword = "财经"
            ),
            AddWebData(
                title = "第一财经",
                url = "https://www.yicai.com/",
                iconResId = io.dcloud.uniapp.R.drawable.icon_dycj,
                keyword = "财经"
            ),

            )
        // 持久化数据到数据库;
        AddWebDataManager.create(data)
    }
    /**
     * Finishes every tracked activity and ends the process.
     */
    fun exitApp() {
        // toList copies the tracked activities first, so removals made by onActivityDestroyed
        // cannot change the list while it is being iterated. A null list skips the finishing step
        // but still exits.
        activities?.toList()?.forEach { it.finish() }
        // exitProcess never returns. It ends the JVM with status 0 right away, possibly before the
        // finished activities get their onDestroy.
        exitProcess(0)
    }

    fun restartApp() {
        // The !! throws NullPointerException if the package has no launchable activity.
        val intent: Intent = packageManager.getLaunchIntentForPackage(packageName)!!
        // CLEAR_TOP removes any activities above the launcher activity if it is already in the
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        // The process is killed right after the start request goes to the system. The relaunched
        // activity therefore starts in a new process with fresh static state, including instance
        // and ads.
        System.exit(0)
    }

    /**
     * The order matters: preferences and debug config come first, then activity tracking, then the
     * process observer, and seeding runs last.
     */
    override fun onCreate() {
        super.onCreate()
        // Initialised first, so every later step in onCreate and any activity can already use
        // SecurePrefs.
        SecurePrefs.init(this)
        DebugConfig.init(Int.MIN_VALUE)
        // Must come before addObserver. Otherwise activities would still be null and
        // currentActivity unset when the first ON_START arrives, and onStateChanged would skip the
        // ad.
        registerActivityCallbacks()
        // ProcessLifecycleOwner sends ON_START when the first activity starts. It sends it again
        // each time the app returns from the background, because it emits ON_STOP only after all
        // activities have stopped.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // 注册默认预设WEB 网址;
        insertDefaultWebData()
    }

    /**
     * Only ON_START has an effect. When the app comes to the foreground on any activity other than
     * SplashActivity, with at least one tracked activity and isModOn() true, it opens
     * SplashAdActivity on top. For example, on a cold start SplashActivity is started first, so no
     * ad is shown. Returning from the background with another activity on screen, with the mode
     * on, starts SplashAdActivity.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                AppLog.log("onStateChanged:Event.ON_START")

                // Logs the class name of the activity that triggered the check next to
                // SplashActivity's name, so the comparison below can be followed in the log.
                AppLog.log("onStateChanged:${currentActivity?.javaClass?.name}")
                AppLog.log("onStateChanged:${SplashActivity::class.java.name}")
                // Compares exact class names as strings, so a subclass of SplashActivity would not
                // match and would still get the ad. A null currentActivity gives a null name,
                // which also counts as not the splash.
                if (currentActivity?.javaClass?.name != SplashActivity::class.java.name) {
                    // isModOn() is checked last, so it is only evaluated when at least one
                    // activity is tracked.
                    if (activities != null && !activities!!.isEmpty() && isModOn()) {
                        val intent = Intent(currentActivity, SplashAdActivity::class.java)
                        // startActivity is called on the Application, not an Activity. Android
                        // requires FLAG_ACTIVITY_NEW_TASK for that and throws
                        // AndroidRuntimeException without it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                }

            }

            else -> { AppLog.log("onStateChanged:ELSE")
            }

        }
    }
}
