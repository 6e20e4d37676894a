/*
 * Skeleton module that ties the core layer's event-bus listeners and DLP payload parsers to the
 * module lifecycle. onInject registers the core container and the DLP notify service. onCreate
 * registers the device connection manager, initializes BtStateEvent and subscribes this module to
 * EventBus, and onDelayCreate registers the DLP payload parsers and starts DebugHelper. While
 * subscribed, a LogoutEvent clears the saved device-connection files and the IoT appliance list,
 * and onTerminate unsubscribes the module.
 */
package com.baidu.duer.superapp.core

import android.content.Context
import android.content.res.Configuration
import com.baidu.android.skeleton.annotation.module.Module
import com.baidu.duer.superapp.core.dcs.devicemodule.alerts.AlarmSetPayload
import com.baidu.duer.superapp.core.dcs.devicemodule.alerts.AlarmVolumePayload
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.util.DeviceConnectionHelper
import com.baidu.duer.superapp.core.dlp.DlpClientManager
import com.baidu.duer.superapp.dlp.message.devicecontrol.UploadBindInfoPayload
import com.baidu.duer.superapp.dlp.message.screen.LinkClickedPayload
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderAlbumListPayload
import com.baidu.duer.superapp.dlp.message.screen.RenderPlayerInfoPayload
import watch.BtStateEvent
import debug.DebugHelper
import app.bootstrap.DlpNotifyServiceRegistrar
import app.bootstrap.CoreContainerFactory
import com.baidu.android.skeleton.module.ModuleLifecycle
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.baidu.duer.superapp.service.user.LogoutEvent

@Module
class SuperAppModule2 : ModuleLifecycle {

    override fun onCreate(context: Context) {
        // The connection manager and BtStateEvent are set up before this module subscribes to
        // EventBus.
        DeviceConnectionManager.getInstance().registerEventBus()
        BtStateEvent.getInstance().init()
        EventBus.getDefault().register(this)
    }

    /**
     * 注册dlp消息到DlpClientManager
     */
    private fun registerDlpMessages() {
        //alert
        //设置闹钟和删除闹钟都使用AlarmSetPayload解析
        DlpClientManager.getInstance().registerPayloadParser(
            "dlp.alerts",
            "AlarmVolume",
            AlarmVolumePayload::class.java
        )
        // Each registration keys a parser class by its namespace and message name, so both names
        // here resolve to the same payload class.
        DlpClientManager.getInstance().registerPayloadParser(
            "dlp.alerts",
            "SetAlertSuccess",
            AlarmSetPayload::class.java
        )
        DlpClientManager.getInstance().registerPayloadParser(
            "dlp.alerts",
            "DeleteAlertSuccess",
            AlarmSetPayload::class.java
        )
        //screen
        DlpClientManager.getInstance().registerPayloadParser(
            "dlp.screen",
            "LinkClicked",
            LinkClickedPayload::class.java
        )
        // Screen messages share the dlp.screen namespace, and each message name maps to its own
        // payload type.
        DlpClientManager.getInstance().registerPayloadParser(
            "dlp.screen", "RenderAlbumList",
            RenderAlbumListPayload::class.java
        )
        DlpClientManager.getInstance().registerPayloadParser(
            "dlp.screen",
            "RenderPlayerInfo",
            RenderPlayerInfoPayload::class.java
        )
        //device_control
        DlpClientManager.getInstance().registerPayloadParser(
            "dlp.device_control",
            "UploadBindInfo",
            UploadBindInfoPayload::class.java
        )
    }

    override fun onLowMemory() {}

    override fun onConfigurationChanged(newConfig: Configuration) {

    }

    override fun isUninstall(): Boolean {
        return false
    }

    override fun onInject() {
        CoreContainerFactory().register()
        DlpNotifyServiceRegistrar().register()
    }

    /**
     * Parser registration happens in the delayed phase rather than in onCreate, followed by
     * DebugHelper.
     */
    override fun onDelayCreate(context: Context) {
        registerDlpMessages()

        DebugHelper.init()
    }

    override fun onMainActivityCreate(context: Context) {}

    override fun onTrimMemory(level: Int) {
    }

    override fun onTerminate() {
        // Matches the register call in onCreate; after this the logout handler no longer receives
        // events.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread, so the file deletion below happens on the main thread as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBaiduLogoutEvent(event: LogoutEvent?) {
        //清除所有连接记录的本地文件，以及清除android端的设备列表
        DeviceConnectionHelper.getInstance().deleteDeviceListFiles()
        DeviceConnectionHelper.getInstance().clearIotApplianceList()
    }

}
