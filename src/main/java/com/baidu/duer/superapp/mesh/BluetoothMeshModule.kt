/*
 * Hooks the mesh feature into the app's module lifecycle. onInject registers the mesh service
 * through MeshServiceRegistrar. onCreate subscribes the module to the default EventBus and
 * onTerminate unsubscribes it. While it is subscribed, each device-list event becomes reconnect
 * payloads that are handed to BluetoothMeshHelper.
 */
package com.baidu.duer.superapp.mesh

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.MeshServiceRegistrar
import com.baidu.android.skeleton.annotation.module.Module
import com.baidu.duer.superapp.core.event.UnderControlDevicesEvent
import com.baidu.duer.superapp.mesh.bean.ReconnectNodePayload
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.baidu.android.skeleton.module.ModuleLifecycle
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import logging.Logger2

@Module
class BluetoothMeshModule : ModuleLifecycle {


    override fun onCreate(context: Context) {
        // EventBus throws if the same subscriber registers twice, so this check keeps a repeated
        // onCreate harmless.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    override fun onInject() {
        MeshServiceRegistrar().register()
    }

    override fun onDelayCreate(context: Context) {
    }

    override fun onMainActivityCreate(context: Context) {
    }

    override fun onTerminate() {
        EventBus.getDefault().unregister(this)
    }

    override fun onLowMemory() {
    }

    override fun onConfigurationChanged(configuration: Configuration) {
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun isUninstall(): Boolean {
        return false
    }

    /**
     *监听设备列表更新，对带有单播地址的设备发起重连
     */
    @Subscribe(threadMode =ThreadMode.MAIN, sticky = true)
    fun onUpdateIotDeviceEvent(event: UnderControlDevicesEvent?) {
        // Because the subscription is sticky, the last device list posted arrives as soon as
        // registration happens, not only later posts; a null event or a null list is ignored.
        if(event == null) return
        val list = event.devices ?: return
        Logger2.withTag("BluetoothMeshModule").info("onUpdateIotDeviceEvent num:" + list.size)

        // The payloads are built in a GlobalScope coroutine, so the main-thread subscriber returns
        // at once.
        GlobalScope.launch {
            list.forEach{ underControlDevice ->
                val device = underControlDevice
                device.deviceConnectInfo?.also {
                    deviceConnectInfo->
                    val unicastAddress = deviceConnectInfo.unicastAddress
                    // Only devices that have connect info and a non-blank unicast address are
                    // queued for reconnect; the others are skipped silently.
                    if(!unicastAddress.isNullOrBlank()) {
                        val nodePayload = ReconnectNodePayload()
                        nodePayload.uuid = deviceConnectInfo.uuid
                        nodePayload.unicastAddress = deviceConnectInfo.unicastAddress ?: ""
                        nodePayload.mac = deviceConnectInfo.mac ?: ""
                        nodePayload.messageType =
                            if (deviceConnectInfo.supportTinyMesh == true) 1 else 0
                        nodePayload.positionNum = deviceConnectInfo.positionNum
                        BluetoothMeshHelper.addTokenPayloadInfo(nodePayload, false)
                    }
                }
            }
        }

    }

}
