/*
 * Forwards device selection and connection changes to an EqualizerViewModel. Whenever the selected
 * device is not a DmaDevice, or the earphone's sn no longer matches the one the view model holds,
 * it fires the view model's reloadEvent. Otherwise it copies the connection state of a matching
 * DmaDevice into the view model's live data. The view model registers this listener with
 * DeviceConnectionManager at construction and removes it in onCleared.
 */
package com.baidu.duer.superapp.equalizer.vm

import com.baidu.duer.superapp.core.device.DefaultDeviceListener
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.device.model.DmaDevice
import logging.Logger2

public class DeviceListener(val viewModel: EqualizerViewModel) : DefaultDeviceListener() {
    override fun onDeviceSelected(
        currentDevice: BaseDevice?,
        lastDevice: BaseDevice?,
        manualSelected: Boolean
    ) {
        // A null or non-Dma selection leaves the equalizer with no device, so the page is asked to
        // reload.
        if (currentDevice == null || currentDevice !is DmaDevice) {
            viewModel.reloadEvent.call()
        }
    }

    override fun onConnectionStateChanged(device: BaseDevice) {
        Logger2.tag(viewModel.TAG).log("EQ::::: onConnectionStateChanged connectionState = ${device.connectionState}   mDeviceInfo.sn = ${viewModel.dmaDevice?.sn}   device.sn = ${device.sn}")
        val selectedDevice = DeviceConnectionManager.getInstance().selectedDevice
        // Checks the manager's current selection, not the device passed in, so an event for any
        // device triggers a reload once the selection is no longer a DmaDevice.
        if (selectedDevice !is DmaDevice) {
            Logger2.tag(viewModel.TAG).log("EQ::::: onConnectionStateChanged selectedDevice == null || selectedDevice !is DmaDevice")
            viewModel.reloadEvent.call()
            return
        }

        if (device !is DmaDevice) {
            Logger2.tag(viewModel.TAG).log("EQ::::: onConnectionStateChanged device is not dma return")
            return
        }

        // When the view model holds no device yet, any DmaDevice passes this check and is adopted
        // below if its state is 2.
        if (viewModel.dmaDevice != null && viewModel.dmaDevice!!.sn != device.sn) {
            //耳机sn发生变更
            Logger2.tag(viewModel.TAG).log("EQ::::: onConnectionStateChanged 耳机sn发生变更 finishActivity.call()")
            viewModel.reloadEvent.call()
            return
        }

        // State 2 sets both connection flags true and adopts the device. State 0 clears both flags
        // and sets playState false, which the view model's observer turns into pausePlayer. Any
        // other value changes nothing.
        if (device.connectionState == 2) {
            viewModel.dmaDevice = device
            viewModel.dmaConnectionState.value = true
            viewModel.dmaConnected.value = true
        } else if (device.connectionState == 0) {
            viewModel.dmaConnectionState.value = false
            viewModel.dmaConnected.value = false
            viewModel.playState.value = false
        }
    }
}
