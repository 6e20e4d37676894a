/*
 * Sends control commands and status queries to one device and holds the values reported back for
 * observers. Each request or set method builds a Header from a namespace and a name. It pairs the
 * Header with a payload in a ToServer and sends it to the device resolved at construction. Values
 * come in separately through the update methods, which post them to LiveData unless the matching
 * enable flag is off. Nothing here links a sent request to its reply.
 */
package app.dlp.control

import androidx.lifecycle.MutableLiveData
import app.device2.sendMessage
import com.baidu.duer.superapp.core.dcs.devicemodule.alerts.SetAlarmVolumePayload
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.dlp.message.devicecontrol.SetBrightnessPayload
import com.baidu.evnonex.libdlp.bean.Header
import com.baidu.evnonex.libdlp.bean.Payload
import com.baidu.evnonex.libdlp.bean.ToServer
import com.baidu.evnonex.libdlp.bean.speakerController.SpeakerControllerSetMutePayload
import com.baidu.evnonex.libdlp.bean.speakerController.SpeakerControllerSetVolumePayload

class DeviceController(
    var clientId: String?,
    var deviceId: String?
) {

    /**
     * The device is looked up only once, when the controller is built, so assigning clientId or
     * deviceId later does not change it. If the lookup gives null or a device that is not a
     * GeneralDevice, every send method below does nothing and reports nothing.
     */
    val device: BaseDevice? = DeviceConnectionManager.getInstance().findDevice(clientId, deviceId)

    /**
     * When a flag is false, its update method drops incoming values and observers keep the last
     * value posted. For example, with volumeEnabled false, updateVolume(30) leaves volumeLiveData
     * unchanged. Mute has no such flag.
     */
    var volumeEnabled = true
    var brightnessEnabled = true
    var alarmEnabled = true

    private val volume = MutableLiveData<Long>()
    private val brightness = MutableLiveData<Long>()
    private val mute = MutableLiveData<Boolean>()
    private val alarmVolume = MutableLiveData<Long>()

    /**
     * Each getter returns the MutableLiveData itself, so code holding it can also set or post
     * values.
     */
    val volumeLiveData
        get() = volume

    val brightnessLiveData
        get() = brightness

    val muteLiveData
        get() = mute

    val alarmVolumeLiveData
        get() = alarmVolume

    /**
     * GetStatus requests carry an empty Payload, and only the header says which status is wanted.
     */
    fun requestSystemInfo() {
        val header = Header("dlp.system_information", "GetStatus")
        val payload = Payload()
        val toServer = ToServer(header, payload)
        if (device != null) (device as? GeneralDevice)?.let { it.sendMessage(toServer, null) }
    }

    fun requestDisplayStatus() {
        val header = Header("dlp.display_controller", "GetStatus")
        val payload = Payload()
        val toServer = ToServer(header, payload)
        if (device != null) (device as? GeneralDevice)?.let { it.sendMessage(toServer, null) }
    }

    fun requestSpeakerStatus() {
        val header = Header("dlp.speaker_controller", "GetStatus")
        val payload = Payload()
        val toServer = ToServer(header, payload)
        if (device != null) (device as? GeneralDevice)?.let { it.sendMessage(toServer, null) }
    }

    fun setAlarmVolume(alarmVolume: Long) {
        val header = Header("dlp.system_information", "SetAlarmVolume")
        // The same alarmVolume is passed as both constructor arguments.
        val setAlarmVolumePayload = SetAlarmVolumePayload(alarmVolume, alarmVolume)
        val toServer = ToServer(header, setAlarmVolumePayload)
        if (device != null) (device as? GeneralDevice)?.let { it.sendMessage(toServer, null) }
    }

    fun setBrightness(brightness: Long) {
        val header = Header("dlp.display_controller", "SetBrightness")
        val setBrightnessPayload = SetBrightnessPayload(brightness)
        val toServer = ToServer(header, setBrightnessPayload)
        if (device != null) (device as? GeneralDevice)?.let { it.sendMessage(toServer, null) }
    }

    fun setMute(mute: Boolean) {
        val header = Header("dlp.speaker_controller", "SetMute")
        val payload = SpeakerControllerSetMutePayload()
        payload.setMute(mute)
        val toServer = ToServer(header, payload)
        if (device != null) (device as? GeneralDevice)?.let { it.sendMessage(toServer, null) }
    }

    fun setVolume(volume: Long) {
        val header = Header("dlp.speaker_controller", "SetVolume")
        val payload = SpeakerControllerSetVolumePayload()
        payload.setVolume(volume)
        val toServer = ToServer(header, payload)
        if (device != null) (device as? GeneralDevice)?.let { it.sendMessage(toServer, null) }
    }

    /**
     * postValue may be called from any thread and delivers on the main thread. If several values
     * are posted before delivery runs, observers see only the last one.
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

    /**
     * This always posts, whatever the enable flags say.
     */
    fun updateMute(mute: Boolean) {
        this.mute.postValue(mute)
    }

    fun updateAlarmVolume(alarmVolume: Long) {
        if (alarmEnabled) {
            this.alarmVolume.postValue(alarmVolume)
        }
    }

}
