/*
 * Scans for devices through the device manager and receives each sighting as a bus event on the
 * main thread. Each sighting passes through the builder's filters before listeners are notified.
 * At construction the client registers itself on the event bus and appends a de-duplication
 * filter, so each MAC address is reported once until resetScan clears the seen list and restarts
 * scanning. release stops the scan, unregisters from the bus and drops all listeners.
 */
package app.device.scan

import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.event.DeviceChannelEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import logging.Logger
import kotlin.coroutines.CoroutineContext

/**
 * 扫描客户端
 */
class DeviceScanClient(builder: Builder) : CoroutineScope {

    companion object {
        const val TAG = "ScanClient"
    }

    /**
     * Filters are read from this builder on every event, so filters added to it later also apply.
     */
    var builder = builder
    private val scope: CoroutineScope = MainScope()

    private val listeners: MutableList<ScanListener> = mutableListOf()
    private val dedupFilter = UniqueDeviceFilter()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * The de-duplication filter runs after any filters added before construction, so it only
     * records devices that passed them; a device rejected earlier is not remembered and can still
     * be reported later.
     */
    init {
        // 注册事件
        EventBus.getDefault().register(this)
        // 添加去重
        builder.addFilter(dedupFilter)
    }

    fun release() {
        stopScan()
        EventBus.getDefault().unregister(this)
        listeners.clear()
    }

    private fun notifyListeners(scanDevice: ScanDevice) {
        for (scanListener in listeners) {
            scanListener.onDeviceFound(scanDevice)
        }
    }

    fun resetScan() {
        dedupFilter.clearDevices()
        startScan()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBTDeviceFoundEvent(event: DeviceChannelEvent) {
        Logger.tag(TAG).info(
            "onBTDeviceFoundEvent " + event.deviceName +
                    ", deviceType:" + event.type + ", deviceVersion:" + event.state
        )
        // fromEvent asserts name, address and channel are non-null, so an event lacking any of
        // them throws here.
        var scanDevice: ScanDevice? = ScanDevice.fromEvent(event)
        for (deviceFilter in builder.filters) {
            // Each filter receives the previous result; the filters in this package return null
            // for null input, so one rejection ends the chain.
            scanDevice = deviceFilter.filter(scanDevice)
        }

        scanDevice?.let { notifyListeners(it) }
    }

    fun addListener(scanListener: ScanListener) {
        listeners.add(scanListener)
    }

    fun removeListener(scanListener: ScanListener) {
        listeners.remove(scanListener)
    }

    fun startScan() {
        DeviceManager.getInstance().startScan()
    }

    fun stopScan() {
        DeviceManager.getInstance().stopScan()
    }

    interface ScanListener {
        /**
         * 发现设备时回调
         */
        fun onDeviceFound(device: ScanDevice)
    }


    class Builder {
        val filters: MutableList<DeviceFilter> = mutableListOf()

        fun addFilter(filter: DeviceFilter): Builder {
            filters.add(filter)
            return this
        }

        fun build(): DeviceScanClient {
            return DeviceScanClient(this)
        }
    }
}
