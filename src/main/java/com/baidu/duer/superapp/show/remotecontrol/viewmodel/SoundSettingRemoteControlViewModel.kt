/*
 * Connects a sound-setting remote-control screen to a DeviceController. The four value fields hold
 * the controller's own LiveData, so the controller's updates reach observers without copying. The
 * send and option methods forward user changes to the controller. refreshStatus requests speaker,
 * system and display status, then posts online or offline for the device this controller is bound
 * to; setOnlineStatus lets callers set the flag directly.
 */
package com.baidu.duer.superapp.show.remotecontrol.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dlp.control.DeviceController
import com.baidu.duer.superapp.core.device.DeviceConnectionManager

class SoundSettingRemoteControlViewModel(
    val repository: DeviceController
) : ViewModel() {
    /**
     * Written only with postValue, so callers on any thread may update it; observers see only the
     * latest of several quick posts.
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

        // Looks up the device by this controller's clientId and deviceId rather than the currently
        // selected device, so the flag follows the controlled device.
        val device = DeviceConnectionManager.getInstance().findDevice(repository.clientId, repository.deviceId)
        // connection state 2 means the device is connected
        if (device != null && device.connectionState == 2) {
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
