package com.baidu.blemeshota

import com.baidu.iotdfu.DfuBaseService

/**
 * The app's BLE DFU service: the OTA page's upgrader starts it through DfuRequestBuilder with the device info and
 * the firmware file, and the page stops it when the user leaves or retries.
 */
class OTADfuService : DfuBaseService()
