package com.baidu.duer.superapp.device.runtime.provider

/**
 * Last system-setting values the earphone reported back after a set command
 * (noise reduction, time/volume reminders, hearing protection, wind noise).
 */
class SystemSettingDataRepository {
    private var noiseReduceMode: Int = 0
    private var maxTimeRemind: Int = 0
    private var maxVolumeLimit: Int = 0
    private var hearingProtection: Boolean = false
    private var windNoiseDetection: Boolean = false

    fun setNoiseReduceMode(mode: Int) {
        noiseReduceMode = mode
    }

    fun getNoiseReduceMode(): Int = noiseReduceMode

    fun setMaxTimeRemind(time: Int) {
        maxTimeRemind = time
    }

    fun getMaxTimeRemind(): Int = maxTimeRemind

    fun setMaxVolumeLimit(volume: Int) {
        maxVolumeLimit = volume
    }

    fun getMaxVolumeLimit(): Int = maxVolumeLimit

    fun setHearingProtection(on: Boolean) {
        hearingProtection = on
    }

    fun isHearingProtection(): Boolean = hearingProtection

    fun setWindNoiseDetection(on: Boolean) {
        windNoiseDetection = on
    }

    fun isWindNoiseDetection(): Boolean = windNoiseDetection
}
