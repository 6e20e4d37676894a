package com.baidu.duer.superapp.core.event

/**
 * 本地信息条事件类型
 *
 */
enum class LocalBarEventType {
    VOICE_CMD, // 语音命令
    OTA, // OTA升级信息
    VOLUME_CONTROL // 音量控制
}
