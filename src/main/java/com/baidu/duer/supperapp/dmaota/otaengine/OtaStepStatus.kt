/*
 * Names the stages an OTA upgrade reports through notifyStep, from idle through SPP connection,
 * version read, transfer setup and file transport, to reconnection, the left/right version check
 * and success.
 */
package com.baidu.duer.supperapp.dmaota.otaengine

/**
 * 状态定义
 */
enum class OtaStepStatus {
    OTA_STEP_IDLE,
    OTA_STEP_GET_BIN_PATH,
    OTA_STEP_SPP_CONNECTING,
    OTA_STEP_SPP_CONNECTED,
    OTA_STEP_GET_FIREWARE_VERSION,
    OTA_STEP_TRANSFER_MODE,
    OTA_STEP_SEND_CRC,
    OTA_STEP_SEND_BREAK_POINT,
    OTA_STEP_CONFIG,
    OTA_STEP_TRANSPORT_ING,
    OTA_STEP_TRANSPORT_END,
    OTA_STEP_TRANSPORT_END_RECONNECT_DMA,  // Ota发送文件完成后重连设备
    OTA_STEP_CHECK_LEFT_RIGHT_VERSION,  // tws模块Ota升级检查左右耳版本号
    OTA_STEP_SUCCESS,
}
