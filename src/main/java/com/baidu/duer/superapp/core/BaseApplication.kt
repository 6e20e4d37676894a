/*
 * Boots the app process: attachBaseContext stores the static appContext and instance first, and
 * onCreate then branches on whether the running process is the main one. In the main process it
 * sets up logging, resources, the HTTP client with its interceptor chain and the router. It then
 * hands the heavier setup to CreateProxy, which goes ahead only when the stored user-agreement
 * preference is true. CreateProxy moves that work into a background coroutine: event bus,
 * services, statistics, crash reporting and receivers. In other processes onCreate only
 * initializes FH after the hidden-API step. Memory, configuration and terminate callbacks reach
 * Skeleton and Glide only when the process name equals the package name, and the class also serves
 * as an app-wide ViewModelStoreOwner.
 */
package com.baidu.duer.superapp.core

import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Build
import android.os.Debug
import android.os.Environment
import android.util.Log
import android.webkit.WebView
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.multidex.MultiDex
import app.callback.DetectionController
import request.RequestConfig
import request.RequestInterceptor
import request.RequestLogInterceptor
import mock.MockResponseInterceptor
import mock.MockRouteInterceptor
import mock.MockTimeoutInterceptor
import app.task.Captain
import util.AppInfo
import app.util5.CacheStore
import app.util5.PrefsUtils
import app.util5.ResourceUtils
import app.util5.SystemUtils
import com.baidu.duer.superapp.service.network.NetworkDisconnectedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.baidu.android.common.util.DeviceId
import com.baidu.android.skeleton.Skeleton
import com.baidu.crabsdk.CrabSDK
import com.baidu.crabsdk.OnAnrCrashListener
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.log.LogManager
import com.baidu.duer.superapp.core.network.ConnectivityReceiver
import com.baidu.mobstat.MtjConfig
import com.baidu.mobstat.StatService
import com.baidu.sofire.ac.FH
import com.bumptech.glide.Glide
import dcs.DcsInitEvent
import java.io.File
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.evnonex.DuerSdkManager
import http.HttpClient
import logging.AppLog
import trace.PerfTracer
import component.AppComponentHolder
import router.AppRouter
import rx.RxPlugins
import session.CallSessionHub
import account.AccountService

/**
 * Application基类，负责一些模块初始化操作
 */
abstract class BaseApplication : Application(), ViewModelStoreOwner {

