/*
 * Keeps a TwsLocationData snapshot of a wireless earbud pair up to date and publishes it through
 * locationData: each side's online flag, last known location and playing flag. initLocation builds
 * the first snapshot and only then registers the EventBus subscriber, the connection listener and
 * the location callback; onCleared removes them and cancels the scope. Battery events and
 * disconnects change the online flags, set needLeftLocation or needRightLocation, stamp an offline
 * side's location with the current time and ask MapManager for a location. The location callback
 * then writes the new fix into each flagged side. A single data object is mutated in place and
 * posted again after each change.
 */
package com.baidu.duer.superapp.map.find.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.call3.BatteryEvent
import app.call3.PlaybackControl
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.device.DefaultDeviceListener
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.DeviceManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.BluetoothDevice
import com.baidu.duer.superapp.map.MapManager
import com.baidu.duer.superapp.map.find.ext.requestLocation
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent
import com.baidu.duer.superapp.service.dma.TwsVoiceStateChangedEvent
import com.baidu.duer.superapp.service.map.MapProvider
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import logging.Logger2

class FindTwsViewModel(private var mDeviceInfo: BluetoothDevice) : ViewModel(), CoroutineScope {
    companion object {
        const val TAG = "FindTwsViewModel"
    }

    /**
     * Implementing CoroutineScope through this MainScope makes launch in initLocation run on the
     * main dispatcher, and lets cancel() in onCleared stop it.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    val dmaProvider by lazy { Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java) }
    private val twsFindProvider by lazy { Skeleton.getInstance().generateServiceInstance(PlaybackControl::class.java) }
    /**
     * Every handler reads this value and returns without changes while it is null, so nothing
     * happens until the snapshot from initLocation has been posted.
     */
    val locationData = MutableLiveData<TwsLocationData?>()
    /**
     * These flags stay set until a location callback arrives while the device is not in state 0;
     * that callback copies its fix into the flagged side and clears the flag.
     */
    private var needLeftLocation = false
    private var needRightLocation = false

    private val connectionListener = object : DefaultDeviceListener() {
        override fun onConnectionStateChanged(device: BaseDevice) {
            // Events for other devices are ignored; the matching device object replaces
            // mDeviceInfo, so later checks of connectionState see the new state.
            if (!(mDeviceInfo.sn == device.sn)) {
                return
            }
            mDeviceInfo = device as BluetoothDevice
            val data = locationData.value
            Logger2.tag(TAG)
                .info("onConnectionStateChanged:: connectionState = ${mDeviceInfo.connectionState}")
            if (dmaProvider.isReady() && data != null) {
                if (mDeviceInfo.connectionState == 2) { // 已连接
                    twsFindProvider.reset()
                    twsFindProvider.pause()
                    locationData.postValue(data)
                } else if (mDeviceInfo.connectionState == 0) { // 已断开
                    if (data.leftOnline) {
                        data.leftOnline = false
                        needLeftLocation = true
                        val dataFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        data.leftLocation?.time = dataFormat.format(System.currentTimeMillis())
                    }
                    if (data.rightOnline) {
                        data.rightOnline = false
                        needRightLocation = true
                        val dataFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        data.rightLocation?.time = dataFormat.format(System.currentTimeMillis())
                    }
                    locationData.postValue(data)
                    MapManager.getInstance().requestLocation()
                }
            }
        }
    }

    private val locationListener = MapProvider.LocationListener2 {
        if (mDeviceInfo.connectionState == 0) return@LocationListener2 // 已断开
        Logger2.tag(TAG).info("LocationListener:: $it")
        val data = locationData.value
        if (data != null) {
            // This is read before the flags are cleared, so a fix posts only if at least one side
            // asked for it.
            var needPost = needLeftLocation || needRightLocation
            if (needLeftLocation) {
                data.leftLocation = it
                needLeftLocation = false
            }
            if (needRightLocation) {
                data.rightLocation = it
                needRightLocation = false
            }
            if (needPost) {
                locationData.postValue(data)
            }
        }
    }

