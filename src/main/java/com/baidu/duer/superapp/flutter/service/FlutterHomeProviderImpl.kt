/*
 * Serves two interfaces from one object. Each home-provider method forwards one request to the
 * home channel, and the DeviceFacade methods are thin aliases that call those provider methods.
 * Both callers therefore share the same lookup and the same skip-when-absent behaviour. A
 * callback-style facade request is adapted into the BtStateEvent listener the channel expects.
 */
package com.baidu.duer.superapp.flutter.service

import bluetooth.BtStateEvent
import app.flutter.FlutterHomeProvider
import app.flutter.channel.ChannelRegistry
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.flutter.channel.home.HomeChannel
import logging.Logger2
import meshconnect.DeviceCallback
import meshconnect.DeviceFacade
import org.json.JSONException

/**
 * Every call is relayed to the "com.baidu.FlutterHome" channel. When the registry or channel is
 * missing, the call is skipped. Web pages reach the same mesh work as DeviceFacade.
 */
@Service(declare = FlutterHomeProvider::class)
class FlutterHomeProviderImpl : FlutterHomeProvider, DeviceFacade {
    override fun bulkUpdateMeshSubscription(messageString: String) {
        ChannelRegistry.getInstance()?.let { registry ->
            registry.getChannel<HomeChannel>("com.baidu.FlutterHome")?.apply {
                notifyBulkUpdateMeshSubscription(messageString)
            }
        }
    }

    override fun rebuildOptimalMeshConnect() {
        ChannelRegistry.getInstance()?.let { registry ->
            registry.getChannel<HomeChannel>("com.baidu.FlutterHome")?.apply {
                notifyRebuildOptimalMeshConnect()
            }
        }
    }

    override fun setHasRefusedScanPermissions(hasRefused: Boolean) {
        // The log line is written before the channel lookup, so it appears even when the call is
        // then skipped.
        Logger2.tag("FlutterHomeProviderImpl").log("setHasRefusedScanPermissions:${hasRefused}")
        // Chains the lookup directly instead of using let; the null-skip works the same way.
        ChannelRegistry.getInstance()?.getChannel<HomeChannel>("com.baidu.FlutterHome")?.apply {
            setScanPermissionRefused(hasRefused)
        }
    }

    /**
     * Declares JSONException for Java callers. Nothing here catches it, so anything thrown while
     * the channel handles the device list passes through.
     */
    @Throws(JSONException::class)
    override fun dispatchScannedDevices(devices: java.util.ArrayList<Map<String, Any?>>) {
        ChannelRegistry.getInstance()?.let { registry ->
            registry.getChannel<HomeChannel>("com.baidu.FlutterHome")?.apply {
                onMultiTerminalScannedDevice(devices)
            }
        }
    }

    override fun updateMeshDeviceName(messageString: String) {
        ChannelRegistry.getInstance()?.let { registry ->
            registry.getChannel<HomeChannel>("com.baidu.FlutterHome")?.apply {
                notifyMeshDeviceNameUpdated(messageString)
            }
        }
    }

    override fun requestOptimalMeshConnect(
        listener: BtStateEvent?
    ) {
        // The listener may be null and is handed on unchanged. If the channel is missing, the
        // listener is never called.
        ChannelRegistry.getInstance()?.let { registry ->
            registry.getChannel<HomeChannel>("com.baidu.FlutterHome")?.apply {
                getOptimalMeshConnect(listener)
            }
        }
    }

    override fun abortOptimalScan() {
        ChannelRegistry.getInstance()?.let { registry ->
            registry.getChannel<HomeChannel>("com.baidu.FlutterHome")?.apply {
                notifyAbortOptimalScan()
            }
        }
    }

    override fun getOptimalMeshConnect(callback: DeviceCallback) {
        // Wraps the DeviceCallback in a BtStateEvent that forwards the success result, and the
        // failure code and message, one to one. When the registry or channel is missing, neither
        // callback method fires.
        requestOptimalMeshConnect(object : BtStateEvent {
            override fun onSuccess(result: Any?) = callback.onSuccess(result)

            override fun onFail(code: String?, message: String?) = callback.onFail(code, message)
        })
    }

    override fun reconnectMesh() = rebuildOptimalMeshConnect()

    /** The home page's own best-connection scan stops before a page builds its connection. */
    override fun prepareMeshRebuild() = abortOptimalScan()

    /**
     * Forwards the message as a mesh device-name update through updateMeshDeviceName.
     */
    override fun updateDevices(message: String) = updateMeshDeviceName(message)
}
