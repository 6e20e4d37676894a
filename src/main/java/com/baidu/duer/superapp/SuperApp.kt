/*
 * Sets up the application. In the main process it registers feature modules with Skeleton, builds
 * the default EventBus from generated subscriber indexes and sends the evnonex Logger output to
 * Logger2; every process gets the Swan setup. It takes BDUSS-expiry callbacks from the open API,
 * turns them into a bus event, and then shows a dialog that cannot be dismissed and whose confirm
 * logs the user out. Its main-thread subscribers handle login, logout and page-navigation events.
 * They reopen the main screen, reset consent prefs and route to the login protocol screen, or
 * finish the top activity.
 */
package com.baidu.duer.superapp

import com.baidu.duer.superapp.service.user.BdussExpiredEvent
import com.baidu.duer.superapp.service.user.LoginSuccessEvent
import com.baidu.duer.superapp.service.user.LogoutEvent
import app.ad.BDRewardVideoAdModule
import app.ad.SplashManager
import addon.AddonModule
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import appconfig.SubscriberIndex as AppConfigSubscriberIndex
import app.eventbus.EventBusIndex as AppSubscriberIndex
import app.module2.AppModule
import app.module3.AppModule as HearingAppModule
import app.config7.SoldaRexAssistantModule
import app.device.eventbus.EventBusSubscriberIndex
import chat.ChatModule
import chat.SubscriberIndex as ChatSubscriberIndex
import app.clock.ClockModule
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.module.ModuleLifecycle
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.share.ShareConfig
import com.baidu.duer.superapp.audio.AudioModule
import com.baidu.duer.superapp.calltranscription.CallTransModule
import com.baidu.duer.superapp.capture.CaptureModule
import com.baidu.duer.superapp.capture.CaptureSubscriberIndex
import com.baidu.duer.superapp.childmode.ChildModeModule
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.config.ConfigModule
import com.baidu.duer.superapp.contacts.ContactsModule
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.SubscriberRegistry
import com.baidu.duer.superapp.core.SuperAppModule2
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent
import com.baidu.duer.superapp.core.dcs.devicemodule.page.PageNavigationEvent
import com.baidu.duer.superapp.core.privacy.PrivacyFunctionUsingTipsManager
import com.baidu.duer.superapp.core.privacy.PrivacyProtocolManager
import com.baidu.duer.superapp.device.DeviceModule
import com.baidu.duer.superapp.device.util.BrandUtil
import com.baidu.duer.superapp.dma.setting.DmaSettingModule
import com.baidu.duer.superapp.duerrouter.DuerRouterModule
import com.baidu.duer.superapp.flutter.FlutterModule
import com.baidu.duer.superapp.guide.LoginProtocolActivity
import com.baidu.duer.superapp.guide.UserGuideActivity
import com.baidu.duer.superapp.map.MapModule
import com.baidu.duer.superapp.map.MapSubscriberIndex
import com.baidu.duer.superapp.map.navigation.BaseNavigatorActivity
import com.baidu.duer.superapp.member.MemberModule
import com.baidu.duer.superapp.mesh.BluetoothMeshModule
import com.baidu.duer.superapp.message.MessageModule
import com.baidu.duer.superapp.message.MessageSubscriberIndex
import com.baidu.duer.superapp.push.PushModule
import com.baidu.duer.superapp.push.PushSubscriberIndex
import com.baidu.duer.superapp.qplay.QplayModule
import com.baidu.duer.superapp.rtc.RtcEventSubscriberIndex
import com.baidu.duer.superapp.rtc.RtcModule
import com.baidu.duer.superapp.rtc.RtcModule2
import com.baidu.duer.superapp.search.SearchModule
import com.baidu.duer.superapp.show.ShowModule
import com.baidu.duer.superapp.show.ShowSubscriberIndex
import com.baidu.duer.superapp.smarthome.SmartHomeModule
import com.baidu.duer.superapp.splash.SplashActivity
import com.baidu.duer.superapp.trans.TransModule
import com.baidu.duer.superapp.update.UpdateModule
import com.baidu.duer.superapp.user.UserManager
import com.baidu.duer.supperapp.dmaota.OtaModule
import com.baidu.duer.supperapp.dmaota.xbu.XbuSdkHelper
import com.baidu.dueros.libopenapi.IBdussExpiredCallback
import com.baidu.evnonex.common.Logger
import com.baidu.smartspeaker.xiaoduspeaker.SpeakerModule
import com.baidu.duer.superapp.core.EventBusIndex as CommonSubscriberIndex
import compat.VersionFixer
import component.ComponentModule
import app.lantarix.DlpModule
import splash.ModuleEntry
import app.audio5.EventSubscriberIndex
import extras.ExtrasModule
import feature.FeatureModule
import feature.FeatureSubscriberIndex
import home.HomeModule
import imageloader.CloudImageLoader
import app.module.InjectionModule
import timbre.AppHooks
import app.launcher.LauncherModule
import app.lifecycle.AppLifecycle
import logging.Logger2
import miniprogram.MiniProgramModule
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.meta.SubscriberInfoIndex
import app.passport.UserModule
import trace.PerfTracer
import app.permissions.VendorPermissionsModule
import phonecall.PhoneCallModule
import app.plugin.DeviceModulePlugin
import app.util5.PrefsUtils
import process.ProcessHelper
import router.Router
import app.scan.ScanSubscriberIndex
import screen.ScreenModule
import app.settings.SettingsModule
import app.splash2.SplashStatistics
import status.StatusModule
import swan.SwanInitHelper
import swan.SwanLifecycle
import toolkit.ToolkitModule
import app.voiceprint.VoicePrintModule
import watch3.WatchModule
import wear.WearModule