    /**
     * Runs on the main dispatcher and posts a new TwsLocationData. Calling it a second time would
     * register the same listeners again.
     */
    fun initLocation() = launch {
        Logger2.tag(TAG).info("initLocation::Start!! ")
        val data = TwsLocationData()
        // Any state other than 2 counts as not connected, so both sides start offline and use
        // stored locations.
        if (mDeviceInfo.connectionState != 2) { // 未连接
            MapManager.getInstance().onDeviceConnected(mDeviceInfo)
            data.leftOnline = false
            data.rightOnline = false
        } else {
            data.leftOnline =
                dmaProvider.isTwsActivated(TwsActivatedChangedEvent.Direction.LEFT)
            data.rightOnline =
                dmaProvider.isTwsActivated(TwsActivatedChangedEvent.Direction.RIGHT)
        }
        // Stored per-device locations, looked up by connectMac, are used when a side is offline or
        // when a location request throws.
        var lastLocation = MapManager.getInstance().findTwsLocation(mDeviceInfo.connectMac)
        if (!data.leftOnline) {
            data.leftLocation = lastLocation.leftLocation
        } else {
            // For an online left side, a failed request falls back to the stored location. If the
            // result is still null, MapManager's currentLocation is converted and used when
            // present.
            data.leftLocation = try {
                requestLocation()
            } catch (e: Exception) {
                lastLocation.leftLocation
            }
            if (data.leftLocation == null && MapManager.getInstance().currentLocation != null) {
                data.leftLocation =
                    MapManager.getInstance()
                        .toProviderLocation(MapManager.getInstance().currentLocation)
            }
        }
        if (!data.rightOnline) {
            data.rightLocation = lastLocation.rightLocation
        } else {
            // When both sides are online, the right side copies the left fix instead of making a
            // second request. selectDirection becomes RIGHT only when the right side is the only
            // one online.
            if (data.leftOnline) { // 如果对侧在线 右耳暂时以左耳位置为准
                data.rightLocation = data.leftLocation
            } else {
                data.selectDirection = TwsActivatedChangedEvent.Direction.RIGHT
                data.rightLocation = try {
                    requestLocation()
                } catch (e: Exception) {
                    lastLocation.rightLocation
                }
                if (data.rightLocation == null && MapManager.getInstance().currentLocation != null) {
                    data.rightLocation = MapManager.getInstance()
                        .toProviderLocation(MapManager.getInstance().currentLocation)
                }
            }
        }
        // With both sides offline, the request result is discarded and a failure is only logged.
        if (!data.leftOnline && !data.rightOnline) {
            try {
                requestLocation()
            } catch (e: Exception) {
                Logger2.tag(TAG).info("initLocation::error!! ")
            }
        }
        locationData.postValue(data)
        Logger2.tag(TAG)
            .info("initLocation::Success!! LeftLocation = ${data.leftLocation} leftOnline = ${data.leftOnline} RightLocation = ${data.rightLocation} rightOnline = ${data.rightOnline}")
        // Registration happens after the first post, so handlers start from the initial snapshot.
        EventBus.getDefault().register(this@FindTwsViewModel)
        DeviceConnectionManager.getInstance().addStateListener(connectionListener)
        MapManager.getInstance().addLocationCallback(locationListener)
        twsFindProvider.reset()
        twsFindProvider.pause()
    }

    /**
     * 蓝牙电量在线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBTDeviceBatteryEvent(event: BatteryEvent) {
        if (mDeviceInfo.connectionState == 0) return // 已断开
        val data = locationData.value
        // A side counts as online only when its battery reading is between 1 and 100. For example,
        // 0 or 101 marks it offline.
        val isLeftOnline = isValidPercent(event.leftBattery)
        val isRightOnline = isValidPercent(event.rightBattery)
        Logger2.tag(TAG)
            .info("onBTDeviceBatteryEvent:: isLeftOnline = $isLeftOnline  isRightOnline = $isRightOnline")
        if (data != null) {
            if (data.leftOnline != isLeftOnline) {
                data.leftOnline = isLeftOnline
                // A side that comes online becomes the selected direction; if both change at once,
                // the right side wins because it is checked last.
                needLeftLocation = true;
                if (isLeftOnline) {
                    data.selectDirection = TwsActivatedChangedEvent.Direction.LEFT
                } else {
                    val dataFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    data.leftLocation?.time = dataFormat.format(System.currentTimeMillis())
                }
            }
            if (data.rightOnline != isRightOnline) {
                data.rightOnline = isRightOnline
                needRightLocation = true;
                if (isRightOnline) {
                    data.selectDirection = TwsActivatedChangedEvent.Direction.RIGHT
                } else {
                    val dataFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    data.rightLocation?.time = dataFormat.format(System.currentTimeMillis())
                }
            }
            // reset, pause and the post run on every battery event while data exists, even when
            // neither flag changed.
            twsFindProvider.reset()
            twsFindProvider.pause()
            locationData.postValue(data)
            // Flags left pending by earlier events also trigger a new request here.
            if (needLeftLocation || needRightLocation) {
                MapManager.getInstance().requestLocation()
            }
        }
    }


    /**
     * 左右耳播放状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTwsVoiceStateChangedEvent(event: TwsVoiceStateChangedEvent) {
        if (mDeviceInfo.connectionState == 0) return // 已断开
        // Any direction other than LEFT is treated as the right side. The data is posted only when
        // that side's playing flag actually changes.
        if (event.direction == TwsActivatedChangedEvent.Direction.LEFT) {
            val data = locationData.value
            Logger2.tag(TAG).info("onTwsVoiceStateChangedEvent:: LEFTChanged = ${event.playing}")
            if (data != null) {
                if (data.leftPlaying != event.playing) {
                    data.leftPlaying = event.playing
                    locationData.postValue(data)
                }
            }
        } else {
            val data = locationData.value
            Logger2.tag(TAG).info("onTwsVoiceStateChangedEvent:: RIGHTChanged = ${event.playing}")
            if (data != null) {
                if (data.rightPlaying != event.playing) {
                    data.rightPlaying = event.playing
                    locationData.postValue(data)
                }
            }
        }
    }

    private fun isValidPercent(percent: Int): Boolean {
        return percent in 1..100
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling first stops a running initLocation before the listeners it would register are
        // removed.
        cancel()
        DeviceConnectionManager.getInstance().removeStateListener(connectionListener)
        MapManager.getInstance().removeLocationCallback(locationListener)
        EventBus.getDefault().unregister(this)
    }


}
