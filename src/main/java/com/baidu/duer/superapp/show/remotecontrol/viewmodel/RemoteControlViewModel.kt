/*
 * Connects a remote-control screen to a DlpController. The four value fields hold the controller's
 * own LiveData objects, so values the controller posts reach observers directly. The send and
 * option methods push user changes back through the controller. refreshStatus asks the controller
 * for speaker, system and display status, then posts online or offline based on the device
 * selected in DeviceConnectionManager; setOnlineStatus lets callers set the flag themselves.
 */
package com.baidu.duer.superapp.show.remotecontrol.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dlp.control.DlpController
import com.baidu.duer.superapp.core.device.DeviceConnectionManager

class RemoteControlViewModel(
    val repository: DlpController
) : ViewModel() {
    /**
     * Updated only through postValue, so it can be set from any thread; if several posts happen
     * before the main thread runs, observers get only the last one.
     */
    private val onlineStatus = MutableLiveData<Boolean>()
    var primaryValue: MutableLiveData<Long> = repository.volumeLiveData
    var secondaryValue: MutableLiveData<Long> = repository.alarmVolumeLiveData
    var tertiaryValue: MutableLiveData<Long> = repository.brightnessLiveData
    var switchState: MutableLiveData<Boolean> = repository.muteLiveData

    fun refreshStatus() {
        repository.requestSpeakerStatus()
        repository.requestSystemInfo()
        repository.requestDisplayStatus()
 
        val selected = DeviceConnectionManager.getInstance().selectedDevice
        // connection state 2 means the device is connected
        if (selected != null && selected.connectionState == 2) {
            onlineStatus.postValue(true)
        } else {
            onlineStatus.postValue(false)
        }
    }

    fun getOnlineStatus(): MutableLiveData<Boolean> {
        return onlineStatus
    }

    fun sendPrimaryValue(value: Long) {
        repository.setAlarmVolume(value)
    }

    fun sendSecondaryValue(value: Long) {
        repository.setBrightness(value)
    }

    fun sendTertiaryValue(value: Long) {
        repository.setVolume(value)
    }

    fun sendSwitchState(state: Boolean) {
        repository.setMute(state)
    }

    fun sendOption1(state: Boolean) {
        repository.volumeEnabled = state
    }

    fun sendOption2(state: Boolean) {
        repository.brightnessEnabled = state
    }

    fun sendOption3(state: Boolean) {
        repository.alarmEnabled = state
    }

    fun setOnlineStatus(online: Boolean) {
        onlineStatus.postValue(online)
    }
}
