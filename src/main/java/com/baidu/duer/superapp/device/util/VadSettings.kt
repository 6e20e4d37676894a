/*
 * Holds two in-memory feature flags for voice activity detection, set from a sample-info list and
 * from a product config flag.
 */
package com.baidu.duer.superapp.device.util

import component.AppComponentHolder

/**
 * 唤醒后前VAD免切换 && 点击虚拟按键后唤醒（唤醒前置式VAD免切换）
 */

object VadSettings {
    const val REMOVE_FRONT_VAD_KEY = "REMOVE_FRONT_VAD"
    const val TAP_SETTING_KEY = "TAP_SETTING"
    var removeFrontVadEnabled = false
    var tapSettingEnabled = false

    /**
     * 解析sampleInfo信息
     * sampleInfo: List<String>? = listOf("REMOVE_FRONT_VAD")
     */
    fun parseSampleInfo(smapleInfoList: List<String>?) {
        // A null or empty list changes nothing. Any item containing REMOVE_FRONT_VAD turns the
        // flag on and notifies the voice mediator, and nothing here turns it back off.
        smapleInfoList?.takeIf { it.isNotEmpty() }?.let { list ->
            list.forEach { item ->
                when {
                    // 唤醒后前VAD免切换
                    item.contains(REMOVE_FRONT_VAD_KEY) -> {
                        removeFrontVadEnabled = true
                        AppComponentHolder.getInstance().dmaVoiceMediator().updateRemoveFrontVadStatus(true)
                    }
                }
            }
        }
    }

    /**
     * The product config's tap-setting flag for the voice assistant.
     */
    fun updateTapSettingLimit(limit: Boolean) {
        tapSettingEnabled = limit
    }
}