class SuperApp : BaseApplication(), IBdussExpiredCallback {

    /**
     * Lazy, so the Handler is created only when the dialog retry first needs it.
     */
    private val mainHandlerLazy = lazy { Handler(Looper.getMainLooper()) }
    private val mainHandler: Handler by mainHandlerLazy
    /**
     * Limits the expiry dialog to one showing until the next login clears it; it is set only after
     * show(), so pending retries can still get through.
     */
    private var bdussExpiredDialogShown = false

    /**
     * NEW_TASK is needed because this starts from the application, not from an Activity.
     */
    private fun startMainActivity() {
        val intent = Intent()
        intent.setClass(BaseApplication.getAppContext(), MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun initPlugins() {
        val subscriberIndex = EventBus.builder()
            .addIndex(CommonSubscriberIndex())
            .addIndex(MapSubscriberIndex())
            .addIndex(FeatureSubscriberIndex())
            .addIndex(ChatSubscriberIndex())
            .addIndex(PushSubscriberIndex())
            .addIndex(RtcEventSubscriberIndex())
            .addIndex(SubscriberRegistry())
            .addIndex(CaptureSubscriberIndex())
            .addIndex(EventSubscriberIndex())
            .addIndex(MessageSubscriberIndex())
            .addIndex(AppConfigSubscriberIndex())
            .addIndex(AppSubscriberIndex())
            .addIndex(EventBusSubscriberIndex())
            .addIndex(ScanSubscriberIndex())
            .addIndex(ShowSubscriberIndex())
        // The speaker index is loaded by class name so that startup goes on without it; any
        // failure, including a bad cast, is ignored and the bus is built with the other indexes
        // only.
        try {
            subscriberIndex.addIndex(Class.forName("com.baidu.smartspeaker.xiaoduspeaker.SpeakerSubscriberIndex").newInstance() as SubscriberInfoIndex)
        } catch (e: Exception) {
            //empty
        }
        subscriberIndex.installDefaultEventBus()
    }

    /**
     * Skeleton.init must come before any registerModule call; modules are registered one by one in
     * the order listed.
     */
    private fun initModules() {
        Skeleton.getInstance().init(this, false)
        Skeleton.getInstance().registerModule(SuperAppModule2())
        Skeleton.getInstance().registerModule(AppInitModule())
        Skeleton.getInstance().registerModule(UserModule())
        Skeleton.getInstance().registerModule(DeviceModule())
        Skeleton.getInstance().registerModule(CallTransModule())
        Skeleton.getInstance().registerModule(AppModule())
        Skeleton.getInstance().registerModule(TransModule())
        Skeleton.getInstance().registerModule(MapModule())
        Skeleton.getInstance().registerModule(CaptureModule())
        Skeleton.getInstance().registerModule(HomeModule())
        Skeleton.getInstance().registerModule(LauncherModule())
        Skeleton.getInstance().registerModule(AudioModule())
        Skeleton.getInstance().registerModule(ScreenModule())
        Skeleton.getInstance().registerModule(MessageModule())
        Skeleton.getInstance().registerModule(WearModule())
        Skeleton.getInstance().registerModule(QplayModule())
        Skeleton.getInstance().registerModule(ChatModule())
        Skeleton.getInstance().registerModule(AddonModule())
        Skeleton.getInstance().registerModule(PhoneCallModule())
        Skeleton.getInstance().registerModule(PushModule())
        Skeleton.getInstance().registerModule(SettingsModule())
        Skeleton.getInstance().registerModule(FeatureModule())
        Skeleton.getInstance().registerModule(RtcModule2())
        Skeleton.getInstance().registerModule(RtcModule())
        Skeleton.getInstance().registerModule(ShareConfig())
        Skeleton.getInstance().registerModule(ChildModeModule())
        Skeleton.getInstance().registerModule(UpdateModule())
        Skeleton.getInstance().registerModule(ShowModule())
        Skeleton.getInstance().registerModule(WatchModule())
        Skeleton.getInstance().registerModule(DlpModule())
        Skeleton.getInstance().registerModule(ContactsModule())
        Skeleton.getInstance().registerModule(SearchModule())
        Skeleton.getInstance().registerModule(MiniProgramModule())
        Skeleton.getInstance().registerModule(MemberModule())
        Skeleton.getInstance().registerModule(VoicePrintModule())
        Skeleton.getInstance().registerModule(ComponentModule())
        Skeleton.getInstance().registerModule(AppHooks())
        Skeleton.getInstance().registerModule(SmartHomeModule())
        Skeleton.getInstance().registerModule(VendorPermissionsModule())
        Skeleton.getInstance().registerModule(ConfigModule())
        Skeleton.getInstance().registerModule(FlutterModule())
        Skeleton.getInstance().registerModule(SwanLifecycle())
        Skeleton.getInstance().registerModule(InjectionModule())
        Skeleton.getInstance().registerModule(BDRewardVideoAdModule())
        Skeleton.getInstance().registerModule(DuerRouterModule())
        Skeleton.getInstance().registerModule(BluetoothMeshModule())
        Skeleton.getInstance().registerModule(OtaModule())
        Skeleton.getInstance().registerModule(DmaSettingModule())
        Skeleton.getInstance().registerModule(DeviceModulePlugin())
        Skeleton.getInstance().registerModule(ExtrasModule())
        Skeleton.getInstance().registerModule(ModuleEntry())
        Skeleton.getInstance().registerModule(ToolkitModule())
        Skeleton.getInstance().registerModule(StatusModule())
        Skeleton.getInstance().registerModule(SoldaRexAssistantModule())
        Skeleton.getInstance().registerModule(AppLifecycle())
        Skeleton.getInstance().registerModule(ClockModule())
        Skeleton.getInstance().registerModule(HearingAppModule())

        // SpeakerModule is created through its no-arg constructor by reflection; if that throws or
        // the object is not a ModuleLifecycle, startup continues without it.
        try {
            val speakerModule = SpeakerModule::class.java.newInstance() as ModuleLifecycle
            Skeleton.getInstance().registerModule(speakerModule)
        } catch (e: Exception) {
            //empty
        }

        // Binds integer style ids to divider drawables in Skeleton. The ids are not bound in
        // numeric order, and 1 is not bound here, so keep each number with its drawable when
        // adding a style.
        Skeleton.getInstance().injectDividerStyle(Integer.MAX_VALUE,
            com.baidu.duer.superapp.core.R.drawable.recyclerview_divider_white_35dp)
        Skeleton.getInstance().injectDividerStyle(2,
            com.baidu.duer.superapp.core.R.drawable.recyclerview_divider_transparent_3dp)
        Skeleton.getInstance().injectDividerStyle(3,
            com.baidu.duer.superapp.core.R.drawable.recyclerview_divider_transparent_1dp)
        Skeleton.getInstance().injectDividerStyle(4,
            com.baidu.duer.superapp.core.R.drawable.recyclerview_divider_gray_1px)
        Skeleton.getInstance().injectDividerStyle(5,
            R.drawable.app_list_footer_54dp_bg)
        Skeleton.getInstance().injectDividerStyle(7,
            R.drawable.app_list_footer_100dp_bg)
        Skeleton.getInstance().injectDividerStyle(8,
            R.drawable.app_list_footer_20dp_bg)
        Skeleton.getInstance().injectDividerStyle(10,
            com.baidu.duer.superapp.core.R.drawable.recyclerview_divider_white_25dp)
        Skeleton.getInstance().injectDividerStyle(6,
            com.baidu.duer.superapp.core.R.drawable.recyclerview_divider_transparent_15dp)
        Skeleton.getInstance().injectDividerStyle(9,
            com.baidu.duer.superapp.core.R.drawable.recyclerview_divider_white_15dp)
        Skeleton.getInstance().injectDividerStyle(11,
            com.baidu.duer.superapp.core.R.drawable.recyclerview_divider_transparent_8dp)
        Skeleton.getInstance().injectDividerStyle(12,
            com.baidu.duer.superapp.core.R.drawable.recyclerview_divider_transparent_35dp)
        Skeleton.getInstance().injectDividerStyle(13,
            com.baidu.duer.superapp.core.R.drawable.recyclerview_divider_transparent_12dp)
    }

    /**
     * Shows at most one expiry dialog, on the top tracked activity, and never over the splash,
     * login-protocol or user-guide screens. With no activity, or one of those screens on top, the
     * call just returns and nothing is retried.
     */
    private fun showBdussExpiredDialog() {
        val lastActivity = ActivityLifecycleManager.getInstance().lastActivity
        if (!bdussExpiredDialogShown
            && lastActivity != null
            && lastActivity !is SplashActivity && lastActivity !is LoginProtocolActivity
            && lastActivity !is UserGuideActivity
        ) {
            Logger2.debug("showBdussExpiredDialog:: lastActivity=$lastActivity")
            // A destroyed or finishing activity cannot host a dialog, so the whole check runs
            // again every 500 ms on the main thread. It stops once a live activity is on top or
            // one of the outer conditions fails.
            if (!lastActivity.isDestroyed && !lastActivity.isFinishing) {
                CommonDialog.Builder(lastActivity)
                    .setTitle(R.string.app_bduss_expired_dialog_title)
                    .setMessageRes(R.string.app_bduss_expired_dialog_message)
                    .setPositiveButton(com.jalvozo.smartspeaker.R.string.confirm
                    ) {
                        // Confirm is the only way out, because cancel and outside touches are both
                        // turned off.
                        UserManager.getInstance().logout(true)
                    }
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .show()

                bdussExpiredDialogShown = true
            } else {
                // the activity is going away; try again shortly
                mainHandler.postDelayed({
                    showBdussExpiredDialog()
                }, 500L)
            }
        }
    }

    /**
     * Runs before onCreate, with only the base context ready. The OTA SDK starts only in the main
     * process, while the Swan context and SplashManager are set up in every process.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        if (isMainProcess()) {
            // OTA SDK
            XbuSdkHelper.getInstance().initSdk(base)
        }

        SwanInitHelper.initContext(this)

        SplashManager.init(this)
    }

    /** The open API answered status 2 (the BDUSS expired; OpenApi.init hands this application to BaseApi). */
    override fun bdussHasExpired(code: Int, bduss: String?) {
        // Posting rather than showing the dialog here lets the ThreadMode.MAIN subscriber do the
        // UI work on the main thread, whatever thread calls this; code and bduss are not used.
        EventBus.getDefault().post(BdussExpiredEvent())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBdussExpiredEvent(event: BdussExpiredEvent) {
        Logger2.info("onBdussExpiredEvent:::" + event.resultMsg)
        showBdussExpiredDialog()
    }

    /**
     * Main-process setup runs before super.onCreate(), so modules and the default EventBus exist
     * when the base class's onCreate runs. The trace span covers all of it, including the super
     * call.
     */
    override fun onCreate() {
        val isMainProcess = this.isMainProcess()
        if (isMainProcess) {
            PerfTracer.begin("SuperApp_onCreate")
            SplashStatistics.trackSplashEvents()
            initModules()
            // Must run before any other EventBus.getDefault() call, or installing the default bus
            // throws.
            initPlugins()
            CloudImageLoader.init(this)
            Logger.setEnable(true)
            // Routes logs from the evnonex common Logger into Logger2, keeping each message's tag.
            Logger.setLogger { tag, message ->
                Logger2.tag(tag).debug(message)
            }
            // Applies VersionFixer only on one device brand running API 22 (LOLLIPOP_MR1).
            if (BrandUtil.isHuaweiDevice() && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                VersionFixer.fix(this)
            }
        }

        // Runs in every process; the flag tells Swan whether this is the main one.
        SwanInitHelper.initForProcess(this, isMainProcess)

        super.onCreate()
        if (isMainProcess) {
            PerfTracer.end("SuperApp_onCreate")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(loginSuccessEvent: LoginSuccessEvent?) {
        Logger2.debug("Login Success and post")
        bdussExpiredDialogShown = false
        startMainActivity()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(logoutEvent: LogoutEvent?) {
        // Empties the activity stack, then resets consent. The login protocol must be agreed
        // again, while the privacy-dialog flag stays agreed. commit() writes synchronously, so
        // both values are stored before navigation starts.
        ActivityLifecycleManager.getInstance().clearStack()

        val sp = PrefsUtils.getDefaultPrefs(applicationContext)
        val editor = sp.edit()
        editor.putBoolean("key_user_protocol_agreed", false)
        editor.putBoolean("key_user_protocol_dialog_agreed", true) // 强制设置隐私弹窗同意
        editor.commit()

        Router.getInstance().build("/app/LoginProtocolActivity").navigation()

        PrivacyProtocolManager.getInstance().resetState()
        PrivacyFunctionUsingTipsManager.getInstance().clearUsingTips()
    }

    /**
     * Handles three event names and ignores all others. GoBack finishes the top activity unless it
     * is MainActivity, so the main screen is never closed this way. Exit stops audio unless a
     * navigator screen is on top, and it reopens the main screen only while the app is in the
     * foreground.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScreenNavigationEvent(event: PageNavigationEvent) {
        val lastActivity = ActivityLifecycleManager.getInstance().lastActivity
        if (event.name == "GotoHomepage") {
            startMainActivity()
        } else if (event.name == "GoBack") {
            if (lastActivity != null
                && lastActivity !is MainActivity
            ) {
                lastActivity.finish()
            }
        } else if (event.name == "Exit") {
            if (lastActivity != null && lastActivity !is BaseNavigatorActivity) {
                EventBus.getDefault().post(AudioControlEvent(AudioControlEvent.EventType.STOP))
            }
            if (ActivityLifecycleManager.getInstance().isAppForeground) {
                startMainActivity()
            }
        }
    }

    override fun onTerminate() {
        // Releases ProcessHelper before the base teardown; Android calls onTerminate only in
        // emulated process environments, never on production devices.
        ProcessHelper.getInstance(this).release()
        super.onTerminate()
    }

    /**
     * Returns a fixed package name string rather than reading one from the context.
     */
    override fun getAppPackageName(): String = "com.jalvozo.smartspeaker"

    companion object {

        /**
         * The app name is the tag kept by BaseApplication.
         */
        fun getAppName(): String {
            return BaseApplication.getAppTag()
        }
    }
}
