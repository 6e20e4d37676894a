package com.baidu.blemeshota.bean

import androidx.annotation.Keep

/**
 *
 * @property initVersion Xnu当前版本
 * @property deviceId Xnu设备ID
 * @property random 随机私钥供xnu验证
 * @property authValue 第三方的加密串
 * @property mac iot设备主板的mac地址，三方传过
 * @property guideUrl 指导地址
 * @property guideContent 指导内容
 * @property firmwareDescription 固件更新描述
 * @property firmwareVersion 固件目标版本
 * @property currentVersion 固件当前版本
 * @property isNeedDoubleCheck 是否需要二次确认0不需要二次确认，1需要二次确认
 * @property overwriteDelay 覆盖区间，单位秒,==0则不覆盖
 * @property productId Xnu分配的产品ID
 */
@Keep
class OTAIotDevicesInfoData(
    val initVersion: String,
    val deviceId: String,
    val random: String,
    val authValue: String,
    val mac: String,
    val guideUrl: String? ,
    val guideContent: String? ,
    val firmwareDescription: String,
    val firmwareVersion: String,
    val currentVersion: String? ,
    val xbuPid: String,
    val xbuSecret: String,
    val isNeedDoubleCheck: Int,
    val overwriteDelay: Int,
    val productId: String)