    /**
     * Holds process-wide static state; appContext and instance are lateinit, so any accessor below
     * called before attachBaseContext throws UninitializedPropertyAccessException.
     */
    companion object {
        const val JALVOZO_PACKAGE_NAME = "com.jalvozo.smartspeaker"
        const val MAIN_PACKAGE_NAME = "com.baidu.duer.superapp"
        /**
         * Assigned only in the main process, after the first tryInitialize call, so tryInitialize
         * can be called again if that first attempt returned early; reading it in another process
         * throws because it is never assigned there.
         */
        lateinit var onCreateProxy: CreateProxy
        @Volatile
        var statInitialized = false

        /**
         * Becomes true only inside CreateProxy.tryInitialize, and initStatistics passes it to
         * StatService.setAuthorizedState.
         */
        var authorized: Boolean = false//用户是否同意了用户协议

        @JvmStatic
        lateinit var appContext: Context

        /** The application itself; set with appContext. */
        lateinit var instance: BaseApplication

        /**
         * The JVM name is changed because the appContext property already produces a
         * getAppContext() getter, and a function with the same signature would clash.
         */
        @JvmName("appContextOf")
        fun getAppContext(): Context = appContext

        /**
         * Renamed for the same reason: the instance property's getter is already getInstance().
         */
        @JvmName("instanceOf")
        fun getInstance(): BaseApplication = instance

        /**
         * getContext, getApplication and app return the same two fields as above, and
         * getPackageName and getApplicationId both delegate to getAppPackageName; they differ only
         * in name.
         */
        fun getContext(): Context = appContext

        fun getApplication(): BaseApplication = instance

        /** The application, as `app` and `getApp()` callers name it. */
        val app: BaseApplication
            get() = instance

        fun getPackageName(): String = getAppPackageName()

        @JvmStatic
        fun getApplicationId(): String = getAppPackageName()

        /** The speaker-brand build (see JALVOZO_PACKAGE_NAME). */
        fun isSpeakerApp(): Boolean = isJalvozoApp()

        /** The app name that CommonRequest puts in its User-Agent. */
        @JvmStatic
        fun getAppTypeForUserAgent(): String = getAppTag()

        /**
         * Returns the same fixed tag for every build, including the JALVOZO build.
         */
        fun getAppTag(): String {
            return "oneapp"
        }

        fun getAppPackageName(): String {
            // Reaches the subclass's abstract getAppPackageName through the stored context; the
            // cast holds because appContext is only ever assigned this.
            return (appContext as BaseApplication).getAppPackageName()
        }

        fun isJalvozoApp(): Boolean {
            // Decides which crash-SDK key initCrashSdk uses.
            return JALVOZO_PACKAGE_NAME == getAppPackageName()
        }

        /**
         * Only release builds below Android P are affected; debuggable builds and P or later
         * return unchanged. The watchdog is what ends the process with a TimeoutException when a
         * finalize() call runs too long.
         */
        fun disableFinalizerWatchdog() {
            if (SystemUtils.isDebuggable()) {
                return
            }
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= Build.VERSION_CODES.P) {
                return
            }
            try {
                val cls = Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
                val daemonField = cls.getDeclaredField("INSTANCE")
                daemonField.isAccessible = true
                val watchdog = daemonField[null]
                try {
                    // First tries clearing the thread field on the daemon's base class; if that
                    // field lookup or write throws, it falls back to calling stop() on the same
                    // instance.
                    val threadField = cls.superclass!!.getDeclaredField("thread")
                    threadField.isAccessible = true
                    threadField[watchdog] = null
                } catch (t: Throwable) {
                    val stopMethod = cls.superclass!!.getDeclaredMethod("stop")
                    stopMethod.isAccessible = true
                    stopMethod.invoke(watchdog)
                }
            } catch (ignore: Throwable) {
            }
        }
    }

    /**
     * A one-shot gate around the agreement-dependent setup.
     */
    inner class CreateProxy {
        private var created: Boolean = false;
        fun tryInitialize() {
            // created is set only after the preference check passes, so calls made before
            // agreement return early and can be retried; after one full run every further call
            // does nothing.
            if (created) {
                return
            }
            if (!PrefsUtils.getDefaultPref(
                    appContext,
                    "key_user_protocol_agreed",
                    false
                )
            ) {
                return
            }
            authorized = true
            // Issued before backgroundInit so that Skeleton's onCreate comes before the coroutine
            // calls onDelayCreate and generateServiceInstance.
            Skeleton.getInstance().onCreate(appContext)
            backgroundInit()
            created = true
        }
    }

    /**
     * Created on first use, then kept for the life of the process.
     */
    private val mAppViewModelStore: ViewModelStore by lazy {
        ViewModelStore()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Tracing is set up only in the main process, and this is the earliest point it can
        // record.
        if (isMainProcess()) {
            // 输出日志
            PerfTracer.setLogger { message -> Log.println(Log.INFO, "<TraceProcess>", message) }
            PerfTracer.trace("Application_attachBaseContext")
        }

        // These must be set before onCreate, because the companion's getAppPackageName casts
        // appContext.
        appContext = this
        instance = this
        // Loads the secondary dex files; classes that live only in them cannot be loaded before
        // this call.
        MultiDex.install(this)
    }

    /**
     * 当前进程名与包名相同，或以包名开头且不含":"时，视为主进程
     */
    protected fun isMainProcess(): Boolean {
        // Example with package "com.baidu.duer.superapp": that exact process name returns true
        // here; "com.baidu.duer.superapp:remote" fails the ":" test; "com.baidu.duer.superappx"
        // passes the prefix rule below.
        if (getAppPackageName() == SystemUtils.getProcessName(this)) {
            return true
        }
        val processName: String = SystemUtils.getProcessName(this)
        return processName.startsWith(getAppPackageName()) && !processName.contains(":")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Uses an exact name match rather than isMainProcess's prefix rule; onLowMemory,
        // onTerminate and onTrimMemory use the same check.
        if (getAppPackageName() == SystemUtils.getProcessName(appContext)) {
            Skeleton.getInstance().onConfigurationChanged(newConfig)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Runs in every process, before the main-process branch.
        disableHiddenApiWarning()
        if (isMainProcess()) {
            // Resources and the debuggable check are set up before isDebuggable is read on the
            // next line.
            ResourceUtils.init(appContext)
            SystemUtils.checkDebuggable(appContext)
            val debug = SystemUtils.isDebuggable()

            //初始化log管理
            setLogDebug(debug)
            // The WebView cache is cleared only when syncAppAbi reports true.
            if (AppInfo.syncAppAbi(this)) {
                clearWebViewCacheOnEnvChange()
            }
            Skeleton.getInstance().setDebug(debug)
            Captain.init(this)
            //初始化Http Client
            val requestConfig = RequestConfig()
            val requestInterceptor = RequestInterceptor(requestConfig)
            HttpClient.getInstance().newBuilder()
                .setConfig(requestConfig)
                .addLogInterceptor(RequestLogInterceptor())
                .addInterceptor(MockResponseInterceptor())
                .addInterceptor(MockRouteInterceptor())
                .addInterceptor(MockTimeoutInterceptor())
                .setRequestInterceptor(requestInterceptor)
                .build()

            // tryInitialize runs before the proxy is published; initRouter runs afterwards whether
            // or not the user has agreed.
            val createProxy = CreateProxy()
            createProxy.tryInitialize()
            onCreateProxy = createProxy
            initRouter()
        } else {
            //初始化FH封装
            FH.init(this, "YOUR_FH_APP_KEY", "YOUR_FH_SECRET_KEY", intArrayOf(1, 100084))
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (getAppPackageName().equals(SystemUtils.getProcessName(appContext))) {
            Skeleton.getInstance().onLowMemory()
            Glide.get(this).onLowMemory()
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        if (getAppPackageName().equals(SystemUtils.getProcessName(appContext))) {
            Skeleton.getInstance().onTerminate()
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        if (getAppPackageName().equals(SystemUtils.getProcessName(appContext))) {
            Skeleton.getInstance().onTrimMemory(level)
            // On TRIM_MEMORY_UI_HIDDEN, Glide gets a full onLowMemory first and then the
            // level-specific onTrimMemory; at other levels it gets only onTrimMemory.
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                Glide.get(this).onLowMemory()
            }

            Glide.get(this).onTrimMemory(level)
        }
    }

    /**
     * Supplies the package name behind the main-process checks and isJalvozoApp.
     */
    abstract fun getAppPackageName(): String

    /**
     * 检查是否系统版本升级，如果升级，清除主页面内容缓存
     */
    private fun clearHomepageOnVersionChange() {
        // The default of 0 makes a first run count as an upgrade. Example: stored 0 with current
        // 120 stores 120 and clears filesDir/homepage; a later run at 120 does nothing, and a
        // downgrade never clears.
        val last = PrefsUtils.getDefaultPref(this, "app_version", 0)
        val curVersionCode = AppInfo.getVersionCode(this)
        if (last < curVersionCode) {
            PrefsUtils.putDefaultPref(this, "app_version", curVersionCode)
            CacheStore.clearDirectory(filesDir.toString() + File.separator + "homepage")
        }
    }

    /**
     * 检查是否系统环境变化，如果变化，清除 WebView 缓存
     */
    private fun clearWebViewCacheOnEnvChange() {
        try {
            // Creating a WebView requires the main thread, which holds here because this is
            // called from onCreate. Failures are only logged.
            val webViewCache = appContext.getSharedPreferences("WebViewChromiumPrefs", Context.MODE_PRIVATE)
            webViewCache?.edit()?.clear()?.apply()
            // Clears the WebView preferences first, then the cache; clearCache(true) also removes
            // its disk files.
            WebView(appContext).clearCache(true)
        } catch (e: Exception) {
            AppLog.e("clearCacheOnEnvChange fail:: $e")
        }
    }

    /**
     * Android P 及以上通过反射关闭隐藏 API 的警告提示
     */
    private fun disableHiddenApiWarning() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }

        try {
            val clazz: Class<*> = Class.forName("android.content.pm.PackageParser\$Package")
            val declaredConstructor: Constructor<*> =
                clazz.getDeclaredConstructor(String::class.java)
            declaredConstructor.isAccessible = true
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // Marks the hidden-API warning as already shown on the current ActivityThread. Each
        // reflection block catches its own exception, so a failure in the first does not skip this
        // one.
        try {
            val cls: Class<*> = Class.forName("android.app.ActivityThread")
            val declaredMethod: Method = cls.getDeclaredMethod("currentActivityThread")
            declaredMethod.isAccessible = true
            val activityThread: Any? = declaredMethod.invoke(null)
            val mHiddenApiWarningShown: Field =
                cls.getDeclaredField("mHiddenApiWarningShown")
            mHiddenApiWarningShown.isAccessible = true
            mHiddenApiWarningShown.setBoolean(activityThread, true)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }


    /**
     * 出现crash时，dump内存信息
     *
     * @param  t  出现crash的线程
     * @param  ex  对应的异常
     */
    private fun dumpHeapOnCrash(t: Thread, ex: Throwable) {
        // Compares exact classes, so subclasses such as IllegalStateException or
        // NullPointerException produce no dump.
        if (ex.javaClass == RuntimeException::class.java) {
            //file 目录在  sdcard 最外层的一个目录
            val dir = File(
                Environment.getExternalStorageDirectory().path,
                "bdhprof"
            )
            if (!dir.exists()) {
                // If the directory cannot be created, dumpHprofData fails with an IOException,
                // which is caught below.
                dir.mkdir()
            }
            // Each file is named by the crash time down to the second.
            val format = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault())
            val now = format.format(Date(System.currentTimeMillis()))
            val hprof = File(dir, "$now.hprof")
            try {
                Debug.dumpHprofData(hprof.absolutePath)
            } catch (ioe: IOException) {
                ioe.printStackTrace()
            }
        }

    }

    private fun initRouter() {
        // Router log and debug modes are switched on only in debuggable builds, and before init.
        if (SystemUtils.isDebuggable()) {
            AppRouter.openLog()
            AppRouter.openDebug()
        }
        AppRouter.init(this)
        AppLog.withTag("SuperApp").d("ARouter.init end")
    }

    private fun initCrashSdk() {
        // The JS key and app-life header are set only for the JALVOZO_PACKAGE_NAME build, and each
        // build uses its own init key.
        if (isJalvozoApp()) {
            CrabSDK.setJsAppkey("YOUR_CRAB_JS_APP_KEY")
            val header = HashMap<String, String>()
            header["appVN"] = AppInfo.getVersionName(BaseApplication.appContext)
            header["channel"] = "android"
            CrabSDK.jsAppLife(header)
            CrabSDK.init(this, "YOUR_CRAB_JALVOZO_APP_KEY")
        } else {
            CrabSDK.init(this, "YOUR_CRAB_APP_KEY")
        }
        // The channel, UID and debug-only screenshot settings are applied after init for both
        // builds.
        CrabSDK.setChannel(AppInfo.getChannel(this))
        CrabSDK.setUid(DeviceId.getCUID(BaseApplication.appContext))
        CrabSDK.setCollectScreenshot(SystemUtils.isDebuggable())
        CrabSDK.setDebugMode(SystemUtils.isDebuggable())
        CrabSDK.setSendPrivacyInformation(true)
        CrabSDK.setUploadCrashOnlyWifi(false)
        CrabSDK.setUploadLimitOfSameCrashInOneday(1)
        CrabSDK.setUploadLimitOfCrashInOneday(-1)
        CrabSDK.setUploadLimitOfAnrInOneday(-1)
        val libs = ArrayList<String>()
        libs.add("libc.so")
        // Native crash handling is opened with a library list holding only libc.so.
        CrabSDK.openNativeCrashHandlerWithSysFilter(libs)
        if (SystemUtils.isDebuggable()) {

            // The listener is installed only in debuggable builds; only Java crashes trigger the
            // heap dump, and the ANR and native callbacks do nothing.
            CrabSDK.setOnAnrCrashListener(object : OnAnrCrashListener {
                override fun onAnrStarted(map: Map<String, Any>) {
                }

                override fun onCrashStarted(thread: Thread, throwable: Throwable) {
                    dumpHeapOnCrash(thread, throwable)
                }

                override fun onNativeCrashStarted(s: String) {
                }

            })
        }
    }

    /**
     * 各服务
     */
    private fun initServices() {
        //初始化duersdk
        val manager = DuerSdkManager()
        // The DuerSdkManager is handed to the component holder before the call-session hub starts;
        // DcsInitEvent is posted only after both.
        AppComponentHolder.getInstance().init(manager, appContext)
        CallSessionHub.getInstance().init()
        EventBus.getDefault().post(DcsInitEvent())
    }

    /**
     * Only delivered after backgroundInit registers this object with EventBus, so no disconnect
     * toast appears before the agreement gate passes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkDisconnectedEvent(event: NetworkDisconnectedEvent?) {
        SystemUtils.showToast(appContext, R.string.core_network_disconnect, android.widget.Toast.LENGTH_SHORT)
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // Registered on the application itself, so the receiver stays tied to the process rather
        // than to an Activity.
        registerReceiver(ConnectivityReceiver(), intentFilter)
    }

    private fun setUpErrorHandler() {
        // 忽略异常
        RxPlugins.setErrorHandler { }
    }

    override fun getResources(): Resources {
        // Every resource lookup made through the application goes through
        // SystemUtils.getResources.
        val resources = SystemUtils.getResources(super.getResources())
        return resources
    }

    private fun initStatistics() {
        StatService.setDebugOn(SystemUtils.isDebuggable())
        StatService.setAuthorizedState(appContext, authorized)
        try {
            // autoTrace is called through reflection, so a missing method or failed call is
            // ignored and the rest still runs.
            val ss = Class.forName("com.baidu.mobstat.StatService")
            val method = ss.getMethod("autoTrace", Context::class.java)
            method.invoke(null, appContext)
        } catch (ignored: Exception) {
        }
        StatService.setFeedTrack(MtjConfig.FeedTrackStrategy.TRACK_NONE)
        StatService.setAppChannel(appContext, AppInfo.getChannel(appContext), true)
        // The statistics user id is the CUID from the AccountService instance.
        val cuid = Skeleton.getInstance().generateServiceInstance(AccountService::class.java).getCUID()
        StatService.setUserId(appContext, cuid)
        // Set only after every earlier call returns; an exception outside the reflection block
        // leaves it false.
        statInitialized = true
    }


    override fun getViewModelStore(): ViewModelStore {
        // Handing out the single lazy store means ViewModels scoped to the application live as
        // long as the process.
        return getAppViewModelStore()
    }

    fun getAppViewModelStore(): ViewModelStore {
        return mAppViewModelStore
    }

    /**
     * 在后台协程中执行可延迟的初始化
     */
    private fun backgroundInit() {
        // No dispatcher is given, so the block runs on Dispatchers.Default rather than the main
        // thread, and these steps run in order after onCreate has returned.
        GlobalScope.launch {
            // 注册全局 Application，确保能收到事件
            EventBus.getDefault().register(this@BaseApplication)
            // 连接client
            DeviceConnectionManager.getInstance().startInit()

            initServices()

            // 可延时启动的模块.
            Skeleton.getInstance().onDelayCreate(appContext)
            initStatistics()
            initCrashSdk()
            registerReceiver()
            setUpErrorHandler()
            clearHomepageOnVersionChange()
            disableFinalizerWatchdog()
            // generateServiceInstance can yield null here, so start is called only when a
            // controller exists.
            val detectionController =
                Skeleton.getInstance()
                    .generateServiceInstance(DetectionController::class.java)
            detectionController?.start()
        }
    }

    fun setLogDebug(isDebug: Boolean) {
        // Called from onCreate with the debuggable flag before most other setup.
        LogManager.getInstance().init(isDebug)
    }

}
