/*
 * Models a Bluetooth DMA device: a BluetoothDevice with a fixed type, a default image and icon,
 * and many capability fields filled in by callers. Three getters return fixed values for one
 * hard-coded product ID, whatever was stored. For that product, setting in-ear detection or local
 * wake to false has no effect. Changing soundMode also pushes the new mode to the current runtime
 * device when it is a BracketRuntimeDeviceImp.
 */
package com.baidu.duer.superapp.device.model

import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.bean.BluetoothDevice
import com.baidu.duer.superapp.core.device.bean.ProductResult
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.runtime.BracketRuntimeDeviceImp

class DmaDevice : BluetoothDevice {

    object SoundModeConstants {
        const val MODE_NORMAL = 0
        const val MODE_ONE = 1
        const val MODE_TWO = 2
    }

    object InitiatorTypeConstants {
        const val TYPE_DEFAULT = 0
        const val TYPE_TWO = 2
        const val TYPE_THREE = 3
        const val TYPE_FOUR = 4
    }

    object FlagConstants {
        const val FLAG_OFF = 0
        const val FLAG_ON = 1
    }

    object DeviceStateConstants {
        const val STATE_UNKNOWN = -1
        const val STATE_IDLE = 0
        const val STATE_ACTIVE = 1
        const val STATE_PAUSED = 2
        const val STATE_ERROR = 3
    }

    var productInfo: ProductResult.ProductInfo? = null
    /**
     * Empty string, not null, until a MAC is assigned.
     */
    var a2dpMac: String = ""

    //通道
    var channel = 0

    //是否支持指令控制
    var isSupportVoiceCmd = false

    var triadId: String? = null

    var isSupportHighQuality = false

    var isSupportMute = false

    //DMA版本
    var dmaFirmwareVersion: String? = null

    /**
     * Expected to hold one of the InitiatorTypeConstants values, but nothing here checks it.
     */
    var initiatorType: Int = InitiatorTypeConstants.TYPE_DEFAULT

    var firmwareAuthToken: String? = null

    var replaceLocalSpeech = 0

    var isSupportSoundEffects = false

    var healthReminder: Int = 0

    // 是否支持MULTIPOINT
    var isSupportDualConnect = false

    // 风噪检测
    var isSupportWindNoiseDetaction: Boolean = false

    // 佩戴检测，指定产品默认支持
    var isSupportInEarDetection: Boolean = false
        get() = field or ("CAjXdvy44TBlEhrqNiGxMeE0GFLgfXg8" == productId)

    var isEarphone: Boolean = false

    //是否支持AT联调指令下发
    var isSupportATCommand: Boolean = false

    // 降噪
    var isSupportAnc: Boolean = false

    var isSupportWakewordNext: Boolean = false

    // volume +
    var isSupportWakewordVolumeup: Boolean = false

    // volume -
    var isSupportWakewordVolumedown: Boolean = false

    // 健康提醒
    var isSupportHearingHealth: Boolean = false

    // 贴合度
    var isSupportFitDetection: Boolean = false

    // Fm播放
    var isSupportFm: Boolean = false

    // 耳机左右触摸
    var touchSettingType: Long = 0

    // 听力保护
    var isSupportHearingProtection: Boolean = false

    // 游戏模式
    var isSupportGameMode: Boolean = false

    // 查找耳机
    var isSupportFindEarphone: Boolean = false

    // 音效模式，变更时同步到当前运行时设备
    var soundMode: Int = 0
        set(value) {
            // The value is stored first, so anything that reads soundMode during applySoundMode
            // sees the new value.
            field = value

            val bracketDeviceImp = DeviceManager.getInstance().runtimeDevice
            // The type check also skips the push when there is no runtime device, which leaves
            // only the stored value.
            if (bracketDeviceImp is BracketRuntimeDeviceImp) {
                bracketDeviceImp.applySoundMode(value)
            }
        }

    // 是否支持本地唤醒，指定产品默认支持
    var isSupportLocalVoiceWake: Boolean = false
        get() = field or ("CAjXdvy44TBlEhrqNiGxMeE0GFLgfXg8" == productId)

    // 指定产品固定返回电池结构 3
    var batteryStructure: Long = 0
        get() {
            if ("CAjXdvy44TBlEhrqNiGxMeE0GFLgfXg8" == productId) {
                return 3
            }

            // Every other product gets the stored value. The setter still stores values for the
            // fixed product, but the getter keeps them hidden.
            return field
        }

    // 电量提醒
    var isSupportBatteryReminder: Boolean = false


    constructor() {
        // getType is overridable, so the stored type is "bluetooth_dma" unless a subclass returns
        // something else.
        setType(getType())
        // Image and icon share one raw-resource URI built from the app package name, so the app
        // context must exist before any DmaDevice is created.
        setImage(
            "android.resource://${BaseApplication.getAppContext().packageName}/raw/device_default_icon"
        )
        setIcon(
            "android.resource://${BaseApplication.getAppContext().packageName}/raw/device_default_icon"
        )

    }

    override fun getType(): String {
        return "bluetooth_dma"
    }

    override fun isDmaDevice(): Boolean {
        return true
    }


}
