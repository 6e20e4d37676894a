/*
 * Shared controller that sends the same status queries and the same volume, mute, brightness and
 * alarm-volume commands as DeviceController, without being bound to a device. Each method wraps a
 * Header and a payload in a ToServer and hands it to DlpClientManager's sendEventToCurrentDevice.
 * Values fed in through the update methods are posted to LiveData, gated by the enable flags. Get
 * it through getInstance instead of the public constructor, so that all callers observe the same
 * LiveData.
 */
package app.dlp.control

import androidx.lifecycle.MutableLiveData
import com.baidu.duer.superapp.core.dcs.devicemodule.alerts.SetAlarmVolumePayload
import com.baidu.duer.superapp.core.dlp.DlpClientManager
import com.baidu.duer.superapp.dlp.message.devicecontrol.SetBrightnessPayload
import com.baidu.evnonex.libdlp.bean.Header
import com.baidu.evnonex.libdlp.bean.Payload
import com.baidu.evnonex.libdlp.bean.ToServer
import com.baidu.evnonex.libdlp.bean.speakerController.SpeakerControllerSetMutePayload
import com.baidu.evnonex.libdlp.bean.speakerController.SpeakerControllerSetVolumePayload

class DlpController {

    /**
     * False makes the matching update method ignore new values, so observers keep the last one
     * posted; updateMute is not gated.
     */
    var volumeEnabled = true
    var brightnessEnabled = true
    var alarmEnabled = true

    /**
     * These back the public getters, which return the MutableLiveData instances themselves, not
     * read-only views.
     */
    private val volume = MutableLiveData<Long>()
    private val brightness = MutableLiveData<Long>()
    private val mute = MutableLiveData<Boolean>()
    private val alarmVolume = MutableLiveData<Long>()

    val volumeLiveData
        get() = volume

    val brightnessLiveData
        get() = brightness

    val muteLiveData
        get() = mute

    val alarmVolumeLiveData
        get() = alarmVolume

    companion object {
        @Volatile
        private var sInstance: DlpController? = null

        fun getInstance(): DlpController {
            return sInstance ?: synchronized(this) {
                sInstance ?: DlpController().also { sInstance = it }
            }
        }

    }

    fun requestSystemInfo() {
        val header = Header("dlp.system_information", "GetStatus")
        val payload = Payload()
        val toServer = ToServer(header, payload)
        // Unlike DeviceController, there is no null or type check here. No target is passed, so
        // DlpClientManager alone decides which device gets the message.
        DlpClientManager.getInstance().sendEventToCurrentDevice(toServer, null)
    }

    fun requestDisplayStatus() {
        val header = Header("dlp.display_controller", "GetStatus")
        val payload = Payload()
        val toServer = ToServer(header, payload)
        DlpClientManager.getInstance().sendEventToCurrentDevice(toServer, null)
    }

    fun requestSpeakerStatus() {
        val header = Header("dlp.speaker_controller", "GetStatus")
        val payload = Payload()
        val toServer = ToServer(header, payload)
        DlpClientManager.getInstance().sendEventToCurrentDevice(toServer, null)
    }

    fun setAlarmVolume(alarmVolume: Long) {
        val header = Header("dlp.system_information", "SetAlarmVolume")
        // Both constructor arguments get the same alarmVolume value.
        val setAlarmVolumePayload = SetAlarmVolumePayload(alarmVolume, alarmVolume)
        val toServer = ToServer(header, setAlarmVolumePayload)
        DlpClientManager.getInstance().sendEventToCurrentDevice(toServer, null)
    }

    fun setBrightness(brightness: Long) {
        val header = Header("dlp.display_controller", "SetBrightness")
        val setBrightnessPayload = SetBrightnessPayload(brightness)
        val toServer = ToServer(header, setBrightnessPayload)
        DlpClientManager.getInstance().sendEventToCurrentDevice(toServer, null)
    }

    fun setMute(mute: Boolean) {
        val header = Header("dlp.speaker_controller", "SetMute")
        val payload = SpeakerControllerSetMutePayload()
        payload.setMute(mute)
        val toServer = ToServer(header, payload)
        DlpClientManager.getInstance().sendEventToCurrentDevice(toServer, null)
    }

    fun setVolume(volume: Long) {
        val header = Header("dlp.speaker_controller", "SetVolume")
        val payload = SpeakerControllerSetVolumePayload()
        payload.setVolume(volume)
        val toServer = ToServer(header, payload)
        DlpClientManager.getInstance().sendEventToCurrentDevice(toServer, null)
    }

    /**
     * postValue works from any thread and delivers on the main thread. Of several posts made
     * before delivery, only the last reaches observers.
     */
    fun updateVolume(volume: Long) {
        if (volumeEnabled) {
            this.volume.postValue(volume)
        }
    }

    fun updateBrightness(brightness: Long) {
        if (brightnessEnabled) {
            this.brightness.postValue(brightness)
        }
    }

    fun updateAlarmVolume(alarmVolume: Long) {
        if (alarmEnabled) {
            this.alarmVolume.postValue(alarmVolume)
        }
    }

    fun updateMute(mute: Boolean) {
        this.mute.postValue(mute)
    }

}
