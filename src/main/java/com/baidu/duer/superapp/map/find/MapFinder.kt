/*
 * Records where each earbud of a true-wireless pair was last seen, storing one location per side
 * under keys made from the device's connect MAC plus "_left" or "_right". onTwsConnectionChanged
 * sets the current device, onTwsActivatedChanged marks sides through leftState and rightState, and
 * the deactivation, disconnection and app-to-background paths fetch a location on an IO coroutine
 * and save it for the chosen sides. Each of these paths except onTwsDisConnection first needs a
 * current device and the per-device preference "<mac>_key_enable_find_tws" set to true, which
 * defaults to false. getTwsLocation reads the two stored sides back.
 */
package com.baidu.duer.superapp.map.find

import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.BluetoothDevice
import com.baidu.duer.superapp.map.find.ext.isCacheValid
import com.baidu.duer.superapp.map.find.ext.loadLocation
import com.baidu.duer.superapp.map.find.ext.requestLocation
import com.baidu.duer.superapp.map.find.ext.saveLocation
import com.baidu.duer.superapp.map.find.ui.TwsLocationData
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent
import app.util5.PrefsUtils
import logging.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MapFinder {
    companion object {
        const val TAG = "MapFinder"
    }

    /**
     * Resolved on first use through Skeleton, so constructing MapFinder does not touch the
     * service; it answers whether a side is activated and whether a device is online.
     */
    private val dmaProvider: DeviceManager by lazy {
        Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)
    }

    /**
     * Set only by onTwsConnectionChanged for an online device and never cleared here, so it keeps
     * the last online device; while it is null, onAppToBackground and deactivations save nothing.
     */
    private var currentDevice: BluetoothDevice? = null
    // 2 marks an earbud that was activated and whose location has not been saved yet
    private var leftState = 0
    private var rightState = 0

    /**
     * The two sides are separate lookups, so one can have a location while the other has none; for
     * mac "AA" the keys are "AA_left" and "AA_right", the same ones the save paths write.
     */
    fun getTwsLocation(mac: String): TwsLocationData {
        val twsLocationData = TwsLocationData()
        twsLocationData.leftLocation = loadLocation(mac + "_left")
        twsLocationData.rightLocation = loadLocation(mac + "_right")
        Logger2.withTag(TAG).log("getTwsLocation:: left = ${twsLocationData.leftLocation} right = ${twsLocationData.rightLocation}")
        return twsLocationData
    }

    fun onAppToBackground() {
        if (currentDevice == null) {
            return
        }
        val enable: Boolean = PrefsUtils.getDefaultPref(BaseApplication.appContext, "${currentDevice!!.connectMac}_key_enable_find_tws", false)
        if (!enable) {
            return
        }
        // The request is skipped only when both sides have a valid cache; if either is stale, one
        // fresh location is fetched and written to every side activated at that moment, which may
        // also refresh a side whose cache was still valid.
        if (isCacheValid(currentDevice!!.connectMac + "_left") && isCacheValid(currentDevice!!.connectMac + "_right")) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val location = requestLocation()
                // Activation is asked of dmaProvider at save time rather than taken from leftState
                // or rightState, so this path leaves those marks unchanged.
                if (dmaProvider.isTwsActivated(TwsActivatedChangedEvent.Direction.LEFT)) {
                    saveLocation(currentDevice!!.connectMac + "_left", location)
                    Logger2.withTag(TAG).log("onAppToBackgroud:: saveLeftLocation $location")
                }
                if (dmaProvider.isTwsActivated(TwsActivatedChangedEvent.Direction.RIGHT)) {
                    saveLocation(currentDevice!!.connectMac + "_right", location)
                    Logger2.withTag(TAG).log("onAppToBackgroud:: saveRightLocation $location")
                }
            } catch (e: Exception) {
                // Any exception from requesting or saving is only logged; nothing is retried.
                Logger2.withTag(TAG).log("onAppToBackgroud:: saveLocation failed error = ${e.message}")
            }
        }
    }

    fun onTwsActivatedChanged(event: TwsActivatedChangedEvent) {
        // Activation only sets the mark, ahead of the device and preference checks, so a side can
        // be marked while the feature is off or no device is known.
        if (event.activated) {
            if (event.direction == TwsActivatedChangedEvent.Direction.LEFT) {
                leftState = 2
            } else {
                rightState = 2
            }
            return
        }
        if (currentDevice == null) {
            return
        }
        val enable: Boolean = PrefsUtils.getDefaultPref(BaseApplication.appContext, "${currentDevice!!.connectMac}_key_enable_find_tws", false)
        if (!enable) {
            return
        }
        // Deactivation saves a side only if it was marked 2 by an earlier activation. The mark is
        // reset to 0 here, before the request, so each activation yields at most one saved location.
        val saveLeft = event.direction == TwsActivatedChangedEvent.Direction.LEFT && leftState == 2
        val saveRight = event.direction == TwsActivatedChangedEvent.Direction.RIGHT && rightState == 2
        if (saveLeft) {
            leftState = 0
        }
        if (saveRight) {
            rightState = 0
        }
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val location = requestLocation()
                // An event names one direction, so at most one of the two flags is true and the
                // else branch covers the right side.
                if (saveLeft) {
                    saveLocation(currentDevice!!.connectMac + "_left", location)
                    Logger2.withTag(TAG).log("onTwsActivatedChanged:: saveLeftLocation $location")
                } else if (saveRight) {
                    saveLocation(currentDevice!!.connectMac + "_right", location)
                    Logger2.withTag(TAG).log("onTwsActivatedChanged:: saveRightLocation $location")
                }
            } catch (e: Exception) {
                Logger2.withTag(TAG).log("onTwsActivatedChanged:: saveLocation failed error = ${e.message}")
            }
        }
    }

    fun onTwsConnectionChanged(device: BaseDevice) {
        if (dmaProvider.isDeviceOnline(device)) {
            Logger2.withTag(TAG).log("onTwsConnectionChanged:: device $device")
            val btDevice = (device as BluetoothDevice)
            // currentDevice is updated before the preference check, so it follows the online
            // device even when the feature is disabled for it.
            currentDevice = btDevice
            val enable: Boolean = PrefsUtils.getDefaultPref(BaseApplication.appContext, "${currentDevice!!.connectMac}_key_enable_find_tws", false)
            if (!enable) {
                return
            }
            // A connection state of 0 hands off to onTwsDisConnection, which has no preference
            // check of its own.
            if (btDevice.getConnectionState() == 0) {
                onTwsDisConnection(btDevice)
            }
        }
    }

    fun onTwsDisConnection(device: BluetoothDevice) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Unlike the deactivation path, each mark is reset only after its side is saved,
                // so if requestLocation or the left save throws, the remaining marks stay 2 and a
                // later deactivation or disconnection can still save that side.
                val location = requestLocation()
                if (leftState == 2) {
                    saveLocation(device.connectMac + "_left", location)
                    leftState = 0
                    Logger2.withTag(TAG).log("onTwsDisConnection:: saveLeftLocation $location name = ${device.name}")
                }
                if (rightState == 2) {
                    saveLocation(device.connectMac + "_right", location)
                    rightState = 0
                    Logger2.withTag(TAG).log("onTwsDisConnection:: saveRightLocation $location name = ${device.name}")
                }
            } catch (e: Exception) {
                Logger2.withTag(TAG).log("onTwsDisConnection:: saveLocation failed error = ${e.message}")
            }
        }
    }
}
